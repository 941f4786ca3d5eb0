/*
 * Robolectric tests of the game layer. Each test launches MainActivity via AppHarness and feeds a
 * location fix into ZData's ZLbs so init can finish. It then checks the delegate's views, login,
 * pay, ads and release against StandInPlatform and StandInServer. The helpers launch, fix,
 * awaitInit, start, close and prefs are static so GameRulesTest reuses them, and ctl carries the
 * one live activity controller between them. ZData.release runs before each test. close, the
 * paid-flag reset and the ad-directory cleanup run after each one, so singletons and files do not
 * leak across tests.
 */
package com.evreren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.evreren.lbs.ZLbs;
import com.evreren.stub.StandInPlatform;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {
    /**
     * Holds one activity at a time; close destroys it and nulls this, so tearDown does nothing
     * after a test that already closed.
     */
    static ActivityController<MainActivity> ctl;

    /**
     * Records whether init ran on the main looper, so the init test can assert that the platform
     * is initialised on the UI thread.
     */
    static final class Recording extends StandInPlatform {
        /**
         * Written in init and read from the test thread, hence volatile; it stays null until init
         * runs.
         */
        volatile Boolean onUiThread;

        Recording(Activity activity, ZGameDelegate delegate) {
            super(activity, delegate);
        }

        @Override
        protected void init() {
            onUiThread = Looper.myLooper() == Looper.getMainLooper();
            super.init();
        }
    }

    /**
     * Reads a field declared on the object's own class only, so inherited fields are not found; a
     * missing field fails the test with AssertionError.
     */
    static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static MainActivity launch() {
        ctl = AppHarness.launch();
        return ctl.get();
    }

    static void fix(String province, String city) {
        // ZData's lbsInstance exists only once init has created it, so the fix waits for it before
        // being delivered.
        AppHarness.await(() -> get(ZData.getInstance(), "lbsInstance") != null);
        AMapLocation loc = new AMapLocation("gps");
        // Error code 0 marks the fix as successful; the fixed latitude lets tests compare
        // getLbsLat with "30.25".
        loc.setErrorCode(0);
        loc.setLatitude(30.25);
        loc.setLongitude(120.17);
        loc.setProvince(province);
        loc.setCity(city);
        ((ZLbs) get(ZData.getInstance(), "lbsInstance")).onLocationChanged(loc);
    }

    static StandInPlatform awaitInit(MainActivity a) {
        // The delegate's private platform field is read by reflection, and the cast assumes a
        // StandInPlatform.
        StandInPlatform p = (StandInPlatform) get(a.getDelegate(), "platform");
        AppHarness.await(p::isInitialized);
        return p;
    }

    /**
     * Full startup: launch, hand over a fix, then wait until the platform reports initialised.
     */
    static MainActivity start() {
        MainActivity a = launch();
        fix("浙江省", "杭州市");
        awaitInit(a);
        return a;
    }

    static void close() {
        if (ctl != null) {
            // The release tests check what destroying triggers: the thread pool gone, the close
            // time saved and the download receiver removed.
            ctl.destroy();
            ctl = null;
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ZConst.DB_NAME, Context.MODE_PRIVATE);
    }

    static ViewGroup root(Activity a) {
        // Child 0 of the content frame is the delegate's root layout, with the game layer at index
        // 0 and the ad layer at index 1.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void deleteAdDir() {
        // listFiles is null when the directory does not exist, hence the empty-array fallback.
        File[] files = new File(ZConst.AD_DIR).listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        // Deletes the emptied ad directory and then each parent in turn; the loop stops at the
        // first delete that fails, such as on a parent that still has files.
        for (File d = new File(ZConst.AD_DIR); d != null && d.delete(); d = d.getParentFile()) {
        }
    }

    @Before
    public void setUp() {
        // Drops the ZData singleton so each test starts without data from an earlier one.
        ZData.release();
    }

    @After
    public void tearDown() {
        close();
        // The paid flag is static, and cached ad files persist, so both are reset here before the
        // next test.
        StandInPlatform.setPaidForTest(false);
        deleteAdDir();
    }

    // The game view goes into the content layer, under the hidden ad layer; a new one replaces it.
    @Test
    public void setContentViewSwapsGameView() {
        MainActivity a = start();
        ViewGroup root = root(a);
        View first = new View(a);
        View second = new View(a);
        a.getDelegate().setContentView(first);
        // The second call replaces the first, so the game layer ends with exactly one child.
        a.getDelegate().setContentView(second);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        assertEquals(1, content.getChildCount());
        assertEquals(second, content.getChildAt(0));
        // The ad layer stays GONE until showAd is called.
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
        assertEquals(2, root.getChildCount());
    }

    // Init fills ZData, fetches the switches, reports them, inits the platform on the UI thread.
    @Test
    public void initGathersDataSwitchesAndInitsPlatform() throws Exception {
        MainActivity a = launch();
        Recording p = new Recording(a, a.getDelegate());
        // Installed before the fix, so this recording platform, not the one made at launch, is the
        // one that init starts.
        a.getDelegate().setZ3rdPlatform(p);
        fix("浙江省", "杭州市");
        AppHarness.await(p::isInitialized);
        ZData d = ZData.getInstance();
        assertTrue(p.onUiThread);
        // The switches are the function list flattened to id-to-1/0 pairs.
        assertEquals("{\"own_ad\":1,\"platform_ad\":1,\"platform_login\":1,\"platform_pay\":0}", d.getSwitchCfg());
        // The IP lookup finishes separately from platform init, so it is awaited on its own.
        AppHarness.await(() -> !d.getIp().isEmpty());
        // The uuid is stored in a file named ZConst.UUID_KEY under getFilesDir, and ZData must
        // report the same value.
        String uuid = new String(Files.readAllBytes(new File(a.getFilesDir(), ZConst.UUID_KEY).toPath()));
        assertEquals(uuid, d.getUuid());
        assertEquals("1001", d.getGameId());
        assertTrue(d.getMsCurrentOpen() > 0);
        // On a first launch the first open equals the current open, and with no earlier open the
        // last open is 0.
        assertEquals(d.getMsCurrentOpen(), d.getMsFirstOpen());
        assertEquals(0, d.getMsLastOpen());
        StandInServer server = StandInServer.start();
        // Init's report is sent asynchronously, so the test waits until the server has collected a
        // post.
        AppHarness.await(() -> !server.collectPosts().isEmpty());
        Map<String, String> post = server.collectPosts().get(0);
        // success=1 reports that the switch fetch worked, and device_id carries the uuid.
        assertEquals("1", post.get("success"));
        assertEquals(uuid, post.get("device_id"));
        long firstOpen = d.getMsCurrentOpen();
        close();
        // On relaunch, the previous run's current-open time becomes both the stored first open and
        // the last open.
        awaitInit(launch());
        assertEquals(firstOpen, ZData.getInstance().getMsFirstOpen());
        assertEquals(firstOpen, ZData.getInstance().getMsLastOpen());
    }

    // A fix handed to ZData's ZLbs sets the city; the next launch takes it from the cache.
    @Test
    public void locationFixIsStoredAndCached() throws Exception {
        start();
        // The fix's city and province reach ZData, and the same city is saved as JSON under
        // LBS_DATA_KEY.
        assertEquals("杭州市", ZData.getInstance().getCity());
        assertEquals("浙江省", ZData.getInstance().getProvince());
        assertEquals("30.25", ZData.getInstance().getLbsLat());
        assertEquals("杭州市", new JSONObject(prefs().getString(ZConst.LBS_DATA_KEY, "{}")).getString("city"));
        close();
        // No fix is given on this launch, so init completes from the cached location without
        // creating a ZLbs, and lbsInstance stays null.
        awaitInit(launch());
        assertEquals("杭州市", ZData.getInstance().getCity());
        assertEquals("浙江省", ZData.getInstance().getProvince());
        assertNull(get(ZData.getInstance(), "lbsInstance"));
    }

    // Login answers the guest account; an uninitialised platform does not accept it.
    @Test
    public void loginAnswersGuest() throws Exception {
        MainActivity a = start();
        JSONObject[] got = new JSONObject[1];
        // got[0] is read right after reqLogin returns, so the callback must run synchronously.
        a.getDelegate().reqLogin(new JSONObject(), r -> got[0] = r);
        assertEquals(0, got[0].getInt("errCode"));
        assertEquals("guest_" + ZData.getInstance().getUuid(), got[0].getString("udid"));
        // A fresh StandInPlatform has not been initialised, so login is refused with
        // ERR_LOGIN_NOT_ACCEPT and no udid.
        a.getDelegate().setZ3rdPlatform(new StandInPlatform(a, a.getDelegate()));
        a.getDelegate().reqLogin(new JSONObject(), r -> got[0] = r);
        assertEquals(ZErrCodes.ERR_LOGIN_NOT_ACCEPT, got[0].getInt("errCode"));
        assertFalse(got[0].has("udid"));
    }

    // Pay answers unpaid with the request's orderId and attach; paid only when the test sets it.
    @Test
    public void payAnswersUnpaidUnlessSetPaid() throws Exception {
        MainActivity a = start();
        JSONObject req = new JSONObject().put("orderId", "o-7").put("attach", "gem");
        JSONObject[] got = new JSONObject[1];
        a.getDelegate().reqPay(req, r -> got[0] = r);
        // The unpaid answer echoes orderId and attach from the request but carries no payno.
        assertEquals(ZErrCodes.FAILED, got[0].getInt("errCode"));
        assertEquals("o-7", got[0].getString("orderId"));
        assertEquals("gem", got[0].getString("attach"));
        assertFalse(got[0].has("payno"));
        // Static flag that tearDown resets, so later tests see unpaid again.
        StandInPlatform.setPaidForTest(true);
        a.getDelegate().reqPay(req, r -> got[0] = r);
        assertEquals(ZErrCodes.SUCCESS, got[0].getInt("errCode"));
        assertEquals("o-7", got[0].getString("orderId"));
        assertTrue(got[0].has("payno"));
    }

    // The platform's ad code reaches the game's listener.
    @Test
    public void reqShowAdAnswersPlatformCode() {
        MainActivity a = start();
        int[] got = {-1};
        a.getDelegate().reqShowAd(code -> got[0] = code);
        // The platform started by start() answers FAILED, and the delegate passes that code on
        // unchanged.
        assertEquals(ZErrCodes.FAILED, got[0]);
    }

    // Own ads show the stand-in's images, a click enqueues the APK, hideAd hides; release unregisters.
    @Test
    public void ownAdShowsImagesAndDownloadsApkOnClick() throws Exception {
        // External storage is marked mounted and AD_DIR emptied first, so the two files counted
        // below come only from this showAd.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deleteAdDir();
        MainActivity a = start();
        ViewGroup adLayer = (ViewGroup) root(a).getChildAt(1);
        a.getDelegate().showAd();
        // The ad is ready once the ad layer's first child holds two views; the view at index 1 is
        // the click target.
        AppHarness.await(() -> adLayer.getChildCount() > 0 && ((ViewGroup) adLayer.getChildAt(0)).getChildCount() == 2);
        assertEquals(View.VISIBLE, adLayer.getVisibility());
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/zad.jpg"));
        File[] files = new File(ZConst.AD_DIR).listFiles();
        // There are two cached images, each byte-for-byte the same as the served zad.jpg.
        assertEquals(2, files.length);
        for (File f : files) {
            assertArrayEquals(served, Files.readAllBytes(f.toPath()));
        }
        // The ad's app already installed: a click downloads nothing.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.a.b.c";
        shadowOf(a.getPackageManager()).installPackage(installed);
        ((ViewGroup) adLayer.getChildAt(0)).getChildAt(1).performClick();
        // downloadId stays -1 when the click enqueued no download.
        assertEquals(-1L, get(ZAdManager.getInstance(), "downloadId"));
        shadowOf(a.getPackageManager()).removePackage("com.a.b.c");
        ((ViewGroup) adLayer.getChildAt(0)).getChildAt(1).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // With the package removed, the click enqueues a DownloadManager request whose URI is the
        // ad's APK address.
        long id = (Long) get(ZAdManager.getInstance(), "downloadId");
        assertEquals("http://dla.apk8.com:85/apk8/soft/484.apk", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A download-complete receiver is registered while the ad manager is live.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
        a.getDelegate().hideAd();
        // The looper is idled before the check in case hideAd's work is posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, adLayer.getVisibility());
        close();
        // Closing the activity unregisters the download receiver.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
    }

    // Release stops the pool and saves the close time for the next init.
    @Test
    public void releaseSavesCloseTimeForNextInit() {
        start();
        close();
        // Closing clears ZThreadPool.instance and writes LAST_CLOSE_KEY, which the next init reads
        // back as getMsLastClose.
        assertNull(ZThreadPool.instance);
        long closed = prefs().getLong(ZConst.LAST_CLOSE_KEY, 0);
        assertTrue(closed > 0);
        awaitInit(launch());
        assertEquals(closed, ZData.getInstance().getMsLastClose());
    }

    // Closed while init still runs: the platform init it queued finds the delegate released and skips.
    @Test
    public void releaseDuringInitSkipsPlatformInit() throws Exception {
        // Unlike start, this test gives the fix but does not wait for platform init.
        MainActivity a = launch();
        StandInPlatform p = (StandInPlatform) get(a.getDelegate(), "platform");
        fix("浙江省", "杭州市");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for every AsyncTask pool thread to go idle, so init's background work is done and
        // its platform init is queued on the main looper but has not yet run.
        for (long end = System.currentTimeMillis() + 20000; pool.getActiveCount() > 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        close();
        // The queued platform init runs only now, after close, finds the delegate released, and
        // leaves the platform uninitialised.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(p.isInitialized());
    }
}
