/*
 * Exercises SplashAdImpl in the launched activity's content view under Robolectric. The listener
 * records show, click and dismissed, and for failures only the first ten characters, such as
 * "code=11001". load passes the interval, clears events and constructs the ad; construction alone
 * starts it, with no loadAd call. Views are reached through content's last child, the container
 * with id 1, and the skip TextView that is the container's last child. stats counts matching lines
 * in stat_events.jsonl. Time-based steps such as the countdown are driven by idleFor on the main
 * looper.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brarotec.zyb.AppHarness;
import com.oppo.mobad.ad.base.SplashAdImpl;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.oppo.mobad.event.SdkSwitches;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private Activity activity;
    private Drawable icon;
    private ViewGroup content;
    private final List<String> events = new ArrayList<>();
    private final ISplashAdListener listener = new ISplashAdListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdDismissed() { events.add("dismissed"); }
        // "code=" plus five digits is exactly ten characters. A shorter message would make
        // substring throw.
        public void onAdFailed(String err) { events.add(err.substring(0, 10)); }
    };

    // Robolectric's package manager holds no app icons: it gets the manifest's, as a device has.
    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        icon = activity.getDrawable(activity.getApplicationInfo().icon);
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), icon);
        content = activity.findViewById(android.R.id.content);
    }

    private SplashAdImpl load(String pos) {
        AppHarness.passInterval();
        events.clear();
        return create(pos);
    }

    private SplashAdImpl create(String pos) {
        SplashAdParams params = new SplashAdParams();
        params.fetchTimeout = 15000;
        return new SplashAdImpl(3, activity, pos, listener, params);
    }

    private ViewGroup show(String pos) {
        load(pos);
        // Waits for show, then returns content's newest child, which is the splash root.
        AppHarness.await(() -> events.contains("show"));
        return last();
    }

    private ViewGroup last() {
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private void fails(String pos, String code) {
        load(pos);
        // Waits for the code, then requires it to be the only event, so no show or dismiss came
        // first.
        AppHarness.await(() -> events.contains(code));
        assertEquals(Arrays.asList(code), events);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static TextView skipOf(ViewGroup root) {
        ViewGroup container = root.findViewById(1);
        // The skip text is the last child of the id-1 container.
        return (TextView) container.getChildAt(container.getChildCount() - 1);
    }

    private int stats(String pos, String type, String key, String value) {
        File file = new File(activity.getFilesDir(), "stat_events.jsonl");
        int n = 0;
        try {
            for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
                JSONObject o = new JSONObject(line);
                // A null key skips the field check. Otherwise value must be non-null and equal to
                // that field.
                n += pos.equals(o.optString("adposId")) && type.equals(o.optString("dataType"))
                        && (key == null || value.equals(o.optString(key))) ? 1 : 0;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return n;
    }

    // Preload view at once, creative on fetch, countdown, one dismiss, expose report.
    @Test
    public void splashShowsPreloadThenCreativeAndDismissesAfterCountdown() {
        load("splash5");
        // content child 0 is the activity's own layout, so child 1 is the preload view added at
        // once. It holds the title (id 3), the welcome text beside it, and the icon (id 2), which
        // is the same Drawable instance set in setUp.
        ViewGroup preload = (ViewGroup) content.getChildAt(1);
        TextView title = preload.findViewById(3);
        assertEquals("Zyb", title.getText().toString());
        assertEquals("欢迎使用", ((TextView) ((ViewGroup) title.getParent()).getChildAt(1)).getText().toString());
        assertSame(icon, ((ImageView) preload.findViewById(2)).getDrawable());
        AppHarness.await(() -> events.contains("show"));
        // There are still two children: the creative root took the preload view's place and the
        // preload view was detached.
        assertEquals(2, content.getChildCount());
        ViewGroup root = (ViewGroup) content.getChildAt(1);
        assertTrue(root != preload && preload.getParent() == null);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        // The countdown starts at 3. After 1000 ms it reads 2, and 2000 ms more (3 s in all) gives
        // dismissed. A further 3000 ms proves dismissed fires only once.
        assertEquals("跳过 3", skipOf(root).getText().toString());
        AppHarness.await(() -> stats("splash5", "lm-expose", null, null) == 1);
        idle(1000);
        assertEquals("跳过 2", skipOf(root).getText().toString());
        idle(2000);
        assertEquals(Arrays.asList("show", "dismissed"), events);
        idle(3000);
        assertEquals(Arrays.asList("show", "dismissed"), events);
    }

    // Each creative type renders its material; a click reaches onAdClick, runs the click action, then dismisses.
    @Test
    public void eachCreativeTypeRendersAndClickRunsAction() {
        String url = "http://cdn.ads.example/page.html?pos=splash";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        for (String type : new String[] {"5", "2", "3"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url + type));
            // Each type gets its own URL (url + type), so the started intent can be matched to
            // that type.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
            ViewGroup root = show("splash" + type);
            ViewGroup container = root.findViewById(1);
            View target = container;
            // Type 5 draws its image as the root's child 0 and is clicked on the container. Type 2
            // puts the image inside the container and is clicked there. Type 3 plays a video as
            // root child 0.
            if ("5".equals(type)) {
                assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
            } else if ("2".equals(type)) {
                target = container.getChildAt(0);
                assertNotNull(((ImageView) target).getDrawable());
            } else {
                assertNotNull(shadowOf((VideoView) root.getChildAt(0)).getVideoPath());
            }
            target.performClick();
            assertEquals(Arrays.asList("show", "click"), events);
            // dismissed is not immediate on click; it arrives within the next 500 ms of looper
            // time.
            idle(500);
            assertEquals(Arrays.asList("show", "click", "dismissed"), events);
            // The browser activity starts later than the click, so the test waits for it before
            // reading its URL.
            AppHarness.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(url + type, started.getDataString());
        }
    }

    // Skip: one onAdDismissed with a close report, the countdown stops.
    @Test
    public void skipDismissesOnceWithCloseReport() {
        ViewGroup root = show("splash2");
        skipOf(root).performClick();
        // Skip dismisses at once. Four more seconds add nothing, showing the countdown stopped,
        // and the close report has clsType 3.
        assertEquals(Arrays.asList("show", "dismissed"), events);
        idle(4000);
        assertEquals(Arrays.asList("show", "dismissed"), events);
        AppHarness.await(() -> stats("splash2", "lm-click", "clsType", "3") == 1);
    }

    // destroyAd removes the views and stops the callbacks; a result arriving after it fails with 11001.
    @Test
    public void destroyAdRemovesViewsAndStopsCallbacks() {
        SplashAdImpl ad = load("splash5");
        // Destroyed right after construction, the views go at once, leaving only the activity's
        // layout. The fetch result that arrives later yields 11001 and nothing else.
        ad.destroyAd();
        assertEquals(1, content.getChildCount());
        AppHarness.await(() -> events.contains("code=11001"));
        assertEquals(Arrays.asList("code=11001"), events);
        ad = load("splash3");
        AppHarness.await(() -> events.contains("show"));
        ViewGroup root = last();
        // Destroyed after show: clicks on the container and skip, and four seconds of countdown,
        // add nothing after show.
        ad.destroyAd();
        assertEquals(1, content.getChildCount());
        root.findViewById(1).performClick();
        skipOf(root).performClick();
        idle(4000);
        assertEquals(Arrays.asList("show"), events);
    }

    // Each failure reaches onAdFailed with its code.
    @Test
    public void failuresReachOnAdFailedWithTheirCodes() throws Exception {
        // initSuccess is a static field, so it is cleared through reflection to get 11000. The
        // finally block restores it so the later cases see an initialized SDK.
        Field init = SdkSwitches.class.getDeclaredField("initSuccess");
        init.setAccessible(true);
        init.setBoolean(null, false);
        try {
            fails("splash5", "code=11000");
        } finally {
            init.setBoolean(null, true);
        }
        // A samsung brand and manufacturer give 11002. AppHarness.brandDevice is called before the
        // next case.
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setManufacturer("samsung");
        fails("splash5", "code=11002");
        AppHarness.brandDevice();
        fails("expired", "code=10003");
        // A second splash2 is created at once, without passing the interval. One ad shows and the
        // other fails with 11003. events is cleared only by the first load, so both entries are
        // kept.
        load("splash2");
        create("splash2");
        AppHarness.await(() -> events.contains("code=11003") && events.contains("show"));
        // Without the fullscreen flag the result is 10206. The flag is restored, then landscape
        // qualifiers give 10205.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fails("splash5", "code=10206");
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RuntimeEnvironment.setQualifiers("+land");
        fails("splash5", "code=10205");
    }
}
