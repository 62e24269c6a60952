package org.apache.cordova.camera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenrimex.cxthb.R;

/**
 * Shows the picture OCRCameraActivity saved at "path" (request 599, same intent). Confirm hands the
 * intent back with RESULT_OK, so the camera closes with it; retake (or back) gives RESULT_CANCELED
 * and the camera stays open for another shot.
 */
public class ImagePreviewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.camera_activity_confirm);
        ((ImageView) findViewById(R.id.display_img)).setImageBitmap(
                BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        findViewById(R.id.recamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
