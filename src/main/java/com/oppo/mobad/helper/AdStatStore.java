/*
 * Turns one fetchAd call into a single result. A Fetch task makes the request on the net pool
 * while a timeout task on a shared daemon timer races it, and an atomic flag lets only the first
 * of the two reach the listener. The net thread parses the answer, maps each ad's JSON to an
 * AdItemData and downloads its images, icons and video one at a time through the material cache,
 * so slow downloads use up the same timeout. An ad whose materials fail is dropped without failing
 * the others, and the listener runs on whichever thread, timer or net, delivers first.
 */
package com.oppo.mobad.helper;

import android.content.Context;

import com.oppo.cmn.base.codec.DigestTool;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.net.NetRequest;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.cmn.base.net.NetTool;
import com.oppo.cmn.base.net.ssl.SslTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.cmn.base.thread.TaskExecutor;
import com.oppo.cmn.module.download.DownloadManager;
import com.oppo.cmn.module.download.DownloadRequest;
import com.oppo.cmn.module.download.DownloadResponse;
import com.oppo.mobad.biz.core.MaterialFileProvider;
import com.oppo.mobad.biz.fetch.FetchAdListener;
import com.oppo.mobad.biz.material.FetchAdResponse;
import com.oppo.mobad.biz.material.MaterialFileEntity;
import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.biz.proto.MaterialFile;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.util.AdUrlUtils;
import com.oppo.mobad.callback.AdActionListener;
import com.oppo.mobad.event.AdConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches ads from the ad server (AdUrlUtils.getShowUrl): posts the RequestParams as JSON, hands the
 * parsed answer to a FetchAdListener that downloads every material file into the material cache and
 * builds the AdData. The AdActionListener hears exactly once: 10000 with the data, the server's own
 * code, 10001 (no answer), 10002 (no ads), 10004 (no ad with all its materials, or the timeout) or
 * -1 (an exception). A result after the timeout is dropped.
 */
public final class AdStatStore implements AdStatHelper {
    private static final String TAG = "AdStatStore";
    private static final String MSG_TIMEOUT = "fetch ad timeout.";
    /**
     * One daemon thread serves the timeouts of all fetches, so it never keeps the process alive
     * and must not die from a listener exception.
     */
    private static final Timer TIMER = new Timer("mob_ad_fetch_timeout", true);
    private final Context context;

    public AdStatStore(Context context) {
        this.context = context;
    }

    /**
     * files dir/mob_ad/.material: the downloaded materials, named by their md5 (or the md5 of the url
     * when the server gives none). SdkInitTask deletes the old ones.
     */
    public static File getMaterialDir(Context context) {
        return new File(new File(context.getFilesDir(), AdConstants.cacheDirName), AdConstants.dirSuffixMaterial);
    }

    @Override
    public void fetchAd(String posId, RequestParams params, AdActionListener listener, long timeoutMs) {
        final Fetch fetch = new Fetch(posId, params, listener);
        // The timeout is armed before the task is queued, so time spent waiting in the net pool
        // counts too. Timer rejects negative delays, so zero or negative timeouts are raised to 1
        // ms, e.g. -5 becomes 1.
        TIMER.schedule(fetch.timeout, Math.max(1, timeoutMs));
        TaskExecutor.executeNetTask(fetch);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it even when reading throws.
     */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end, not per chunk, keeps a multi-byte character that spans two
            // 8192-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String fileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
        }
        // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits; a
        // digest starting with 0x0a prints as "0a..." rather than "a...".
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * A missing array gives an empty list. optString turns a non-string entry into its text form
     * and a null entry into "".
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * One fetch: runs on the net pool, and its timeout task races it for the single delivery.
     */
    private final class Fetch implements Runnable, FetchAdListener {
        final String posId;
        final RequestParams params;
        final AdActionListener listener;
        /**
         * Set once by the first deliver call; later calls, from the other thread or from a failing
         * path, are dropped.
         */
        final AtomicBoolean done = new AtomicBoolean(false);
        final TimerTask timeout = new TimerTask() {
            @Override
            public void run() {
                LogTool.warn(TAG, "fetchAd posId=" + posId + " timeout");
                try {
                    deliver(AdConstants.err10004, MSG_TIMEOUT, null);
                } catch (Exception e) {
                    // keeps the shared timer thread alive
                    LogTool.warn(TAG, "timeout listener", e);
                }
            }
        };

        Fetch(String posId, RequestParams params, AdActionListener listener) {
            this.posId = posId;
            this.params = params;
            this.listener = listener;
        }

        void deliver(int code, String msg, AdData adData) {
            // The compareAndSet decides the race between the timer thread and the net thread, so
            // only one of them gets to call onResult.
            if (done.compareAndSet(false, true)) {
                // Cancelling stops a timeout that has not run yet. It does nothing when the
                // timeout is the caller, since its run has already begun.
                timeout.cancel();
                LogTool.debug(TAG, "fetchAd posId=" + posId + " code=" + code + ",msg=" + msg);
                // If the listener throws here, run's catch calls deliver again, but done is
                // already set, so no second result follows.
                if (listener != null) {
                    listener.onResult(code, msg, adData);
                }
            }
        }

        @Override
        public void run() {
            try {
                FetchAdResponse response = request();
                if (response == null) {
                    deliver(AdConstants.err10001, AdConstants.msgNetNull, null);
                } else {
                    onResult(posId, response);
                }
            } catch (Exception e) {
                LogTool.warn(TAG, "fetchAd posId=" + posId, e);
                // Any exception on the net path, from the request, parsing or building items, ends
                // as the generic failure code.
                deliver(AdConstants.errInvalid, AdConstants.msgUnknownError, null);
            }
        }

        private FetchAdResponse request() throws Exception {
            // In the dev environment the request uses the SslTool socket factory and hostname
            // verifier; otherwise both are left null for the builder.
            boolean dev = AdUrlUtils.isFetchAdDevEnv(context);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            NetRequest request = new NetRequest.Builder().setUrl(AdUrlUtils.getShowUrl(context)).setRequestType(1)
                    .setMethod("POST").setHeaderMap(headers).setData(params.toJson().toString().getBytes("UTF-8"))
                    .setSslSocketFactory(dev ? SslTool.getSslContext().getSocketFactory() : null)
                    .setHostnameVerifier(dev ? SslTool.getHostnameVerifier() : null).build();
            long handle = NetTool.newRequestHandle();
            try {
                NetResponse response = NetTool.execute(context, handle, request);
                // A non-200 status or an empty body turns into null, which run reports as 10001.
                if (response == null || response.code != HttpURLConnection.HTTP_OK || response.getInputStream() == null) {
                    LogTool.warn(TAG, "fetchAd posId=" + posId + " net response " + (response != null ? response.code : "null"));
                    return null;
                }
                return FetchAdResponse.parse(readText(response.getInputStream()));
            } finally {
                // The handle is released on every path, including when execute or parsing throws.
                NetTool.releaseRequestHandle(handle);
            }
        }

        /**
         * The server's answer: its failures are passed on; each ad whose materials all arrive becomes
         * an item.
         */
        @Override
        public void onResult(String posId, FetchAdResponse response) {
            LogTool.debug(TAG, "onResult posId=" + posId + ",response=" + response);
            // Any code other than the success code is passed on with the server's message and no
            // data.
            if (response.getCode() != AdConstants.errBase) {
                deliver(response.getCode(), response.getMsg(), null);
                return;
            }
            // A successful answer with an empty ad list is reported as 10002.
            if (response.getAds().isEmpty()) {
                deliver(AdConstants.err10002, AdConstants.msgAdListNull, null);
                return;
            }
            List<AdItemData> items = new ArrayList<>();
            for (JSONObject ad : response.getAds()) {
                // Once the timeout has delivered, the loop stops before the next ad, so no more
                // materials are downloaded for a result nobody will get.
                if (done.get()) {
                    return;
                }
                AdItemData item = toItem(ad, response);
                if (item != null) {
                    items.add(item);
                }
            }
            // 10004 covers the case where ads came back but none had all its materials, e.g. three
            // ads whose every image download failed.
            if (items.isEmpty()) {
                deliver(AdConstants.err10004, AdConstants.msgItemListNull, null);
            } else {
                // Only the ads that survived are in the list, so the data can hold fewer items
                // than the server sent.
                deliver(response.getCode(), response.getMsg(),
                        new AdData(response.getCode(), response.getMsg(), response.getRespId(), response.getExpTime(), items));
            }
        }

        private AdItemData toItem(JSONObject ad, FetchAdResponse response) {
            AdItemData item = new AdItemData();
            item.setAdId(ad.optString("adId"));
            // An ad without its own posId takes the one this fetch was made for.
            item.setPosId(ad.optString("posId", posId));
            item.setAdSource(ad.optString("adSource"));
            item.setPlanId(ad.optString("planId"));
            item.setMtId(ad.optString("mtId"));
            item.setTraceId(ad.optString("traceId"));
            item.setCreativeId(ad.optString("creativeId"));
            item.setExtra(ad.optString("extra"));
            item.setStatData(ad.optString("statData"));
            item.setTitle(ad.optString("title"));
            item.setDescription(ad.optString("desc"));
            item.setTargetUrl(ad.optString("targetUrl"));
            item.setCreativeType(ad.optInt("creativeType"));
            item.setMaterialType(ad.optInt("materialType"));
            item.setClickActionType(ad.optInt("clickActionType"));
            item.setPkgName(ad.optString("pkgName"));
            item.setChannel(ad.optString("channel"));
            item.setExtraUrl(ad.optString("extraUrl"));
            item.setInstantAppId(ad.optString("instantAppId"));
            item.setInstantAppKey(ad.optString("instantAppKey"));
            item.setTraceInfo(ad.optString("traceInfo"));
            item.setReqInterval(ad.optLong("reqInterval"));
            item.setExposeValidMinutes(ad.optLong("exposeValidMinutes"));
            item.setClickValidMinutes(ad.optLong("clickValidMinutes"));
            item.setShowLogo(ad.optBoolean("showLogo"));
            item.setShowSkipBtn(ad.optBoolean("showSkipBtn"));
            item.setShowDuration(ad.optInt("showDuration"));
            item.setCloseType(ad.optInt("closeType"));
            item.setButtonText(ad.optString("buttonText"));
            item.setBrandName(ad.optString("brandName"));
            item.setExposeMonitorUrls(strings(ad.optJSONArray("exposeMonitorUrls")));
            item.setClickMonitorUrls(strings(ad.optJSONArray("clickMonitorUrls")));
            item.setCloseMonitorUrls(strings(ad.optJSONArray("closeMonitorUrls")));
            // Response id and expiry come from the whole answer and are the same on every item;
            // receive time is when this item was built.
            item.setRespId(response.getRespId());
            item.setExpireTime(response.getExpTime());
            item.setReceiveTime(System.currentTimeMillis());
            // An absent image or icon array gives an empty list, which still counts as success;
            // null means one of its files failed.
            List<MaterialFileData> images = files(ad.optJSONArray("imgFiles"));
            List<MaterialFileData> icons = files(ad.optJSONArray("iconFiles"));
            JSONObject video = ad.optJSONObject("videoFile");
            MaterialFileData videoFile = video != null ? file(video) : null;
            // A missing video is allowed, but a video that is listed and fails to download drops
            // the whole ad.
            if (images == null || icons == null || (video != null && videoFile == null)) {
                LogTool.warn(TAG, "materials of adId=" + item.getAdId() + " not downloaded, ad dropped");
                return null;
            }
            item.setImageFiles(images);
            item.setIconFiles(icons);
            item.setVideoFile(videoFile);
            return item;
        }

        /**
         * All files of the array, or null when one of them fails.
         */
        private List<MaterialFileData> files(JSONArray array) {
            List<MaterialFileData> list = new ArrayList<>();
            // A non-object entry in the array counts as a failed file and fails the whole list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                MaterialFileData file = json != null ? file(json) : null;
                if (file == null) {
                    return null;
                }
                list.add(file);
            }
            return list;
        }

        private MaterialFileData file(JSONObject json) {
            // Missing url or md5 become empty strings, which download treats as no url or no
            // checksum.
            MaterialFileEntity entity = new MaterialFileEntity(new MaterialFile(json.optString("url"), json.optString("md5")));
            String path = download(entity);
            return path != null ? new MaterialFileData(entity.getUrl(), entity.getMd5(), path) : null;
        }

        /**
         * The file's path in the material cache: reused when its content matches the md5, else
         * downloaded and checked. Null on failure.
         */
        private String download(MaterialFileProvider material) {
            String url = material.getUrl();
            String md5 = material.getMd5();
            // Without a url there is nothing to fetch, so the file fails.
            if (StringTool.isEmpty(url)) {
                return null;
            }
            try {
                File dir = getMaterialDir(context);
                // With no md5 the file is named by a digest of its url, so the same url always
                // maps to the same file name.
                String name = StringTool.isEmpty(md5) ? DigestTool.digest(url) : md5;
                File target = new File(dir, name);
                // A cached file is reused only when a checksum is given and matches. Files named
                // by url have no checksum to check, so they are downloaded again each time.
                if (!StringTool.isEmpty(md5) && target.isFile() && md5.equalsIgnoreCase(fileMd5(target))) {
                    // Refreshing the modification time marks the reused file as recent for the
                    // cleanup of old materials.
                    target.setLastModified(System.currentTimeMillis());
                    return target.getAbsolutePath();
                }
                // The directory may not exist yet on the first download.
                dir.mkdirs();
                DownloadRequest request = new DownloadRequest();
                request.dir = dir.getAbsolutePath();
                request.fileName = name;
                request.savePath = target.getAbsolutePath();
                request.md5 = md5;
                request.netRequest = new NetRequest.Builder().setUrl(url).setRequestType(1).setMethod("GET").build();
                DownloadResponse response = DownloadManager.download(context, request);
                // A reported success still has to leave a file at the target path and, when a
                // checksum was given, match it.
                if (response != null && response.isSuccess() && target.isFile()
                        && (StringTool.isEmpty(md5) || md5.equalsIgnoreCase(fileMd5(target)))) {
                    return target.getAbsolutePath();
                }
                LogTool.warn(TAG, "download material " + url + " failed");
                // Removes a partial or mismatched file so later fetches do not find it in the
                // cache.
                target.delete();
            } catch (Exception e) {
                // An exception here, e.g. while hashing the file, gives null without deleting the
                // target.
                LogTool.warn(TAG, "download material " + url, e);
            }
            return null;
        }
    }
}
