package com.fenrimex.cxthb.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.socks.library.KLog;

public class IPSet extends Activity {
	/**
	 * Static, so it refers to the preferences instance from the latest onCreate.
	 */
	public static PreferencesManagerUtil mPreferencesManagerUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_ac);
		mPreferencesManagerUtil = PreferencesManagerUtil.getInstance(this);
 		Button bt=(Button) findViewById(R.id.bt);
		final EditText ip=(EditText) findViewById(R.id.et1);
		EditText talkip=(EditText) findViewById(R.id.et2);
		
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A null text is treated the same as empty and falls back to the default host,
				// which is also written back into the field.
				String ipStr= ip.getText()==null?"":String.valueOf(ip.getText()).trim();
				
				if(TextUtils.isEmpty(ipStr)){
					
					ipStr= "appdev.app-host.example/car/app/login.html";
					
					ip.setText("appdev.app-host.example/car/app/login.html");
				}
				
				Constants.SERVERURL="http://"+ipStr;
				Constants.LOGINURL=Constants.SERVERURL+"app/login.html";
				
				IPSet.this.startActivity(new Intent(IPSet.this,RnSplashActivity.class));
				
				
				IPSet.this.finish();
			}
		});
		
		
		ListView mListView=(ListView) findViewById(R.id.lv);
		
		mListView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ips));
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Each list entry already has a scheme, so it is used whole as SERVERURL; position
				// indexes straight into ips.
				Constants.SERVERURL=ips[position];
				Constants.LOGINURL=Constants.SERVERURL+"app/login.html";
				
				KLog.e(Constants.SERVERURL);
				
				
				IPSet.this.startActivity(new Intent(IPSet.this,HomeActivity.class));
				
				IPSet.this.finish();

			}
		});
		
	}
	/**
	 * Although declared after onCreate, this field initializer runs when the object is
	 * constructed, so ips is filled before onCreate builds the adapter.
	 */
	String[] ips=new String[]{"http://172.16.0.19/manager/app/login.html","http://172.16.1.118/app/login.html"};

	@Override
	protected void onDestroy() {
		super.onDestroy();


	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 获取手机IMEI串号
	 */
	public String getDeviceId(Context context) {
		// Returns the telephony device id; reading it needs the phone-state permission.
		TelephonyManager TelephonyMgr = (TelephonyManager) context
				.getSystemService(TELEPHONY_SERVICE);
		return TelephonyMgr.getDeviceId();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
