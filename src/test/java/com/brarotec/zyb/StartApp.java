/*
 * Smoke test that launches MainActivity through AppHarness and waits until ZData's switch config
 * is non-null, which marks init as done. It prints the app data, the content root and the
 * library's init state to stdout. It then checks for one content child, a uuid and a successful ad
 * library init.
 */
package com.brarotec.zyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evreren.ZData;
import com.evreren.stub.StandInPlatform;
import com.oppo.mobad.event.SdkSwitches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: launches MainActivity against the stand-ins, waits for its init and prints
 * what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void startsMainActivity() {
        // Sends Robolectric's log output to stdout, so library logs appear next to the printed
        // values.
        ShadowLog.stream = System.out;
        MainActivity activity = AppHarness.launch().get();
        ZData data = ZData.getInstance();
        // Polls the main looper until the remote switches arrive; AppHarness.await fails after 20
        // seconds.
        AppHarness.await(() -> data.getSwitchCfg() != null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("content root: " + content.getChildAt(0));
        System.out.println("app: " + data.getAppName() + " " + data.getAppVersionName() + ", game "
                + data.getGameId() + ", channel " + data.getChannelId() + ", uuid " + data.getUuid());
        System.out.println("remote switches: " + data.getSwitchCfg());
        System.out.println("ad library initialized: " + SdkSwitches.isInitSuccess());
        assertEquals(1, content.getChildCount());
        assertNotNull(data.getUuid());
        assertTrue(SdkSwitches.isInitSuccess());
    }
}
