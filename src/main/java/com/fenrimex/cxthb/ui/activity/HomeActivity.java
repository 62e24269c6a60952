/*
 * Hosts a Cordova web view that loads a fixed page once the network is up and an HTTPS check on
 * the login URL reports success, and lets that page drive a signature flow. The page reaches
 * native code through two bridges: the activity itself as "Android", and an anonymous object as
 * "CaSignInterface" whose init, sign and getEncrypt methods call initCA, signCA and getEncryptCA.
 * These three share the api field: init configures titles, types and data slots, sign opens an
 * input dialog, and getEncrypt fills the slots and returns the upload datagram. Results reach the
 * page by posting javascript: calls onto the web view. After a successful getEncrypt the api field
 * is set to null, so a later call starts from a new, unconfigured instance.
 */
package com.fenrimex.cxthb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.app.utils.AntiHijackingUtil;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.app.utils.ImageUtil;
import com.fenrimex.cxthb.app.utils.NetWorkUtil;
import com.fenrimex.cxthb.app.utils.PreferencesManagerUtil;
import com.fenrimex.cxthb.app.utils.TrustHTTPS;
import com.fenrimex.cxthb.casign.CaSignHandler;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 * 
 */
@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface","HandlerLeak"})
public class HomeActivity extends MBaseActivity{
	// Set in initView; onStop uses it for the warning toast.
	Context context;
	private int count=0;
	private CordovaWebView webView = null;
	private PreferencesManagerUtil managerUtil;
	private SignatureAPI api;
	// Updated on every URL passed to shouldOverrideUrlLoading, including tel: and sms: links;
	// onResume checks it.
	private String lastUrl="";
	// Starts true and is cleared after the first reload, so onResume reloads at most once in the
	// activity's life.
	private boolean resume=true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();
		setContentView(root);
		managerUtil = PreferencesManagerUtil.getInstance(this);
		initView();
		// Without a network no page is loaded at all; only the error dialog is shown.
		if(NetWorkUtil.isNetworkConnected(this)){
			// The check runs asynchronously, and loadHomePage runs from its callback only when the
			// result is true.
			isHttpsSecurity(Constants.LOGINURL);
		} else {
			super.showNetErrorDialog();
		}
	}

	private void initView() {
		this.context = this;
		// appView is created by the base class's init(), which onCreate calls before initView;
		// webView is just a second reference to it.
		webView=appView;
	}

	/**
	 * WebView加载首页
	 */
	private void loadHomePage() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(getResources().getColor(R.color.webview_bg));
		webView.loadUrl("https://service1.app-host.example/xlj/pages/lipei/danzhang_lipei.html");
		webView.addJavascriptInterface(this, "Android");
		// JavascriptInterface methods run on a WebView background thread, which is why results are
		// handed back through appView.post instead of calling loadUrl directly.
		appView.addJavascriptInterface(new Object() {          
             @JavascriptInterface         
             public void init (String data) { 
            	 initCA(data);
             }  
             @JavascriptInterface         
             public void sign (String data) { 
            	 signCA(data);
             }  
           
             @JavascriptInterface         
             public String getEncrypt (String data) { 
            	 // Runs synchronously on the bridge thread; a null result is concatenated as the
            	 // literal null, so the page callback receives null.
            	 final String result= getEncryptCA(data);
            	 appView.post(new Runnable() {
					
					@Override
					public void run() {
						appView.loadUrl("javascript:CaGetEncryptCallBack("+result+");");
					}
				});
                 // The page gets this fixed string as the return value; the real result arrives
                 // through CaGetEncryptCallBack.
                 return "getEncrypt";    
             }    
        }, "CaSignInterface");    
		
		webView.setWebViewClient(new CordovaWebViewClient(HomeActivity.this,webView) {
			@Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Pages under these three paths load without the progress dialog.
				if (url.contains("car/pages/renew/renewJob")||url.contains("car/pages/renew/renewTaskList")||url.contains("car/pages/noInsurance/renewmore")) {
					return;
				}
				 showLoadProgressDialog(HomeActivity.this);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				lastUrl=url;
				
				if (url!=null&&url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else if (url!=null&&url.startsWith("sms:")) {
					// For "sms:10086" the split gives ["sms","10086"] and an SMS compose screen
					// opens; a URL with a second colon splits into 3 parts, so nothing opens but
					// the link is still consumed.
					String [] arg = url.split(":");
					if (arg.length==2) {
						Uri uri = Uri.parse("smsto:"+arg[1]);
						Intent it = new Intent(Intent.ACTION_SENDTO,uri);
						it.putExtra("sms_body","");
						startActivity(it);
					}
				}else{
					 // Every other scheme is handed to Cordova's own handling, which decides
					 // whether the view navigates.
					 view.removeAllViews();
					 return super.shouldOverrideUrlLoading(view, url);
				}
				// tel: and sms: links are consumed here, so the web view itself never navigates to
				// them.
				return true;
				}
			
			@Override
            public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
 				Log.e("去除title", "执行了");
 				 if(url.contains("service1.app-host.example/xlj/pages/lipei/danzhang_lipei.html")){
					 
					 // The first loadUrl only defines hideOther, which hides the first header
					 // element; the second call runs it, so the two calls must stay in this order.
					 String mBody = "javascript:function hideOther() {" +  
					         "document.getElementsByTagName('body')[0].innerHTML;" +
					         "document.getElementsByTagName('header')[0].style.display='none';}";  
					 	 view.loadUrl(mBody);  
					 	 view.loadUrl("javascript:hideOther();");
				 }
               
				// Runs for every finished page, including pages that never showed the dialog.
				dismissProgressDialog();
				
			}
			
		});

	}
	
	// Expects JSON with comma-separated "title" and "type" lists, integer strings
	// "titleSpanFromOffset" and "titleSpanToOffset", and "tid". The existing api is reused but
	// reset, so each init replaces the previous configuration.
	private void initCA(String data) {
			JSONObject json = null;
			if (data!=null) {
				try {
					json = new JSONObject(data);
				} catch (JSONException e) {
					Log.e("initCA()出错了", e.toString());
				}
				if (api == null)
					api = new SignatureAPI(HomeActivity.this, null);
				api.reset();
				String mTitlelist = json.optString("title");
				// Titles and types are parallel lists: "A,B" with "12,31" gives type 12 titled A
				// and type 31 titled B.
				String[] mStringTitle = mTitlelist.split("[,]");
				
				int titleSpanFromOffset = Integer.parseInt(json.optString("titleSpanFromOffset"));
				int titleSpanToOffset = Integer.parseInt(json.optString("titleSpanToOffset"));
				String msignatureTypelist = json.optString("type");
				String[] msignatureType = msignatureTypelist.split("[,]");
				
				api.setTID(json.optString("tid")); 
				
				// These slot ids match the setData calls in getEncryptCA: 13 holds formData, 14
				// the signer, 16 the channel id.
				api.addDataObj(new DataObj(13));
				api.addDataObj(new DataObj(14));	
				api.addDataObj(new DataObj(16));	
			    
			    try {
			    	//动态获取分辨率
			        DisplayMetrics dm = new DisplayMetrics();  
			        getWindowManager().getDefaultDisplay().getMetrics(dm);  
			        float mPhoneWidth = dm.widthPixels; 
			        float  mPhoneHeight = dm.heightPixels; 
			        for (int i = 0; i < msignatureType.length; i++) {
						int mType = Integer.parseInt(msignatureType[i]);
						// Types below 30 get a single-signature object whose dialog is sized to
						// the full screen in pixels; 30 and above are added as mass signatures.
						// signCA uses the same threshold.
						if (mType< 30) {
							SignatureObj singleSignatureObj = new SignatureObj(mType, mStringTitle[i], titleSpanFromOffset, titleSpanToOffset);
							singleSignatureObj.single_dialog_width = (int)mPhoneWidth;
							singleSignatureObj.single_dialog_height = (int)mPhoneHeight;
							api.addSignatureObj(singleSignatureObj);
						}else{
							api.addSignatureObj(mType, mStringTitle[i]);
						}
					}
			   
			    
			    // A captured signature is Base64-encoded, wrapped by makeResultForOptions with "1"
			    // and posted to CaSignCallBack; cancelling or dismissing the dialog restores
			    // portrait orientation.
			    api.setOnSignatureResultListener(new OnSignatureResultListener() {
					@Override
					public void onSignatureResult(int data_type, final Bitmap signature) {
						try {
							final JSONObject jsonResult=CaSignHandler.makeResultForOptions(ImageUtil.bitmapToBase64(signature), "1");
							appView.post(new Runnable() {
								@Override
								public void run() {
									appView.loadUrl("javascript:CaSignCallBack("+jsonResult.toString()+")");
								}
							});
						} catch (JSONException e) {
						}
					}
					@Override
					public void onDialogCancel(int data_type) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					@Override
					public void onDialogDismiss(int data_type) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					@Override
					public void onBufferSaved(boolean arg0) {
					}
					@Override
					public void onDataDeleted(boolean arg0) {
					}
				});
			    }catch (Exception e) {
			    }
			// Exceptions in the block above are caught silently, so commit runs with whatever
			// objects were added before the failure.
			api.commit();
			}	
	}
	
	// Reads only "type" from the JSON and opens the matching dialog; the result is delivered later
	// through the listener set in initCA.
	private void signCA(String data) {
		JSONObject json = null;
		if (data!=null) {
			try {
				json = new JSONObject(data);
			} catch (JSONException e) {
			}
			if(api==null)api = new SignatureAPI(HomeActivity.this, null);
			int mType=Integer.parseInt(json.optString("type"));	
			if(mType<30){
				api.showSingleInputDialog(mType);
			}else{
				api.showMassInputDialog(mType);
			}
		}
	}

	// Writes formData, signer and channelId into slots 13, 14 and 16, then returns
	// makeResultForOptions("0", datagram) as a string when the api reports it is ready. It returns
	// null when data is null or the api is not ready. On a JSON error it tries again with an error
	// message in place of "0", and in that case the api is kept.
	private String getEncryptCA(String data) {
		JSONObject json = null;
		String mresult=null;
		JSONObject payloadJSON= null;
		if (data!=null) {
			try {
				json = new JSONObject(data);
			} catch (JSONException e) {
			}
			if(api==null)api = new SignatureAPI(HomeActivity.this, null);
			String formData=json.optString("formData");
			String signer=json.optString("signer");
		    String channelid=json.optString("channelId");
		    
		    String TID=json.optString("tid");
		    api.setTID(TID);
			api.setData(14,signer);
			api.setData(13,formData);
			api.setData(16,channelid);
			
			if (api.isReadyToUpload()){
		    String payload = api.getUploadDataGram();
		    	try {
					payloadJSON=CaSignHandler.makeResultForOptions("0",payload);
					mresult=payloadJSON.toString();
					api.reset();
					api=null;
				} catch (JSONException e) {
					try {
						payloadJSON=CaSignHandler.makeResultForOptions("获取数据失败",payload);
						mresult=payloadJSON.toString();
					} catch (JSONException e1) {
					}
				}
		}
	}
	return mresult;
}				
	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("onstart()", "执行了");
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
		
	}
	
	// The single reload is skipped while the last URL is on the image acquisition page.
	protected void onResume() {
		super.onResume();
		 if(resume&&!lastUrl.contains("car/pages/renew/imageAcquisition")){
	    		webView.reload();
	    		resume=false;
	    	}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// When checkActivity returns false, a warning toast is shown.
		boolean safe = AntiHijackingUtil.checkActivity(this);
		if (!safe) {
			Toast.makeText(context, "疑似非太伙伴项目界面，请注意！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 验证https
	 */
	public void isHttpsSecurity(String httpsUrl) {
		// A false result leaves the web view empty; nothing else is done on failure.
		TrustHTTPS task = new TrustHTTPS();
		task.setTaskHandler(new TrustHTTPS.HttpTaskHandler() {
			public void taskSuccessful(Boolean result) {
				if (result) {
					loadHomePage();
				}
			}
		});
		task.execute(httpsUrl);
	}


	@Override
	protected void back() {
		// Runs the base class's web-view back handling with the login URL before the default back
		// behaviour.
		webBack(webView,Constants.LOGINURL,null);
		super.back();
	}

}
