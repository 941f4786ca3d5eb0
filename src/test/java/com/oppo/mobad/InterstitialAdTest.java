/*
 * Runs InterstitialAdImpl end to end under Robolectric against a StandInServer started for each
 * test. Every listener callback is stored as a short string in calls, so a test can check both
 * order and content with one comparison against the list's toString. create builds the ad and
 * starts loadAd. load also waits for a new callback. show calls showAd, drains the main looper and
 * takes the ad's view area out of the newest dialog. Reports are checked by reading
 * stat_events.jsonl, one JSON object per line. Requests are counted from the server's recorded ad
 * request bodies.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.mobad.ad.base.InterstitialAdImpl;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * A copy-on-write list lets size and toString be read while a callback appends to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final IInterstitialAdListener listener = new IInterstitialAdListener() {
        public void onAdReady() { calls.add("ready"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdClick() { calls.add("click"); }
        public void onAdClose() { calls.add("close"); }
        // A failure is stored as "failed " plus the error text, for example "failed
        // code=10003,msg=now time over ad exp time.".
        public void onAdFailed(String err) { calls.add("failed " + err); }
    };
    private MainActivity activity;
    private StandInServer server;
    private File stat;
    private InterstitialAdImpl ad;

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        server = StandInServer.start();
        // The stat file is not cleared here, so event keeps the last matching line it finds.
        stat = new File(activity.getFilesDir(), "stat_events.jsonl");
        // passInterval runs before any load, so the first loadAd of a test is not held back by the
        // load interval.
        AppHarness.passInterval();
    }

    private void create(String pos) {
        ad = new InterstitialAdImpl(2, activity, pos);
        ad.setAdListener(listener);
        ad.loadAd();
    }

    private void load(String pos) {
        // The size is captured before create, so a callback that fires during loadAd still counts
        // as the new one.
        int n = calls.size();
        create(pos);
        AppHarness.await(() -> calls.size() > n);
    }

    private ViewGroup show() {
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The path is the dialog content, then its first child, then that child's first child. The
        // result is the ad area: child 0 is the creative view and child 2 is the close control the
        // tests click.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private long requests(String pos) {
        // This matches the exact JSON text "posId":"<pos>" in each request body, so it relies on
        // the body having no space after the colon.
        return server.adRequests().stream().filter(r -> r.contains("\"posId\":\"" + pos + "\"")).count();
    }

    private JSONObject event(String type, String pos, String evtType) {
        // A one-element array lets the lambda store its match, because captured locals must be
        // effectively final.
        JSONObject[] found = new JSONObject[1];
        AppHarness.await(() -> {
            try {
                // The whole file is read again on every poll. A missing file counts as no lines,
                // so polling continues until the report is written.
                for (String line : stat.exists() ? Files.readAllLines(stat.toPath()) : List.<String>of()) {
                    JSONObject o = new JSONObject(line);
                    if (type.equals(o.optString("dataType")) && pos.equals(o.optString("adposId"))
                            && (evtType == null || evtType.equals(o.optString("evtType")))) {
                        found[0] = o;
                    }
                }
            } catch (Exception e) {
                // Wrapping the error as an AssertionError makes an unreadable line fail the test
                // instead of being polled again.
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void loadsShowsAndClosesAnInterstitial() throws Exception {
        load("inter2");
        assertEquals("[ready]", calls.toString());
        ViewGroup area = show();
        assertNotNull(((ImageView) area.getChildAt(0)).getDrawable());
        assertEquals("[ready, show]", calls.toString());
        // This only waits until an expose report exists for inter2; its fields are not checked.
        event("lm-expose", "inter2", null);
        // Clicking the close control (child 2) dismisses the dialog. Its click report has evtType
        // 2 and clsType 1, while the back key in the video test gives clsType 3.
        area.getChildAt(2).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[ready, show, close]", calls.toString());
        assertEquals("1", event("lm-click", "inter2", "2").getString("clsType"));
    }

    // Type 3 shows the video creative; the back key closes it as a back-key close (clsType 3).
    @Test
    public void videoCreativeClosesOnBackKey() throws Exception {
        load("inter3");
        ViewGroup area = show();
        assertNotNull(shadowOf((VideoView) area.getChildAt(0)).getVideoPath());
        Dialog d = ShadowDialog.getLatestDialog();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
        assertEquals("[ready, show, close]", calls.toString());
        event("lm-expose", "inter3", null);
        assertEquals("3", event("lm-click", "inter3", "2").getString("clsType"));
    }

    // A click on the creative calls onAdClick, opens the ad's detail URL and reports the touch points.
    @Test
    public void clickRunsItsActionAndReports() throws Exception {
        String url = "http://cdn.ads.example/page.html?pos=inter2";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for ACTION_VIEW on the ad URL, so the click action has something
        // to resolve to and start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        load("inter2");
        ViewGroup area = show();
        long t = SystemClock.uptimeMillis();
        // The touch goes down at (10,20) and up at (12,22) 50 ms later. The click report echoes
        // these as downX 10, downY 20, upX 12, upY 22, with evtType 1 and jumpRet 1.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 22, 0));
        // Idling the main looper lets the click handling that was posted by the touch run before
        // the callbacks are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, click]", calls.toString());
        JSONObject click = event("lm-click", "inter2", "1");
        assertEquals("1 10 20 12 22", click.getString("jumpRet") + " " + click.getString("downX") + " "
                + click.getString("downY") + " " + click.getString("upX") + " " + click.getString("upY"));
        assertEquals(url, shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    // An expired ad fails at showAd with 10003; a fetch from a down server fails with 10001.
    @Test
    public void failuresAnswerOnAdFailedWithTheirCode() {
        // The expired ad still loads and calls onAdReady. The failure only comes at showAd, and no
        // dialog is created.
        load("expired");
        ad.showAd();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[ready, failed code=10003,msg=now time over ad exp time.]", calls.toString());
        calls.clear();
        // With the server down, the fetch gets no response. Because calls was cleared, 10001 is
        // the only entry.
        server.setDown(true);
        load("inter3");
        assertEquals("[failed code=10001,msg=net response is null.]", calls.toString());
    }

    // A second load inside the interval sends nothing; after destroyAd nothing shows, loads or calls.
    @Test
    public void throttlesAndDestroyedAdDoesNothing() {
        create("inter3");
        // This second loadAd follows at once, inside the interval, so requests must still count 1.
        ad.loadAd();
        AppHarness.await(() -> !calls.isEmpty());
        assertEquals(1, requests("inter3"));
        // Kept because load("nothere") below replaces ad with a new instance.
        InterstitialAdImpl destroyed = ad;
        ViewGroup area = show();
        Dialog d = ShadowDialog.getLatestDialog();
        // After destroyAd, the clicks, close, back key, reload past the interval and showAd add no
        // callbacks and no request. Only the new nothere ad adds its 10002 failure.
        destroyed.destroyAd();
        assertFalse(d.isShowing());
        area.performClick();
        area.getChildAt(2).performClick();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.passInterval();
        destroyed.loadAd();
        destroyed.showAd();
        load("nothere");
        assertFalse(d.isShowing());
        assertEquals(1, requests("inter3"));
        assertEquals("[ready, show, failed code=10002,msg=response ad list is null.]", calls.toString());
    }
}
