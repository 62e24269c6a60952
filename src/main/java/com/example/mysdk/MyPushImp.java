/*
 * Wraps the MPP push client behind a process-wide singleton. Each public call queues a Call on one
 * daemon worker thread, so calls run one at a time in the order they are made. initPush stores the
 * device token, bindPush reuses it (registering first when none is stored) and stores the bound
 * user code, which SetTag then reads. The device id, token and user code live in the mpp_push
 * preferences, so they survive restarts. Every result, success or failure, is turned into a JSON
 * string and posted to the main thread for the listener.
 */
package com.example.mysdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.example.mysdk.requestBean.SetTagBean;
import com.example.mysdk.requestBean.bindBean;
import com.example.mysdk.utils.LogUtil;
import com.fenrimex.mpp.api.client.MppPushClient;
import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fenrimex.mpp.api.model.device.DeviceInitRequest;
import com.fenrimex.mpp.api.model.device.DeviceInitResponse;
import com.fenrimex.mpp.api.model.user.UserAddTagsRequest;
import com.fenrimex.mpp.api.model.user.UserBindRequest;
import com.fenrimex.mpp.api.util.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's push client: registers this device with the MPP centre, binds the signed-in user and
 * adds the user's tags. Calls run one after another on a worker thread (so a bind waits for the
 * registration before it); each answer reaches the ReturnListener on the main thread as JSON.
 */
public class MyPushImp {
    private static final String PREFS = "mpp_push";
    private static MyPushImp instance;

    /**
     * One thread means a later call sees the preferences an earlier one wrote; the thread is a
     * daemon so the queue does not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MyPush");
        t.setDaemon(true);
        return t;
    });
    private Context context;
    private ReturnListener listener;

    private interface Call {
        DefaultResponse call(MppPushClient client) throws Exception;
    }

    public static synchronized MyPushImp getInstance(Context context) {
        if (instance == null) {
            instance = new MyPushImp();
        }
        // Replaced on every call with the application context, so holding it cannot keep an
        // Activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setReturnListener(ReturnListener listener) {
        this.listener = listener;
    }

    /** Registers the device; the token the centre gives is kept for binding. */
    public void initPush() {
        run(this::register);
    }

    /** Binds the user code name to this device (registering it first if that has not been done). */
    public void bindPush(final bindBean bean, final String name) {
        run(client -> {
            UserBindRequest request = new UserBindRequest();
            request.setUserCode(name);
            request.setDeviceToken(deviceToken(client));
            request.setAlias(bean.getAlias());
            DefaultResponse response = client.userBind(request);
            // Only a zero code counts as bound; on failure the previous user code stays for
            // SetTag.
            if (response.getCode() == 0) {
                prefs().edit().putString("userCode", name).apply();
            }
            return response;
        });
    }

    /** Adds the tags to the user bound last. */
    public void SetTag(final SetTagBean bean) {
        run(client -> {
            String userCode = prefs().getString("userCode", null);
            // The exception becomes a code -1 answer to the listener through run.
            if (userCode == null) {
                throw new IllegalStateException("no user bound");
            }
            UserAddTagsRequest request = new UserAddTagsRequest();
            request.setUserCode(userCode);
            // A null tag set fails here and also reaches the listener as code -1.
            request.setTags(new ArrayList<>(bean.getTags()));
            return client.userAddTags(request);
        });
    }

    private DeviceInitResponse register(MppPushClient client) throws Exception {
        SharedPreferences prefs = prefs();
        String deviceId = prefs.getString("deviceId", null);
        // The device id is made once and reused, so later registrations send the same id.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        DeviceInitRequest request = new DeviceInitRequest();
        request.setDeviceId(deviceId);
        request.setDeviceType("Android");
        request.setPlatType("01");
        request.setSystemVersion(Build.VERSION.RELEASE);
        request.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        DeviceInitResponse response = client.deviceInit(request);
        // The token is kept only on success, so deviceToken registers again after a failed init.
        if (response.getCode() == 0) {
            prefs.edit().putString("deviceToken", response.getDeviceToken()).apply();
        }
        return response;
    }

    private String deviceToken(MppPushClient client) throws Exception {
        String token = prefs().getString("deviceToken", null);
        // With no stored token, it registers inside the same worker task and uses the returned
        // token directly.
        if (token == null) {
            DeviceInitResponse response = register(client);
            if (response.getCode() != 0) {
                throw new IllegalStateException("device not registered: " + response.getMessage());
            }
            token = response.getDeviceToken();
        }
        return token;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void run(final Call call) {
        worker.execute(() -> {
            String msg;
            try {
                // A new client per call, so it reads the MPP address currently configured.
                msg = JsonUtil.jsonToString(call.call(new MppPushClient()));
            } catch (Exception e) {
                LogUtil.e("push call failed", e);
                // Built by hand so the listener always gets JSON with a numeric code; quote
                // escapes the message.
                msg = "{\"code\":-1,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
            LogUtil.d(msg);
            final String result = msg;
            // The listener is read when the post runs on the main thread, so setting it after a
            // call still delivers that call's result.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.PushMsg(result);
                }
            });
        });
    }
}
