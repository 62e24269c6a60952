// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message): called when the user
// opens a notification whose action is a custom one; the default only logs it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.d("UmengClickHandler", "custom action: " + msg.custom);
    }
}
