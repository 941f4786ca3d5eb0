package com.evreren;

import static com.evreren.GameLayerTest.awaitInit;
import static com.evreren.GameLayerTest.fix;
import static com.evreren.GameLayerTest.get;
import static com.evreren.GameLayerTest.launch;
import static com.evreren.GameLayerTest.prefs;
import static com.evreren.GameLayerTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.evreren.stub.StandInPlatform;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Before
    public void setUp() {
        ZData.release();
    }

    @After
    public void tearDown() {
        GameLayerTest.close();
    }

    // The uuid seeds on a valid MAC, else ANDROID_ID; the file is written once and read on later launches.
    @Test
    public void uuidSeedOrderAndFileKept() throws Exception {
        // A fixed ANDROID_ID lets the expected uuid be computed when the MAC is not usable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        start();
        String mac = ZFileUtil.getMacAddress();
        // Seed rule the test expects: the MAC if ZFileUtil accepts it and it holds no 00:00:00:00
        // run, else ANDROID_ID.
        String seed = ZFileUtil.isValidMac(mac) && !mac.contains("00:00:00:00") ? mac : "a1b2c3d4e5f60789";
        String info = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        // Expected uuid is the name-based UUID of the seed plus the Build fields with its four
        // dashes removed, leaving 32 hex characters.
        String uuid = UUID.nameUUIDFromBytes((seed + info).getBytes("utf8")).toString().replace("-", "");
        assertEquals(uuid, ZData.getInstance().getUuid());
        GameLayerTest.close();
        // A new model and ANDROID_ID would change a recomputed uuid, so an unchanged value shows
        // that the saved file was read back.
        ShadowBuild.setModel("other-model");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ffff0000ffff0000");
        awaitInit(launch());
        assertEquals(uuid, ZData.getInstance().getUuid());
    }

    // A cached location older than 10 minutes is dropped and a fresh fix is requested.
    @Test
    public void staleLocationCacheIsNotReused() throws Exception {
        // Cached eleven minutes ago, past the ten-minute limit, so init must not reuse it.
        JSONObject old = new JSONObject().put("city", "旧城").put("province", "旧省")
                .put("time", System.currentTimeMillis() - 11 * 60 * 1000);
        prefs().edit().putString(ZConst.LBS_DATA_KEY, old.toString()).commit();
        MainActivity a = launch();
        AppHarness.await(() -> get(ZData.getInstance(), "lbsInstance") != null);
        // The city stays empty until a fresh fix arrives, so none of the stale cache was taken.
        assertEquals("", ZData.getInstance().getCity());
        fix("江苏省", "南京市");
        awaitInit(a);
        assertEquals("南京市", ZData.getInstance().getCity());
        // The fresh fix overwrites the stale cache entry.
        assertEquals("南京市", new JSONObject(prefs().getString(ZConst.LBS_DATA_KEY, "{}")).getString("city"));
    }

    // Only the text "true" (any case) enables a feature; any meta-data value type is read as text.
    @Test
    public void metaDataOnlyTrueEnables() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
        // "yes" is not "true", so location stays off, while "TRUE" passes the case-insensitive
        // check and the IP lookup runs.
        meta.putString(ZConst.LBS_ENABLE_KEY, "yes");
        meta.putString(ZConst.IP_ENABLE_KEY, "TRUE");
        // An int meta-data value is still read as text, giving the game id "77".
        meta.putInt(ZConst.GAME_ID_KEY, 77);
        // A label given as plain text, with no label resource, is the app name.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo;
        // With labelRes 0, the app name comes from nonLocalizedLabel.
        info.labelRes = 0;
        info.nonLocalizedLabel = "Zyb Text";
        awaitInit(launch());
        ZData d = ZData.getInstance();
        assertEquals("Zyb Text", d.getAppName());
        assertFalse(d.lbsEnable);
        assertNull(get(d, "lbsInstance"));
        assertEquals("77", d.getGameId());
        AppHarness.await(() -> !d.getIp().isEmpty());
    }

    // The function list maps ids to 1/0 (missing value 0); a failed fetch leaves it null and reports success=0.
    @Test
    public void functionListParsing() throws Exception {
        // StandInServer is stopped before this test binds its own server, and it is restarted in
        // finally.
        StandInServer.start().stop();
        String[] answer = new String[1];
        List<String> posts = new CopyOnWriteArrayList<>();
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        portal.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Paths containing GetFunctionListV2 get the current case's answer, and every other
            // path gets code 0; CollectRequest bodies are kept for the success check.
            boolean list = ex.getRequestURI().getPath().contains("GetFunctionListV2");
            if (ex.getRequestURI().getPath().contains("CollectRequest")) {
                posts.add(body);
            }
            byte[] out = (list ? answer[0] : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        portal.start();
        try {
            // Each case is a list response, the expected switches and the text the report must
            // contain. In the first, a true gives 1, b without a value gives 0 and c false gives
            // 0, while a non-zero code or a missing function_list leaves null.
            String[][] cases = {
                {"{\"code\":0,\"data\":{\"function_list\":[{\"id\":\"a\",\"value\":true},{\"id\":\"b\"},{\"id\":\"c\",\"value\":false}]}}",
                    "{\"a\":1,\"b\":0,\"c\":0}", "success=1"},
                {"{\"code\":1}", null, "success=0"},
                {"{\"code\":0,\"data\":{}}", null, "success=0"}};
            for (String[] c : cases) {
                answer[0] = c[0];
                posts.clear();
                ZData.release();
                // The switches are read right after this call, so the fetch must complete inside
                // it; the report post may arrive later, hence the await.
                ZData.getInstance().requestRemoteCfg();
                assertEquals(c[1], ZData.getInstance().getSwitchCfg());
                AppHarness.await(() -> !posts.isEmpty());
                assertTrue(posts.get(0), posts.get(0).contains(c[2]));
            }
        } finally {
            portal.stop(0);
            // Restarts StandInServer for the tests that follow.
            StandInServer.start();
        }
    }

    // Response JSON: login keeps a JSON token's fields, cancel codes get their text, a refused pay echoes the order.
    @Test
    public void loginAndPayResponseJson() throws Exception {
        MainActivity a = start();
        ZGameDelegate d = a.getDelegate();
        JSONObject[] got = new JSONObject[1];
        d.reqLogin(new JSONObject(), r -> got[0] = r);
        // The token JSON's fields are merged into the response, but its errCode does not override
        // the call's SUCCESS.
        d.respLogin(ZErrCodes.SUCCESS, null, "u1", "{\"token\":\"t9\",\"errCode\":5}");
        assertEquals("t9", got[0].getString("token"));
        assertEquals(0, got[0].getInt("errCode"));
        assertEquals("u1", got[0].getString("udid"));
        // A non-JSON token adds nothing, so the cancel response holds just errCode and errMsg: two
        // keys.
        d.respLogin(ZErrCodes.ERR_LOGIN_CANCEL, null, null, "not json");
        assertEquals("用户取消登录", got[0].getString("errMsg"));
        assertEquals(2, got[0].length());
        d.reqPay(new JSONObject(), r -> got[0] = r);
        d.respPay(ZErrCodes.ERR_PAY_CANCEL, null, null, "o1", "a1");
        assertEquals("用户取消支付", got[0].getString("errMsg"));
        // A cancelled pay carries no payno.
        assertFalse(got[0].has("payno"));
        d.setZ3rdPlatform(new StandInPlatform(a, d));
        d.reqPay(new JSONObject().put("orderId", "o2"), r -> got[0] = r);
        // A platform that has not been initialised refuses pay: orderId is echoed, attach falls
        // back to an empty string, and errMsg includes the refusal code.
        assertEquals(ZErrCodes.ERR_PAY_NOT_ACCEPT, got[0].getInt("errCode"));
        assertEquals("o2", got[0].getString("orderId"));
        assertEquals("", got[0].getString("attach"));
        assertEquals("支付失败(code:901 platform not initialized)", got[0].getString("errMsg"));
    }
}
