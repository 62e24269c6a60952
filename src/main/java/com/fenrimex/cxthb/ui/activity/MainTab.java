/*
 * Builds a four-tab bottom bar from parallel arrays of activity classes, icons and labels, starts
 * on the last tab and highlights the label of whichever tab is selected. The second tab's
 * visibility depends on the stored grant code and can then be changed by HideTab and ShowTab
 * broadcasts, through a receiver registered in onCreate and removed in onDestroy. A static
 * instance and a static tabHost let other code call getInstance, hideTab and showTab, which work
 * only after onCreate has run.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.fenrimex.cxthb.view.CustomRelativeLayout;

/**
 * 底部Tab
 * 
 * 
 */
public class MainTab extends TabActivity implements OnTabChangeListener {
	private static MainTab instance;

	/**
	 * Broadcast actions: HideTab hides the second tab; any other action received, in practice
	 * ShowTab, shows it.
	 */
	public final static String ShowTab = "ShowCustomerTab";
	public final static String HideTab = "HideCustomerTab";

	/**
	 * Index i here matches viewBack[i] and mTextviewArray[i]; init assumes exactly 4 entries.
	 */
	@SuppressWarnings("rawtypes")
	public static Class[] mTabClassArray = { HomeActivity.class,
			CrmActivity.class, ToolActivity.class, MeActivity.class };

	public static boolean state_log = false;

	static TabHost tabHost;
	private CustomRelativeLayout re;

	private PreferencesManagerUtil managerUtil;

	private HideTabBroadCastReceiver hideTabBroadCastReceiver;

	private int[] viewBack = { R.drawable.selector_mood_home,
			R.drawable.selector_mood_customer, R.drawable.selector_mood_tool,
			R.drawable.selector_mood_me };

	View[] tabs = new View[4];
	TextView[] tabtext = new TextView[4];

	public String[] mTextviewArray = { "消息", "客户", "应用", "我" };

	private Context context = MainTab.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_main);
		instance = this;
		
		managerUtil= PreferencesManagerUtil.getInstance(context);
		hideTabBroadCastReceiver = new HideTabBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HideTab);
		intentFilter.addAction(ShowTab);
		registerReceiver(hideTabBroadCastReceiver, intentFilter);

		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		re = (CustomRelativeLayout) findViewById(R.id.re);
		// Uses instance, which onCreate sets just before calling init, so that assignment must
		// stay first.
		tabHost = instance.getTabHost();
		tabHost.setup();
		for (int i = 0; i < 4; i++) {

			tabs[i] = LayoutInflater.from(this).inflate(
					R.layout.tab_indicator, null);

			ImageView imageView = (ImageView) tabs[i]
					.findViewById(R.id.icon);
			
			imageView.setImageResource(viewBack[i]);
			tabtext[i] = (TextView) tabs[i].findViewById(R.id.title);
			tabtext[i].setText(mTextviewArray[i]);
			// Each tab's tag is its label text, which onTabChanged compares to find the index.
			tabHost.addTab(tabHost
					.newTabSpec(mTextviewArray[i])
					.setIndicator(tabs[i]).setContent(getTabItemIntent(i)));
		}
		tabHost.setOnTabChangedListener(this);
		// Opens on the last tab and highlights its label to match.
		tabHost.setCurrentTab(3);
		setTextColor(3);
		
		// The second tab is shown only when no grant code is stored.
		if (TextUtils.isEmpty(managerUtil.getGrantCode())) {
			tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
		}else{
			tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
		}

	}

	/**
	 * Turns every label gray and then colours the chosen one; index must be between 0 and 3.
	 */
	private void setTextColor(int index) {
		for (int i = 0; i < tabtext.length; i++) {
			tabtext[i].setTextColor(getResources().getColor(R.color.gray));
		}

		tabtext[index].setTextColor(getResources().getColor(
				R.color.tab_text_bg));
	}

	/**
	 * The CrmActivity tab gets a "url" extra built from SERVERURL when init runs, so later changes
	 * to SERVERURL do not reach that tab.
	 */
	private Intent getTabItemIntent(int index) {
		Intent intent = new Intent(this, mTabClassArray[index]);
		if (mTabClassArray[index] == CrmActivity.class) intent.putExtra("url", Constants.SERVERURL + Constants.customerListPageUrl);
		return intent;
	}

	public static MainTab getInstance() {
		return instance;
	}

	/**
	 * Maps the tag back to its index by label text; an unknown tag leaves the colours unchanged.
	 */
	public void onTabChanged(String tabId) {

		if (mTextviewArray[0].equals(tabId)) {

			setTextColor(0);
		} else if (mTextviewArray[1].equals(tabId)) {

			setTextColor(1);
		} else if (mTextviewArray[2].equals(tabId)) {

			setTextColor(2);
		} else if (mTextviewArray[3].equals(tabId)) {

			setTextColor(3);
		}

	}

	/**
	 * Hides the whole tab bar, whereas the broadcasts only toggle the second tab.
	 */
	public static void hideTab() {
		tabHost.getTabWidget().setVisibility(View.GONE);
	}

	public static void showTab() {
		tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(hideTabBroadCastReceiver);
	}

	class HideTabBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only HideTab and ShowTab are registered, so the else branch handles ShowTab.
			if (intent.getAction().equals(HideTab)) {
				tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
			} else {
				tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
			}
		}
	}

}
