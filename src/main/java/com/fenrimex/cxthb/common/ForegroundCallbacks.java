/*
 * Keeps Constants.isForeground in step with how many activities are started, counting
 * onActivityStarted and onActivityStopped and ignoring the other callbacks.
 */
package com.fenrimex.cxthb.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrimex.cxthb.app.utils.Constants;

/**
 * 全局生命周期回调：有界面处于 started 状态时 Constants.isForeground 为 true。
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
	/**
	 * A counter rather than a flag: going from A to B starts B (count 2) before A stops (count 1),
	 * so the app stays foreground between screens.
	 */
	private int started;

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
		Constants.isForeground = true;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (started > 0) {
			started--;
		}
		Constants.isForeground = started > 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
