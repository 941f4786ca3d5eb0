/*
 * Checks initialization through MobAdManagerImpl. The init() helper clears the answers, calls
 * manager.init without an init-params object and requires exactly one listener answer before the
 * call returns, then returns that answer. One test covers success, including background removal of
 * old material files and the reported version. Another walks each failing condition in check
 * order, restoring the previous one each time so the next message appears. The last forces a
 * platform level below 14 and expects a refusal with no version.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.mobad.activity.AdActivity;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.event.SdkSwitches;
import com.oppo.mobad.helper.AdStatStore;
import com.oppo.mobad.manager.MobAdManagerImpl;
import com.oppo.mobad.service.AdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreInitTest {
    /**
     * Prefix shared by every failure reason.
     */
    private static final String FAILED = "init sdk failed! ";
    private final List<String> answers = new ArrayList<>();
    private final IInitListener listener = new IInitListener() {
        public void onSuccess() { answers.add("success"); }
        public void onFailed(String reason) { answers.add(reason); }
    };
    private MainActivity activity;
    private Application app;
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh manager.
     */
    private final MobAdManagerImpl manager = new MobAdManagerImpl(0);

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        app = RuntimeEnvironment.getApplication();
    }

    private String init(Context context, String appId) {
        answers.clear();
        manager.init(context, appId, null, listener);
        // The listener is answered synchronously, once per init call.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void initSucceedsAndCleansOldMaterialsInTheBackground() throws Exception {
        File dir = AdStatStore.getMaterialDir(app);
        File old = new File(dir, "old");
        File fresh = new File(dir, "fresh");
        assertTrue(dir.mkdirs() && old.createNewFile() && fresh.createNewFile());
        // Dated 5 days plus 60000 ms ago (5 * 24 * 3600000 + 60000 ms); fresh keeps the current
        // time, so only old is past the cleanup age.
        old.setLastModified(System.currentTimeMillis() - 5 * 24 * 3600_000L - 60_000);
        assertEquals("success", init(activity, "3001"));
        // The cleanup runs in the background after success is reported, so the test waits for it.
        AppHarness.await(() -> !old.exists());
        assertTrue(fresh.exists() && SdkSwitches.isInitSuccess());
        assertEquals(251, manager.getSdkVerCode());
        assertEquals("oppo_mobad_v251_2018_04_15_release", manager.getSdkVerName());
        manager.exit(activity);
    }

    @Test
    public void initFailsWithTheMessageOfEachMissingCondition() {
        // A null context and a null appId give the same message.
        assertEquals(FAILED + "context or appId is null.", init(null, "3001"));
        assertEquals(FAILED + "context or appId is null.", init(activity, null));
        ShadowApplication shadowApp = shadowOf(app);
        // Denying only ACCESS_WIFI_STATE produces the combined network-permission message.
        shadowApp.denyPermissions("android.permission.ACCESS_WIFI_STATE");
        assertEquals(FAILED + "don't have ACCESS_NETWORK_STATE or ACCESS_WIFI_STATE or INTERNET permission.",
                init(activity, "3001"));
        // Each condition is restored before the next is broken, so every message comes from one
        // failing check.
        shadowApp.grantPermissions("android.permission.ACCESS_WIFI_STATE");
        shadowApp.denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals(FAILED + "don't have READ_PHONE_STATE or WRITE_EXTERNAL_STORAGE dangerous permission",
                init(activity, "3001"));
        shadowApp.grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName adActivity = new ComponentName(app, AdActivity.class);
        // Removing AdActivity from the package manager makes the manifest check fail.
        pm.removeActivity(adActivity);
        assertEquals(FAILED + "AdActivity don't find in AndroidManifest.xml.", init(activity, "3001"));
        pm.addActivityIfNotPresent(adActivity);
        pm.removeService(new ComponentName(app, AdService.class));
        assertEquals(FAILED + "AdService don't find in AndroidManifest.xml.", init(activity, "3001"));
    }

    @Test
    public void anOldPlatformIsRefusedAndReportsNoVersion() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is rewritten by reflection; the finally restores it, since the field is static
        // and shared by later tests in the JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
        try {
            assertEquals(FAILED + "sdk not support android sdk version <14 .", init(activity, "3001"));
            // A refused init reports version code 0 and an empty version name.
            assertEquals(Arrays.asList(0, ""), Arrays.asList(manager.getSdkVerCode(), manager.getSdkVerName()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
