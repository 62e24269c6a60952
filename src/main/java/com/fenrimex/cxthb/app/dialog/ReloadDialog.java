/*
 * Builds an untitled progress dialog whose layout shows a reload button and hides the progress
 * image. The static show factory only creates it and sets it indeterminate and not cancelable; the
 * caller still has to display it. A click listener can be given before or after onCreate: before,
 * it is kept in clickListener and attached once the button is inflated; after, it goes straight
 * onto the button.
 */
package com.fenrimex.cxthb.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenrimex.cxthb.R;

public class ReloadDialog extends ProgressDialog {

  private ImageButton imgButton;
  private ImageView progressBar;
  private View.OnClickListener clickListener;


  public ReloadDialog(Context context) {
    super(context, android.R.style.Theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must come before super.onCreate and setContentView, because window features cannot be
    // requested once content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mprogress_dialog_reload);
    imgButton = (ImageButton) findViewById(R.id.dialog_imgBtn);
    imgButton.setVisibility(View.VISIBLE);
    progressBar = (ImageView) findViewById(R.id.progressBar1);
    progressBar.setVisibility(View.GONE);
    if (clickListener != null) {
      imgButton.setOnClickListener(clickListener);
    }
  }

  public static ReloadDialog show(Context context) {
    ReloadDialog dialog = new ReloadDialog(context);
    dialog.setIndeterminate(true);
    dialog.setCancelable(false);
    return dialog;
  }


  public ReloadDialog setOnclick(View.OnClickListener clickListener) {
    if (imgButton == null) {
      this.clickListener = clickListener;
    } else {
      imgButton.setOnClickListener(clickListener);
    }
    return this;
  }
}
