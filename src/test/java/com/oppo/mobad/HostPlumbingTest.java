/*
 * Checks that the host's logger, HTTP and HTTPS executors and download engine, handed to
 * MobAdManagerImpl.init through an IInitParams proxy, carry the library's work. Each fake adds a
 * line to seen and then does the real work with HttpURLConnection or a URL stream. The test
 * asserts which lines appeared, covering a failed and a successful init, an ad fetch with its
 * material download, and a package channel lookup. After each test the library's static log,
 * network and download settings are reset so other tests use the defaults.
 */
package com.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarotec.zyb.AppHarness;
import com.brarotec.zyb.MainActivity;
import com.oppo.cmn.base.log.LogConfig;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.net.NetManager;
import com.oppo.cmn.module.download.DownloadManager;
import com.oppo.mobad.api.IInitParams;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.api.params.IDownloadEngine;
import com.oppo.mobad.api.params.IDownloadResponse;
import com.oppo.mobad.api.params.IHttpExecutor;
import com.oppo.mobad.api.params.IHttpsExecutor;
import com.oppo.mobad.api.params.ILog;
import com.oppo.mobad.api.params.INetRequest;
import com.oppo.mobad.api.params.INetResponse;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.helper.CpdHandler;
import com.oppo.mobad.manager.MobAdManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HostPlumbingTest {
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private Application app;

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // A dynamic proxy for one interface; the handler picks each method's answer by name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    /** The host's HTTP client: records the request and runs it. */
    private INetResponse run(String kind, INetRequest request) throws Exception {
        // Recorded as "kind METHOD url", the form the assertions match exactly.
        seen.add(kind + " " + request.getMethod() + " " + request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setRequestMethod(request.getMethod());
        if (request.getHeaderMap() != null) {
            request.getHeaderMap().forEach(conn::setRequestProperty);
        }
        if (request.getData() != null) {
            // Output must be enabled before getOutputStream, and the body is written before the
            // response code is read.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getData());
            }
        }
        int code = conn.getResponseCode();
        // HttpURLConnection throws from getInputStream for codes of 400 and above, so those read
        // the error stream.
        InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        // The response answers getCode with the status, getContentLength with -1, getInputStream
        // with the body, and every other method with null.
        return proxy(INetResponse.class, (p, m, a) -> m.getName().equals("getCode") ? code
                : m.getName().equals("getContentLength") ? -1L : m.getName().equals("getInputStream") ? body : null);
    }

    /**
     * Copies the URL's stream to the save path, replacing any existing file; a failure is rethrown
     * as IllegalStateException, and success is always reported, with the saved file's length.
     */
    private final IDownloadEngine engine = (context, request) -> {
        seen.add("download " + request.getINetQuest().getUrl());
        try (InputStream in = new URL(request.getINetQuest().getUrl()).openStream()) {
            Files.copy(in, new File(request.getSavePath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new IDownloadResponse() {
            public boolean isSuccess() { return true; }
            public long contentLength() { return new File(request.getSavePath()).length(); }
        };
    };

    /**
     * Keyed by the IInitParams getter names. The logger records the method name and first two
     * arguments and returns null. Each executor runs the request in its third argument for execute
     * and records any other method as shutDown.
     */
    private final Map<String, Object> host = Map.of(
            "getILog", proxy(ILog.class, (p, m, a) -> seen.add("log " + m.getName() + " " + a[0] + " " + a[1]) ? null : null),
            "getIHttpExecutor", proxy(IHttpExecutor.class, (p, m, a) -> m.getName().equals("execute")
                    ? run("http", (INetRequest) a[2]) : seen.add("http shutDown") ? null : null),
            "getIHttpsExecutor", proxy(IHttpsExecutor.class, (p, m, a) -> m.getName().equals("execute")
                    ? run("https", (INetRequest) a[2]) : seen.add("https shutDown") ? null : null),
            "getIDownloadEngine", engine);

    @Before
    public void setUp() {
        activity = AppHarness.launch().get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreLibraryDefaults() {
        // Resets the static logger, network and download engine that init replaced.
        LogTool.init(new LogConfig.Builder().build());
        NetManager.init(null);
        DownloadManager.setDownloadEngine(null);
    }

    @Test
    public void callersLogHttpAndDownloadsCarryTheLibraryWork() {
        // Boolean getters answer false; every other getter is looked up by name in host, and
        // unknown names give null.
        IInitParams params = proxy(IInitParams.class, (p, m, a) -> m.getReturnType() == boolean.class ? false : host.get(m.getName()));
        List<String> answers = new CopyOnWriteArrayList<>();
        IInitListener listener = new IInitListener() {
            public void onSuccess() { answers.add("success"); }
            public void onFailed(String reason) { answers.add(reason); }
        };
        MobAdManagerImpl manager = new MobAdManagerImpl(0);
        manager.init(activity, null, params, listener);
        // The failed init is logged through the host logger at level w with the manager's tag.
        assertTrue(seen.contains("log w mob_ad_InterMobAdManager init sdk failed! context or appId is null."));
        manager.init(activity, "3001", params, listener);
        // Index 1 is the second init's answer, after the first init's failure.
        assertEquals("success", answers.get(1));
        AdItemData item = FetchAndReportTest.item(app, "banner2");
        // The fetch is an HTTPS POST to the show URL, after which the HTTPS executor is shut down.
        assertTrue(seen.contains("https POST https://uapi.ads.example/union/ads/v1/show"));
        assertTrue(seen.contains("https shutDown"));
        assertTrue(seen.contains("download http://cdn.ads.example/material/banner2.png"));
        // The material went through the host's download engine to the item's file path.
        assertTrue(new File(item.getImageFiles().get(0).getFilePath()).isFile());
        new CpdHandler(app).fetchPkgChannel("com.example.game", (pkg, channel) -> seen.add("channel " + channel));
        AppHarness.await(() -> seen.contains("channel cpd_ch_9"));
        // The channel lookup is an HTTPS GET with the package name as query parameter.
        assertTrue(seen.contains("https GET https://adx.ads.example/cpd/thdpkg?pkgName=com.example.game"));
    }
}
