/*
 * Checks what a click on a fetched ad does for each kind of click action. click() fetches the
 * position's first item with the FetchAndReportTest helpers, calls handleAdClick on a new
 * InterstitialAdImpl with touch coordinates, and waits for a click event carrying the fixed keys
 * plus the test's pairs. started() takes the next activity started by the application, so each
 * assertion consumes one start. handler() registers an activity for a package and intent filter,
 * making a target available. Each test compares the outcome before and after that registration.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.cmn.base.codec.DigestTool;
import com.oppo.cmn.module.device.DeviceTool;
import com.oppo.mobad.activity.AdActivity;
import com.oppo.mobad.ad.base.InterstitialAdImpl;
import com.oppo.mobad.biz.ui.data.AdItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.URLEncoder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClickActionTest {
    private MainActivity activity;
    private Application app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        app = RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
    }

    /** Clicks the position's fetched ad and waits for its click event with the key/value pairs. */
    private void click(String pos, String... kv) {
        AdItemData item = FetchAndReportTest.item(app, pos);
        // The int array is passed as the click coordinates; its values only need to be present
        // here.
        new InterstitialAdImpl(2, activity, pos).handleAdClick(item, true, new int[] {1, 2, 3, 4});
        // Six fixed entries followed by the caller's pairs: for ("evtType", "1", "jumpRet", null)
        // the array has 10 entries, and the null value requires jumpRet to be absent.
        String[] all = Arrays.copyOf(new String[] {"adposId", pos, "dataType", "lm-click", "valid", "1"}, 6 + kv.length);
        System.arraycopy(kv, 0, all, 6, kv.length);
        FetchAndReportTest.event(app, all);
    }

    private Intent started() {
        // Returns null when nothing was started, which the download test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Installs an activity of the package that handles the action (and scheme). */
    private void handler(String pkg, String action, String scheme) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Handler");
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        // Both categories go on one filter, so a single registration answers VIEW lookups and
        // MAIN/LAUNCHER lookups.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null scheme leaves the filter without data, as ACTION_MAIN lookups need.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void deepLinkOpensTheAppElseTheWebPage() throws Exception {
        // With no app for the deep link, the click falls back to AdActivity and its event has no
        // jumpRet.
        click("click1", "evtType", "1", "jumpRet", null);
        assertEquals(AdActivity.class.getName(), started().getComponent().getClassName());
        handler("com.example.demo", Intent.ACTION_VIEW, "zyb-demo");
        // Once the zyb-demo scheme resolves, the click reports evtType "5" and starts the
        // deep-link URI.
        click("click1", "evtType", "5", "jumpRet", null);
        assertEquals("zyb-demo://open", started().getDataString());
    }

    @Test
    public void downloadHandsThePackageToTheMarketWithItsChannel() throws Exception {
        // With no store app, the download click reports jumpRet "0" and starts nothing.
        click("click2", "evtType", "1", "jumpRet", "0", "dlChannel", "ch1");
        assertNull(started());
        handler("com.oppo.market", Intent.ACTION_VIEW, "market");
        click("click2", "evtType", "1", "jumpRet", "1", "dlChannel", "ch1");
        Intent market = started();
        // The store intent targets the store package, names the game by id and carries the
        // download channel as the "channel" extra.
        assertEquals("com.oppo.market", market.getPackage());
        assertEquals("market://details?id=com.example.game", market.getDataString());
        assertEquals("ch1", market.getStringExtra("channel"));
        // For the third_cpd ad source the channel is cpd_ch_9, the value the thdpkg lookup in
        // HostPlumbingTest returns for com.example.game.
        click("click2cpd", "evtType", "1", "jumpRet", "1", "dlChannel", "cpd_ch_9", "adSource", "third_cpd");
        assertEquals("cpd_ch_9", started().getStringExtra("channel"));
    }

    @Test
    public void middlePageShowsTheSignedUrlInAdActivity() throws Exception {
        click("click3", "evtType", "4", "dlChannel", "ch1", "jumpRet", null);
        Intent intent = started();
        String sign = intent.getStringExtra("jsSign");
        // Expected sign: DigestTool over the device id, the UTF-8 URL-encoded page URL and the
        // literal "click3click3-cr", concatenated in that order.
        assertEquals(DigestTool.digest(DeviceTool.getDeviceId(app)
                + URLEncoder.encode("http://cdn.ads.example/page.html?a=1", "UTF-8") + "click3click3-cr"), sign);
        // The intent makes a round trip through a Parcel, so AdActivity receives extras the way a
        // real start would deliver them.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AdActivity page = Robolectric.buildActivity(AdActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // AdActivity loads the page with the sign appended as the oppo_union_token query
        // parameter.
        assertEquals("http://cdn.ads.example/page.html?a=1&oppo_union_token=" + sign, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void launchAppAndDetailUrlStartTheirActivities() throws Exception {
        // Launching the app fails (jumpRet "0") until the package has an ACTION_MAIN activity.
        click("click4", "evtType", "1", "jumpRet", "0");
        handler("com.example.game", Intent.ACTION_MAIN, null);
        click("click4", "evtType", "1", "jumpRet", "1");
        assertEquals("com.example.game", started().getComponent().getPackageName());
        handler("com.example.browser", Intent.ACTION_VIEW, "http");
        click("click5", "evtType", "1", "jumpRet", "1");
        assertEquals("http://cdn.ads.example/page.html?detail=1", started().getDataString());
    }

    @Test
    public void instantAppOpensElseTheWebPage() throws Exception {
        // With no hap handler the instant-app click reports jumpRet "2" and opens the web page in
        // AdActivity.
        click("click6", "evtType", "1", "jumpRet", "2");
        assertEquals(AdActivity.class.getName(), started().getComponent().getClassName());
        handler("com.example.quick", Intent.ACTION_VIEW, "hap");
        click("click6", "evtType", "1", "jumpRet", "1");
        assertEquals("hap://app/com.example.quick", started().getDataString());
    }
}
