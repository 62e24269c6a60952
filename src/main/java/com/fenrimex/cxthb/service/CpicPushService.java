package com.fenrimex.cxthb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.mysdk.MyPushImp;

/**
 * Runs the push client: each start (the app's launch, UpdateReceiver's broadcasts) registers the
 * device with the MPP centre again, so its token stays current.
 */
public class CpicPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyPushImp.getInstance(this).initPush();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
