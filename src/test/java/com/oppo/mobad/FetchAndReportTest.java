/*
 * Tests fetching ads and recording their events, with the clock driven through Robolectric's
 * shadow system clock. fetch, item and event are static so ClickActionTest and HostPlumbingTest
 * reuse them. fetch calls AdStatStore.fetchAd and waits for its (code, msg, data) callback. item
 * requires code 10000 and returns the first ad item. event polls stat_events.jsonl for a line
 * matching every pair. The tests check downloaded materials against their md5, failure codes, the
 * exact key sets of show, expose, click and close events, monitor hits, load throttling and the
 * validity windows. advance moves the clock so time-based rules are reached exactly.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.mobad.ad.base.InterstitialAdImpl;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.biz.material.MaterialFileEntity;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.util.AdUrlUtils;
import com.oppo.mobad.event.SdkSwitches;
import com.oppo.mobad.helper.AdStatStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FetchAndReportTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final IInterstitialAdListener listener = new IInterstitialAdListener() {
        public void onAdReady() { calls.add("ready"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdClick() { calls.add("click"); }
        public void onAdClose() { calls.add("close"); }
        public void onAdFailed(String err) { calls.add("failed"); }
    };
    private MainActivity activity;
    private Application app;
    private StandInServer server;

    /** Fetches the position through AdStatStore: {code, msg, AdData}. */
    static Object[] fetch(Context c, String pos) {
        // The callback may come from another thread, so the result goes through an AtomicReference
        // that await polls.
        AtomicReference<Object[]> r = new AtomicReference<>();
        new AdStatStore(c).fetchAd(pos, SdkSwitches.createRequestParams(c, pos, 2),
                (code, msg, data) -> r.set(new Object[] {code, msg, data}), 15000);
        AppHarness.await(() -> r.get() != null);
        return r.get();
    }

    static AdItemData item(Context c, String pos) {
        Object[] r = fetch(c, pos);
        // The response message is the assertion message, shown if the code is not 10000.
        assertEquals(String.valueOf(r[1]), 10000, r[0]);
        return ((AdData) r[2]).getAdItemList().get(0);
    }

    /** Waits for the recorded event holding the key/value pairs (a null value: key absent). */
    static JSONObject event(Context c, String... kv) {
        AtomicReference<JSONObject> found = new AtomicReference<>();
        AppHarness.await(() -> {
            try {
                for (String line : Files.readAllLines(new File(c.getFilesDir(), "stat_events.jsonl").toPath())) {
                    JSONObject e = new JSONObject(line);
                    boolean match = true;
                    for (int i = 0; i < kv.length; i += 2) {
                        // A null value matches only lines without the key; otherwise optString
                        // with a null default makes an absent key compare unequal. The first
                        // matching line is returned.
                        match &= kv[i + 1] == null ? !e.has(kv[i]) : kv[i + 1].equals(e.optString(kv[i], null));
                    }
                    if (match) {
                        found.set(e);
                        return true;
                    }
                }
            } catch (Exception e) {
                // not written yet
            }
            // Covers a missing file or a partly written line, both caught above; await keeps
            // polling.
            return false;
        });
        return found.get();
    }

    static Set<String> keys(JSONObject e) {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = e.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static Set<String> set(String keys) {
        // Keys are separated by single spaces.
        return new HashSet<>(Arrays.asList(keys.split(" ")));
    }

    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private int requests(String pos) {
        return (int) server.adRequests().stream().filter(r -> r.contains("\"posId\":\"" + pos + "\"")).count();
    }

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
    }

    @Test
    public void fetchReturnsAdDataWithItsMaterialFilesOnDisk() throws Exception {
        AdData data = (AdData) fetch(app, "inter3")[2];
        AdItemData item = data.getAdItemList().get(0);
        assertEquals("inter3-ad", item.getAdId());
        List<MaterialFileData> files = new ArrayList<>(item.getImageFiles());
        files.addAll(item.getIconFiles());
        files.add(item.getVideoFile());
        // One image, one icon and one video: three files in all.
        assertEquals(3, files.size());
        for (MaterialFileData f : files) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(f.getFilePath()).toPath()));
            // The digest is formatted as 32 zero-padded lowercase hex digits and compared with the
            // item's md5; the URL is the failure message.
            assertEquals(f.getUrl(), f.getMd5(), String.format("%032x", new BigInteger(1, md5)));
            // Every material file lives directly in the material directory.
            assertEquals(AdStatStore.getMaterialDir(app), new File(f.getFilePath()).getParentFile());
        }
        // Entities without url or md5 compare and hash like any other.
        assertEquals(1, new HashSet<>(Arrays.asList(new MaterialFileEntity(), new MaterialFileEntity(null))).size());
    }

    @Test
    public void unknownPositionAndServerDownFailWithTheirCodes() {
        // An unknown position answers 10002; an unreachable server answers 10001 with no data.
        assertArrayEquals(new Object[] {10002, "response ad list is null.", null}, fetch(app, "nowhere"));
        server.setDown(true);
        try {
            assertArrayEquals(new Object[] {10001, "net response is null.", null}, fetch(app, "inter3"));
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void showExposeClickAndCloseAreRecordedAndMonitorsSent() {
        // Passing the interval first lets loadAd send its request at once.
        AppHarness.passInterval();
        InterstitialAdImpl ad = new InterstitialAdImpl(2, activity, "click5");
        ad.setAdListener(listener);
        ad.loadAd();
        AppHarness.await(() -> calls.contains("ready"));
        // A successful load records an lm-show event with ret "1" and exactly these six keys.
        JSONObject show = event(app, "dataType", "lm-show", "adposId", "click5", "ret", "1", "adSource", "union");
        assertEquals(set("appId dataType adposId adSource ret respId"), keys(show));
        AdItemData item = item(app, "click5");
        // Moving the clock forward before the show keeps the expose inside its valid window.
        advance(1000);
        ad.onAdShow(null, item);
        JSONObject expose = event(app, "dataType", "lm-expose", "adposId", "click5", "valid", "1", "appId", "3001");
        assertEquals(set("appId dataType adposId adSource adId planId uSdkVC mtId traceId respId valid avdType avdInfo"
                + " InstVer InstSdkVer statData"), keys(expose));
        advance(1000);
        // The coordinate array is down x, down y, up x, up y, and appears both in the event and in
        // the click monitor query (dx, dy, ux, uy).
        ad.onAdClick(null, new int[] {10, 20, 12, 22}, item);
        JSONObject click = event(app, "dataType", "lm-click", "evtType", "1", "valid", "1", "downX", "10", "downY", "20",
                "upX", "12", "upY", "22", "jumpRet", "0", "statData", "st-click5");
        assertEquals(set("appId dataType adposId adSource adId evtType planId uSdkVC mtId traceId respId valid downX downY"
                + " upX upY jumpRet avdType avdInfo InstVer InstSdkVer statData"), keys(click));
        ad.onAdClose(null, null, item);
        // A close is a click event with evtType "2"; onAdClose gives clsType "1".
        JSONObject close = event(app, "evtType", "2", "clsType", "1", "adposId", "click5");
        assertEquals(set("appId dataType adposId adSource adId evtType planId uSdkVC mtId clsType statData"), keys(close));
        AppHarness.await(() -> server.monitorHits().containsAll(Arrays.asList("/m/click5-expose",
                "/m/click5-click?dx=10&dy=20&ux=12&uy=22", "/m/click5-close")));
        // The listener sees the four callbacks in order.
        assertEquals(Arrays.asList("ready", "show", "click", "close"), calls);
        new InterstitialAdImpl(2, activity, "noshow15").loadAd();
        // A position with no ad still records an lm-show event, with ret "2".
        event(app, "dataType", "lm-show", "adposId", "noshow15", "ret", "2", "respId", "");
        // A caller's own exposure report is an expose with the expose monitors, not a close.
        new InterstitialAdImpl(2, activity, "expose19").reportExposeEvent(item, false);
        // Reporting with false records an expose with valid "0".
        event(app, "dataType", "lm-expose", "adposId", "expose19", "valid", "0");
        // The expose19 report reuses the click5 item, so the click5 expose monitor is hit a second
        // time while the close monitor stays at one hit.
        AppHarness.await(() -> server.monitorHits().stream().filter("/m/click5-expose"::equals).count() == 2);
        assertEquals(1, server.monitorHits().stream().filter("/m/click5-close"::equals).count());
    }

    @Test
    public void loadAdIsThrottledAndTheServerIntervalLengthensIt() {
        // Trace: two immediate loads give one callback and one request; 1500 ms later a load sends
        // again (2 requests). After onResult injects reqInterval 5, loads at 2000 ms and then 5000
        // ms produce one more request, for 3.
        InterstitialAdImpl ad = new InterstitialAdImpl(2, activity, "throttle17");
        ad.setAdListener(listener);
        ad.loadAd();
        ad.loadAd();
        AppHarness.await(() -> calls.size() == 1);
        advance(1500);
        ad.loadAd();
        AppHarness.await(() -> calls.size() == 2);
        assertEquals(2, requests("throttle17"));
        AdData data = (AdData) fetch(app, "click5")[2];
        data.getAdItemList().get(0).setReqInterval(5);
        // Feeds the fetched data straight into the controller as a successful result.
        ad.onResult(10000, "ok.", data);
        AppHarness.await(() -> calls.contains("ready"));
        advance(2000);
        ad.loadAd();
        advance(3000);
        ad.loadAd();
        AppHarness.await(() -> calls.size() == 4);
        assertEquals(3, requests("throttle17"));
    }

    @Test
    public void exposeAndClickAreValidOnlyInsideTheirWindows() {
        // Clock trace from loadAd: an expose at 1000 ms is valid, clicks at 121000 ms and 121001
        // ms are valid and invalid, and a second expose at 1800001 ms is invalid.
        AdItemData item = item(app, "click5");
        InterstitialAdImpl ad = new InterstitialAdImpl(2, activity, "valid17");
        ad.loadAd();
        advance(1000);
        ad.onAdShow(null, item);
        event(app, "dataType", "lm-expose", "adposId", "valid17", "valid", "1");
        advance(120000);
        ad.onAdClick(null, null, item);
        event(app, "dataType", "lm-click", "adposId", "valid17", "valid", "1");
        advance(1);
        ad.onAdClick(null, null, item);
        event(app, "dataType", "lm-click", "adposId", "valid17", "valid", "0");
        advance(1800000 - 121000);
        ad.onAdShow(null, item);
        event(app, "dataType", "lm-expose", "adposId", "valid17", "valid", "0");
    }

    @Test
    public void devFileSwitchesTheServerUrls() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Needs mounted external storage; while this .dev file exists, AdUrlUtils returns the dev
        // addresses, and deleting it in finally restores the normal ones.
        File dev = new File(app.getExternalFilesDir(".mob_ad"), ".dev");
        assertFalse(AdUrlUtils.isFetchAdDevEnv(app));
        assertTrue(dev.createNewFile());
        try {
            assertEquals("https://203.0.113.10/union/ads/v1/show", AdUrlUtils.getShowUrl(app));
            assertEquals("http://203.0.113.10/cpd/thdpkg", AdUrlUtils.getThdPkgUrl(app));
            assertTrue(AdUrlUtils.isFetchAdDevEnv(app));
        } finally {
            dev.delete();
        }
        assertEquals("https://uapi.ads.example/union/ads/v1/show", AdUrlUtils.getShowUrl(app));
        assertEquals("https://adx.ads.example/cpd/thdpkg", AdUrlUtils.getThdPkgUrl(app));
    }
}
