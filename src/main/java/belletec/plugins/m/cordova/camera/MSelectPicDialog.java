/*
 * Builds a dialog from the camera_select_pic layout and anchors it to the bottom of the screen.
 * Its take, pick and cancel buttons are public so the caller can attach click listeners. create
 * must run before show or clearListener, because both use the fields it sets.
 */
package belletec.plugins.m.cordova.camera;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import belletec.plugins.RES;

/**
 * 自定义底部弹出框类
 * 
 */
public class MSelectPicDialog {

	public Dialog dialog = null;
	public Button take, pick, cancel;

	/**
	 * 初始化创建各组件
	 * 
	 * @param act
	 */
	public void create(Activity act) {
		View view = View.inflate(act, RES.layout("camera_select_pic"), null);

		take = (Button) view.findViewById(RES.id("btn_take_photo"));
		pick = (Button) view.findViewById(RES.id("btn_pick_photo"));
		cancel = (Button) view.findViewById(RES.id("btn_cancel"));

		dialog = new Dialog(act, android.R.style.Theme_Holo_Light_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		
		DisplayMetrics metric = new DisplayMetrics();  
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		
		// Full screen width and one third of its height, so a 1080x1920 screen gives a 1080x640
		// dialog.
		dialog.getWindow().setLayout(width, height/3);
		dialog.getWindow().setBackgroundDrawableResource(
				RES.color("mcamera_gray"));
		// A tap outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * 清除各组件的侦听事件
	 */
	public void clearListener(){
		// Only the listeners are removed; the dialog and its buttons are kept for reuse.
		take.setOnClickListener(null);
		pick.setOnClickListener(null);
		cancel.setOnClickListener(null);
	}

	// 显示dialog
	public void show() {
		dialog.show();
	}
}
