// Stand-in for Umeng push's UTrack (com.umeng.message): records the click and dismiss statistics the
// app reports for messages.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;
    public final List<UMessage> clicked = new ArrayList<>();
    public final List<UMessage> dismissed = new ArrayList<>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg);
    }
}
