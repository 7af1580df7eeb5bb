package com.mc.sdk.analysis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Analysis.init: sends the step logs that an earlier upload failed to deliver.
 */
public class MCService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Analysis.getInstance().uploadOldLogs();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
