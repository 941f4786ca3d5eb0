package com.oppo.mobad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The library's service; init checks that the manifest declares it.
 */
public final class AdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // No client can bind. The service only needs to be declared for init's manifest check.
        return null;
    }
}
