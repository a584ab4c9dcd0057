package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Getui's push service (the Getui SDK is not served): the service class the app
 * extends and passes to PushManager.initialize. It does nothing; PushManager does the stand-in's
 * work directly.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
