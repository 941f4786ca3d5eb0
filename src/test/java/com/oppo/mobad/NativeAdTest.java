/*
 * Exercises InterNativeAdImpl under Robolectric against a StandInServer. Each load builds a fresh
 * ad whose listener stores either the item list or "code msg" in results. It passes the interval,
 * calls loadAd, waits, and returns the first result. The stat file is deleted in setUp, so any
 * show report found comes from the current test.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.mobad.ad.base.InterNativeAdImpl;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.event.AdConstants;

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
public class NativeAdTest {
    /**
     * Holds either a List<AdItemData> or a String. Callers cast according to the case they expect.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private StandInServer server;
    private InterNativeAdImpl ad;

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        server = StandInServer.start();
        new File(activity.getFilesDir(), "stat_events.jsonl").delete();
    }

    private Object load(String pos) {
        results.clear();
        ad = new InterNativeAdImpl(activity, pos, new INativeAdListener() {
            public void onAdSuccess(List<AdItemData> items) { results.add(items); }
            public void onAdFailed(NativeAdError error) { results.add(error.getCode() + " " + error.getMsg()); }
        });
        // Passing the interval before each loadAd keeps an earlier load from throttling this one.
        AppHarness.passInterval();
        ad.loadAd();
        AppHarness.await(() -> !results.isEmpty());
        return results.get(0);
    }

    private long requests() {
        // This counts any request whose body contains the quoted text "native1", wherever it
        // appears.
        return server.adRequests().stream().filter(r -> r.contains("\"native1\"")).count();
    }

    // From MainActivity, native1 answers its item with the image on disk and a show report.
    @Test
    public void native1AnswersItsItemsAndReportsTheShow() {
        @SuppressWarnings("unchecked")
        List<AdItemData> items = (List<AdItemData>) load("native1");
        assertEquals(1, items.size());
        assertEquals("Stand-in native1", items.get(0).getTitle());
        assertEquals("Stand-in ad for native1", items.get(0).getDescription());
        // A non-empty file at the item's first image path shows the image was downloaded to disk.
        assertTrue(new File(items.get(0).getImageFiles().get(0).getFilePath()).length() > 0);
        File stat = new File(activity.getFilesDir(), "stat_events.jsonl");
        // Waits for a show report for native1 with ret 1. read returns "" until the file exists.
        AppHarness.await(() -> read(stat).lines().anyMatch(l -> l.contains("\"dataType\":\"" + AdConstants.showEventName + "\"")
                && l.contains("\"adposId\":\"native1\"") && l.contains("\"ret\":\"1\"")));
    }

    // Unknown position, server down and expired ad each answer onAdFailed with their code and message.
    @Test
    public void failuresAnswerTheirCodes() {
        assertEquals("10002 " + AdConstants.msgAdListNull, load("nativeNone"));
        // The server is put back up before the expired case, so 10003 comes from the ad's expiry
        // and not from the network.
        server.setDown(true);
        assertEquals("10001 " + AdConstants.msgNetNull, load("native1"));
        server.setDown(false);
        assertEquals("10003 now time over ad exp time.", load("expired"));
    }

    // A second loadAd inside the interval sends no request.
    @Test
    public void secondLoadInsideTheIntervalSendsNothing() {
        load("native1");
        long sent = requests();
        ad.loadAd();
        AppHarness.await(() -> true);
        // sent being 1 confirms the first load made exactly one request. The second loadAd then
        // adds no request and no result.
        assertEquals(1, sent);
        assertEquals(sent, requests());
        assertEquals(1, results.size());
    }

    private static String read(File f) {
        try {
            // A missing file reads as empty, so callers keep polling instead of failing.
            return f.exists() ? Files.readString(f.toPath()) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
