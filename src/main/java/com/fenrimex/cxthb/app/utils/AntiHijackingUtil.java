/*
 * Looks at every running process marked foreground and passes only if each of its packages is this
 * app, the default home app or a system app; any other package makes the check fail.
 */
package com.fenrimex.cxthb.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 防界面劫持：界面退到后台时，检查前台是否仍是本应用（或桌面、系统界面）。
 */
public class AntiHijackingUtil {

	/**
	 * @return false when another, non-system app has taken the front; true otherwise
	 */
	public static boolean checkActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// With no process list there is nothing to judge, so the check passes.
		if (processes == null) {
			return true;
		}
		PackageManager pm = context.getPackageManager();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				continue;
			}
			// Without a package list, the process name stands in as the package.
			String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
			for (String pkg : packages) {
				if (!isSafe(context, pm, pkg)) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isSafe(Context context, PackageManager pm, String pkg) {
		if (pkg == null || pkg.equals(context.getPackageName())) {
			return true;
		}
		// Resolves the current home app, so returning to the launcher is not treated as a
		// takeover.
		ResolveInfo home = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		if (home != null && home.activityInfo != null && pkg.equals(home.activityInfo.packageName)) {
			return true;
		}
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that the package manager cannot find counts as unsafe.
			return false;
		}
	}
}
