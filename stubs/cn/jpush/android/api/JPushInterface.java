// Stand-in for JPush's JPushInterface (cn.jpush.android.api): the app only asks it to request the
// permissions JPush needs; the app requests the same ones itself right after, so this only logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void requestPermission(Context context) {
        Log.d("JPushInterface", "requestPermission from " + context.getClass().getName());
    }
}
