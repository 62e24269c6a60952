/*
 * Downloads a zip over HTTP into a local folder on a background thread and reports progress and
 * failure to a Handler supplied by the caller. DownLoad stores that handler and starts a TaskAsy.
 * doInBackground streams the body to a file and returns it, or returns null on failure.
 * onPostExecute then calls MakeBundleFile only for a file that exists. MakeBundleFile clears
 * LOCAL_FOLDER and passes the handler on to HotUpdate.handleZIP. The instance is a lazily created
 * singleton, so every download it starts shares the handler field.
 */
package com.rn.interactive.Utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrimex.cxthb.common.SysAppLication;
import com.fenrimex.cxthb.cons.HandlerWhat;
import com.rn.interactive.constants.FileConstant;
import com.rn.interactive.hotupdate.HotUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUtils {

    /**
     * Overwritten by each DownLoad call, so a task that is still running posts to whichever
     * handler was stored last.
     */
    private Handler handler;
    private Activity activity;

    private static  DownloadUtils downloadUtils=null;
    private  DownloadUtils(){}
    /**
     * Creates the single instance on first use. The second null check, inside the lock, keeps two
     * threads that both saw null from creating two instances.
     */
    public static DownloadUtils getInstance(){
        if(downloadUtils==null){
            synchronized (DownloadUtils.class){
                if(downloadUtils==null){
                    downloadUtils=new DownloadUtils();
                }
            }
        }
        return downloadUtils;
    }

    /**
     * _handler must be non-null because the task dereferences it. A fileUrl that new URL rejects
     * is reported as UPDATA_FAILS.
     */
    public void DownLoad(Handler _handler, String fileUrl, Activity _activity){
        this.handler = _handler;
        this.activity = _activity;

        TaskAsy taskAsy=new TaskAsy();
        taskAsy.execute(fileUrl);

    }



    /**
     * Called only after a file was saved; the old LOCAL_FOLDER tree is deleted before handleZIP
     * receives the handler.
     */
    private void MakeBundleFile(){
        deleteDirWihtFile(new File(FileConstant.LOCAL_FOLDER));
        HotUpdate.handleZIP(SysAppLication.context,handler);
    }

    /**
     * Takes the URL as its only parameter and yields the saved file, or null.
     */
    class TaskAsy extends AsyncTask<String, Void,File>{
        @Override
        protected File doInBackground(String... strings) {

            File tempFile = null;
            try {

                URL url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Identity encoding asks for an uncompressed body, so the Content-Length used for
                // progress matches the bytes actually read.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("GET");
                if ("POST".equalsIgnoreCase("GET")) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                }
                // Only 200 is accepted; any other code, including other 2xx codes, sends
                // UPDATA_FAILS and returns null.
                if (conn.getResponseCode() == 200) {
                    // getContentLength returns -1 when the server sends no length, and then arg2
                    // of every progress message is -1.
                    int Filelength = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    // Writes only when external storage is mounted; otherwise nothing is saved and
                    // the failure message is sent.
                    if (is != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // The file name never changes, so each download overwrites the previous
                        // zip.
                        tempFile = new File(FileConstant.JS_PATCH_LOCAL_FOLDER, "THBRNCode.zip");
                        File file = new File(FileConstant.JS_PATCH_LOCAL_FOLDER);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        FileOutputStream fileout = new FileOutputStream(tempFile);
                        byte[] b = new byte[1024];
                        int charb = -1;
                        //已读文件长度
                        int count = 0;

                        // Each read sends one progress message. Example: if reads return 1024,
                        // 1024 and 452 bytes of a 2500-byte body, arg1 goes 1024, 2048, 2500 and
                        // arg2 stays 2500.
                        while ((charb = is.read(b)) != -1) {
                            fileout.write(b, 0, charb);
                            count += charb;
                            // 下载进度
                            Message msg=new Message();
                            msg.what=1001;
                            msg.arg1=count;
                            msg.arg2=Filelength;
                            handler.sendMessage(msg);
                        }
                        fileout.flush();
                        is.close();
                        if (fileout != null) {
                            fileout.close();
                        }
                        // 下载完成
                        Message message = new Message();
                        // Completion message whose arg1 is fixed at 100 rather than a byte count.
                        message.what = HandlerWhat.PROGRESS_CODE;
                        message.arg1=100;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(HandlerWhat.UPDATA_FAILS);
                    }
                } else {
                    // 下载失败
                    handler.sendEmptyMessage(HandlerWhat.UPDATA_FAILS);
                }

            } catch (MalformedURLException e) {
                // Every catch resets the result to null, so onPostExecute skips MakeBundleFile
                // even if part of the file was written.
                handler.sendEmptyMessage(HandlerWhat.UPDATA_FAILS);
                tempFile = null;
            } catch (IOException e) {
                Log.e("json", e.toString());
                handler.sendEmptyMessage(HandlerWhat.UPDATA_FAILS);
                tempFile = null;
            }catch (Exception e){
                handler.sendEmptyMessage(HandlerWhat.UPDATA_FAILS);
                tempFile = null;
            }
            return tempFile;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null or missing file means doInBackground already reported the failure, so nothing
            // more happens here.
            if (file != null && file.exists()) {
                MakeBundleFile();
            }
        }
    }

    /**
     * 递归删除文件夹里面的文件
     */
    public static void deleteDirWihtFile(File filepath) {
        // A plain file passed here is left untouched; only directories are emptied and then
        // removed.
        if (filepath == null || !filepath.exists())
            return;
        else if (filepath.isDirectory()) {
            // Deletes files directly and recurses into subdirectories, so the directory is empty
            // by the time it deletes itself.
            for (File file : filepath.listFiles()) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDirWihtFile(file);
            }
            filepath.delete();
        }
    }
}
