/*
 * Runs the banner controller end to end under Robolectric, against a local ad server and the
 * JSON-lines event file the library writes. Setup launches the main activity, starts the server
 * and deletes the event file. load() then builds a controller for one position, attaches its view
 * to the activity's content and waits for the first listener callback. Assertions read the
 * recorded callbacks, the banner's view tree, matching event lines and the monitor paths the
 * server saw. The calls list is shared by every load in a test, so tests clear it between loads to
 * read each load's callbacks alone.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.mobad.ad.base.InterBannerAdController;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.event.AdConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * A copy-on-write list, because listener callbacks can arrive on other threads while the test
     * thread reads the list inside await.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private StandInServer server;
    private File stat;
    private InterBannerAdController ad;
    private RelativeLayout container;

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        server = StandInServer.start();
        stat = new File(activity.getFilesDir(), "stat_events.jsonl");
        // Removing earlier events means event() only ever matches what this test produced.
        stat.delete();
    }

    private void load(String pos) {
        ad = new InterBannerAdController(activity, pos);
        ad.setAdListener(new IBannerAdListener() {
            public void onAdReady() { calls.add("ready"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdClose() { calls.add("close"); }
            public void onAdFailed(String err) { calls.add("failed " + err); }
        });
        // The cast requires getAdView to return a RelativeLayout; it is attached before loadAd so
        // the banner already has a parent when it shows.
        container = (RelativeLayout) ad.getAdView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // Without this, a load inside the request interval sends nothing (see
        // failuresAndInterval), and await would wait for a callback that never comes.
        AppHarness.passInterval();
        ad.loadAd();
        // Returns once any callback is recorded, so a load that fails still returns, with its
        // failure as the first entry.
        AppHarness.await(() -> !calls.isEmpty());
    }

    private ViewGroup root() {
        // The banner's root layout; the tests treat its child 0 as the material view and child 1
        // as the close button.
        return (ViewGroup) container.getChildAt(0);
    }

    private int requests(String pos) {
        // Matches any request body containing the position in quotes, so "banner1" counts requests
        // that name that position anywhere.
        return (int) server.adRequests().stream().filter(r -> r.contains("\"" + pos + "\"")).count();
    }

    /**
     * Polls until some line has dataType equal to type and key equal to value; the loop does not
     * stop at a match, so the last matching line wins. A missing file reads as no lines, and any
     * read or parse error fails the test.
     */
    private JSONObject event(String type, String key, String value) {
        JSONObject[] found = new JSONObject[1];
        AppHarness.await(() -> {
            try {
                for (String line : stat.exists() ? Files.readAllLines(stat.toPath()) : List.<String>of()) {
                    JSONObject e = new JSONObject(line);
                    if (type.equals(e.optString("dataType")) && value.equals(e.optString(key))) {
                        found[0] = e;
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    // From MainActivity, banner2 loads, shows its one image and reports the expose.
    @Test
    public void banner2ShowsItsImageAndReportsTheExpose() {
        load("banner2");
        // A successful load reports ready first and then one show for the single image.
        assertEquals("[ready, show]", calls.toString());
        ImageView image = (ImageView) root().getChildAt(0);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        assertEquals("banner2", event(AdConstants.exposeEventName, "adposId", "banner2").optString("adposId"));
        AppHarness.await(() -> server.monitorHits().contains("/m/banner2-expose"));
    }

    // Material type 1 lays out one image per item (a show each); type 3 plays the video.
    @Test
    public void multiAndVideoBannersShowTheirMaterial() {
        load("banner1");
        LinearLayout row = (LinearLayout) root().getChildAt(0);
        // Material type 1 puts one image per item in a row, hence a show per item in the
        // callbacks.
        assertTrue(row.getChildCount() >= 3);
        assertNotNull(((ImageView) row.getChildAt(2)).getDrawable());
        assertEquals("[ready, show, show, show]", calls.toString());
        // Cleared so the banner3 load waits for its own callbacks; load replaces ad and container,
        // and the old container stays attached.
        calls.clear();
        load("banner3");
        VideoView video = (VideoView) root().getChildAt(0);
        // The video view was given the path of a downloaded, non-empty material file.
        assertTrue(new File(shadowOf(video).getVideoPath()).length() > 0);
        assertEquals("[ready, show]", calls.toString());
    }

    // A click runs the detail-page action; the close button empties the banner and reports the close.
    @Test
    public void clickOpensTheTargetAndCloseRemovesTheBanner() {
        String url = "http://cdn.ads.example/page.html?pos=banner2";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Registers an activity that resolves the detail URL, so the click has a target to start
        // and can report a successful jump.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        load("banner2");
        root().getChildAt(0).performClick();
        // A click is an lm-click style event with evtType "1"; jumpRet "1" appears only when the
        // target activity was started.
        assertEquals("1", event(AdConstants.clickEventName, "jumpRet", "1").optString("evtType"));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(url, opened.getDataString());
        // Child 1 is the close button; closing removes every child of the container.
        root().getChildAt(1).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals("[ready, show, click, close]", calls.toString());
        // A close is recorded as a click event with evtType "2"; the close button gives clsType
        // "1", while the back key gives "3".
        assertEquals("1", event(AdConstants.clickEventName, "evtType", "2").optString("clsType"));
    }

    // The back key reaches the banner through the window callback and closes it.
    @Test
    public void backKeyClosesTheBanner() {
        load("banner2");
        // Sent through the window callback, so the banner must observe the activity window's key
        // events to close on back.
        activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, container.getChildCount());
        assertEquals("[ready, show, close]", calls.toString());
        assertEquals("3", event(AdConstants.clickEventName, "evtType", "2").optString("clsType"));
    }

    // An expired ad answers 10003, a failed fetch its code; a second load inside the interval sends nothing.
    @Test
    public void failuresAndInterval() {
        // The "expired" position's ad carries an expiry time earlier than now, so it fails with
        // 10003 instead of showing.
        load("expired");
        assertEquals("[failed code=10003,msg=now time over ad exp time.]", calls.toString());
        calls.clear();
        // The server is down only for this one load and restored right after, since load has
        // already waited for the failure.
        server.setDown(true);
        load("banner1");
        server.setDown(false);
        assertEquals("[failed code=10001,msg=" + AdConstants.msgNetNull + "]", calls.toString());
        // A failed load leaves the container empty.
        assertEquals(0, container.getChildCount());
        int sent = requests("banner1");
        ad.loadAd();
        AppHarness.await(() -> true);
        // A load inside the interval sends no request; after passInterval, the next load sends
        // exactly one more.
        assertEquals(sent, requests("banner1"));
        AppHarness.passInterval();
        ad.loadAd();
        AppHarness.await(() -> calls.contains("ready"));
        assertEquals(sent + 1, requests("banner1"));
    }
}
