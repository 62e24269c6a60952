/*
 * React Native entry screen that renders the "RN_thb" component and prepares push and permissions
 * at startup. On API 23 and above it requests JPush and runtime permissions, starts push right
 * away if they are already granted, and otherwise starts it from AndPermission's onSucceed
 * callback. It then checks the app's signing certificate and kills the process if no certificate
 * matches. On older APIs it only starts push. The back key is consumed.
 */
package com.fenrimex.cxthb.ui.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.utils.ToastUtils;
import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.common.SysAppLication;
import com.fenrimex.cxthb.dialog.ToastWebviewDialog;
import com.example.mysdk.MyPushImp;
import com.facebook.react.ReactActivity;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class RnSplashActivity extends ReactActivity implements PermissionListener {

    /**
     * Ties the requestPermissions call to the onSucceed and onFailed branches.
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER  = 101;
    private ToastWebviewDialog toastWebviewDialog;
    static String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,//相机
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity through a static field so that other code can reach it.
        SysAppLication.activity = this;
        // Runtime permissions start at API 23. The signature check lives inside init, so it runs
        // only on that path.
        if(Build.VERSION.SDK_INT>22) {
            init();
        }else{
            MyPushImp.getInstance(SysAppLication.context).initPush();
        }

    }



    private void init() {
        JPushInterface.requestPermission(this);

        if (AndPermission.hasPermission(this, PERMISSION)) {
            MyPushImp.getInstance(SysAppLication.context).initPush();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION, REQUEST_CODE_PERMISSION_OTHER);
            // Shown right after the request is sent, before the user has answered.
            ToastUtils.showShortToast("没有获取权限，请重新启动应用获取权限，否则无法正常使用");
        }
        if (!checkSignature()){
            KLog.e("Killed");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "RN_thb";
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        switch (requestCode) {
            // Reached through onRequestPermissionsResult, which forwards the grant result to
            // AndPermission.
            case REQUEST_CODE_PERMISSION_OTHER:  {
                MyPushImp.getInstance(getApplicationContext()).initPush();
            } break;
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_OTHER: {
                Toast.makeText(this, R.string.message_post_failed, Toast.LENGTH_SHORT)
                        .show();
            } break;
        }

        // If the user chose never to be asked again, a dialog with the same request code points
        // them to the settings.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_PERMISSION_OTHER).show();
        }
    }
    /**
     * 校验签名
     */
    private boolean checkSignature() {
        // Any exception, such as a package lookup failure, is logged and the method returns false,
        // which leads init to kill the process.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // 真实的签名
            Signature[] sigs = pi.signatures;

            if (sigs != null && sigs.length != 0) {
                for (Signature signature : sigs) {
                    // Each certificate's character form is hashed with String.hashCode and shown
                    // in hex; for example, a hash of -1 gives "ffffffff". The first accepted value
                    // is compared without case, and the other two must match exactly.
                    Integer hashCode = signature.toCharsString().hashCode();
                    String hashHex = Integer.toHexString(hashCode);

                    if ("96948355".equalsIgnoreCase(hashHex) || "4c4f1260".equals(hashHex) || "fe0d2c6f".equals(hashHex)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Consumes the first Back press, so the parent's back handling does not run. Other keys and
     * repeated Back events return false without calling the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;//不执行父类点击事件
        }
        return false;

    }



}
