/*
 * Launch activity: onCreate builds the game delegate with its third-party platform and starts the
 * ad library, and onDestroy exits the ad library and releases the delegate before the activity is
 * torn down.
 */
package com.brarotec.zyb;

import android.app.Activity;
import android.os.Bundle;

import com.evreren.ZGameDelegate;
import com.evreren.stub.StandInPlatform;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.manager.MobAdManagerImpl;

/**
 * The launcher: wraps this activity with the game layer and inits the ad library.
 */
public class MainActivity extends Activity {
    static final String AD_APP_ID = "3001";
    private ZGameDelegate delegate;
    private MobAdManagerImpl adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new ZGameDelegate(this);
        // The platform takes both this activity and the delegate, so the delegate has to exist
        // first.
        delegate.setZ3rdPlatform(new StandInPlatform(this, delegate));
        adManager = new MobAdManagerImpl(0);
        // A null IInitParams keeps the library's own logging, networking, pools and downloads, and
        // IInitListener.NONE only logs the init outcome.
        adManager.init(this, AD_APP_ID, null, IInitListener.NONE);
    }

    /**
     * Returns null until onCreate has run.
     */
    public ZGameDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onDestroy() {
        adManager.exit(this);
        delegate.release();
        super.onDestroy();
    }
}
