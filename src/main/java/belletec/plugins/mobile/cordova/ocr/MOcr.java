/*
 * Cordova plugin for the "ocr" action: it takes an upload URL and an image given as a file name
 * under the app image directory (mode 0) or as base64 written to a cache JPEG (mode 1). It checks
 * that the file exists, then uploads it as multipart on Cordova's thread pool and returns the
 * response's code, message and content as JSON. A spinner built in initialize stays up during the
 * upload, driven through a Handler.
 */
package belletec.plugins.mobile.cordova.ocr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.plugins.Plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") public class MOcr extends CordovaPlugin {

    /**
     * The context of the latest execute call; failCallback reports through it, and doOCR copies it
     * for its worker.
     */
    private CallbackContext callbackContext = null;
    private ProgressDialog dialogLoading = null;
    /**
     * Dialog show and hide go through messages (1 shows, -1 hides), so the background upload
     * thread never touches the dialog itself; the null checks cover messages arriving before
     * initialize.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                if( dialogLoading != null )
                    dialogLoading.show();
            }
            else if (msg.what == -1){
                if( dialogLoading != null )
                    dialogLoading.dismiss();
            }
        }
    };
    /**
     * Set by execute and read by doOCR; empty until the first "ocr" call.
     */
    private String url = "";
    private String path = "";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView)
    {
        super.initialize(cordova, webView);
        // Non-cancelable spinner: the user can't dismiss it, so only the -1 message sent after an
        // upload hides it.
        dialogLoading = new ProgressDialog(cordova.getActivity());
        dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogLoading.setIndeterminate(false);
        dialogLoading.setCanceledOnTouchOutside(false);
        dialogLoading.setCancelable(false);
        dialogLoading.setMessage("正在加载...");
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException
    {
        // Stays true for "ocr" even on failure, since errors go back through the callback; false
        // tells Cordova the action is unknown.
        boolean run = true;
        this.callbackContext = callbackContext;

        if(action.equals("ocr"))
        {
            this.url = args.getString(0);
            // optInt yields 0 when the argument is missing, so mode 0 is the default.
            int mode = args.optInt(1);

            if( mode == 0 ){
                String imagePath = Plugins.getImagePath();
                // The name is appended with no separator added, so any separator must come from
                // the base or the name itself.
                this.path = imagePath + args.getString(2);
                // Rejects names that resolve outside the image directory, for example by climbing
                // with "..", using the same message as a missing file.
                if( !isInsideDirectory(imagePath, this.path) ){
                    failCallback("file is not exists");
                    return run;
                }
            }
            else if( mode == 1 ) {
                // Every mode-1 call reuses this one file, replacing the previous image.
                this.path = Plugins.getCachePath() + "/ocr.jpg";
                String base64 = args.getString(2);
                Bitmap bitmap = stringtoBitmap(base64);
                saveBitmap(this.path, bitmap);
            }
            else {
                failCallback("mode is not 0 or 1");
                return run;
            }

            // In mode 1 this also catches a failed decode or write, because saveBitmap deletes the
            // file in that case.
            File file = new File(this.path);
            if( !file.exists() || !file.isFile() ){
                failCallback("file is not exists");
            }
            else {
                doOCR();
            }
        }
        else {
            run = false;
        }
        return run;
    }

    /**
     * Canonicalises both paths, then walks up from the target's parent. It returns true only if
     * some ancestor equals base, so base itself does not count; an I/O error while resolving
     * yields false.
     */
    private static boolean isInsideDirectory(String base, String path)
    {
        try {
            File baseDir = new File(base).getCanonicalFile();
            File target = new File(path).getCanonicalFile().getParentFile();
            for (File f = target; f != null; f = f.getParentFile()) {
                if (f.equals(baseDir))
                    return true;
            }
        }
        catch (IOException e){
        }
        return false;
    }

    private void saveBitmap(String path, Bitmap bitmap)
    {
        File file = new File(path);
        // Removes the previous image before writing the new one.
        if( file.exists() )
            file.delete();

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting, keeping detail at the cost of size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }
            finally {
                outputStream.close();
            }
        }
        catch (Exception e){
            // A null bitmap or a failed write leaves no file, so execute reports it as missing.
            file.delete();
        }
    }

    private Bitmap stringtoBitmap(String string){
        Bitmap bitmap = null;
        try {
            // A malformed string throws, and bytes that are not an image make decodeByteArray
            // return null, so either way the caller gets null.
            byte[] bitmapArray = Base64.decode(string, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);
        }
        catch (Exception e){

        }
        return bitmap;
    }

    private void showLoadingDialog(){
        // Posted rather than called directly, so the dialog is handled on the handler's thread.
        handler.sendEmptyMessage(1);
    }

    private void dismissLoadingDialog(){
        handler.sendEmptyMessage(-1);
    }

    private void doOCR(){
        showLoadingDialog();
        // A later call overwrites the fields, so this upload keeps its own path, url and callback.
        final String path = this.path;
        final String url = this.url;
        final CallbackContext callbackContext = this.callbackContext;
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // Sends the file as multipart field "upfile" and blocks this pool thread until the
                // response arrives.
                BelletecResponse response = BelletecHttp.create()
                        .url(url)
                        .add("upfile", file)
                        .multipart()
                        .response();
                // Success is reported whatever the server's code, so JavaScript must inspect
                // "code" itself.
                MOcr.this.successCallback(callbackContext, response);
                // Runs after the callback, hiding the spinner once the result is delivered.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Packs code, message and content into one JSON object; an exception while reading or packing
     * them is reported as an error instead.
     */
    private void successCallback(CallbackContext callbackContext, BelletecResponse response){
        try {
            JSONObject json = new JSONObject();
            json.put("code", response.code());
            json.put("message", response.message());
            json.put("content", response.content());
            callbackContext.success(json);
        }
        catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }

    private void failCallback(String err){
        // Uses the context stored by the most recent execute call.
        callbackContext.error(err);
    }
}
