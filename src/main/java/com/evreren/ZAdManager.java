/*
 * Shows image ads inside a host container and runs each ad's click task. showAd renders a stored
 * config that is unexpired and unshown, or else calls requestConfig, which builds one on a pool
 * thread and hands it to parseConfig. If the image files are not yet under AD_DIR,
 * downloadResources fetches each one on its own pool thread with resumable retries, and
 * onResourceReady renders once the last file is in. A click either opens the task URL or queues an
 * APK with DownloadManager; a receiver opens the package installer view when that download
 * completes.
 */
package com.evreren;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZAdManager {

    /**
     * taskType values: 0 opens taskUrl; 1 downloads the APK at taskUrl unless installPkg is
     * already installed.
     */
    public static final int AD_TASK_TYPE_OPEN_URL = 0;
    public static final int AD_TASK_TYPE_INSTALL = 1;

    /**
     * adType values; only AD_TYPE_IMG produces views in showAdViews, and other types render
     * nothing but still count as shown.
     */
    public static final int AD_TYPE_ANY = 0;
    public static final int AD_TYPE_WEB = 1;
    public static final int AD_TYPE_IMG = 2;
    public static final int AD_TYPE_VIDEO = 3;

    private static ZAdManager instance;
    private AdConfig config;
    /**
     * Id of the most recently enqueued APK, -1 before any; the receiver acts only on a completion
     * broadcast with this id, so a newer enqueue replaces the download it watches.
     */
    private long downloadId = -1;
    /**
     * Registered on the application context at the first APK download and unregistered in release.
     */
    private BroadcastReceiver downloadReceiver;
    /**
     * Target for rendering that finishes asynchronously; hideAd nulls it and container, which
     * stops a later config or download completion from rendering.
     */
    private Activity activity;
    private ViewGroup container;


    /**
     * Creates the single instance on first use; after release, the next call starts with no config
     * and no receiver.
     */
    public static ZAdManager getInstance() {
        if (instance == null) {
            instance = new ZAdManager();
        }
        return instance;
    }

    public static void release(Context context) {
        if (instance != null) {
            if (instance.downloadReceiver != null) {
                // Unregisters on the application context, the same context registerReceiver used
                // in downloadApk.
                context.getApplicationContext().unregisterReceiver(instance.downloadReceiver);
            }
            instance = null;
        }
    }

    /**
     * Runs on a pool thread, builds the config JSON locally and passes its string to parseConfig
     * on that same thread.
     */
    private void requestConfig() {
        ZThreadPool.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                JSONObject testConfig = new JSONObject();
                try {
                    testConfig.put(ZConst.AD_ID_KEY, "1000");
                    JSONArray resUrls = new JSONArray();
                    String imgUrl1 = "http://a3.att.hudong.com/78/17/01300000954945128213178585106.jpg";
                    String imgUrl2 = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2152964562,3978159645&fm=27&gp=0.jpg";
                    resUrls.put(imgUrl1);
                    resUrls.put(imgUrl2);
                    testConfig.put(ZConst.AD_RES_URL_KEY, resUrls);
                    testConfig.put(ZConst.AD_TYPE_KEY, AD_TYPE_IMG);
                    testConfig.put(ZConst.AD_TASK_TYPE_KEY, AD_TASK_TYPE_INSTALL);
                    testConfig.put(ZConst.AD_TASK_URL_KEY, "http://dla.apk8.com:85/apk8/soft/484.apk");
                    testConfig.put(ZConst.AD_INSTALL_PKG_KEY, "com.a.b.c");
                    parseConfig(testConfig.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Any missing required key throws JSONException, which is only logged and leaves the earlier
     * config in place; installPkg is optional and read without throwing.
     */
    private void parseConfig(String result) {
        try {
            JSONObject adInfo = new JSONObject(result);
            AdConfig config = new AdConfig();
            config.adId = adInfo.getString(ZConst.AD_ID_KEY);
            config.adType = adInfo.getInt(ZConst.AD_TYPE_KEY);
            JSONArray resUrls = adInfo.getJSONArray(ZConst.AD_RES_URL_KEY);
            String[] resUrlsArr = new String[resUrls.length()];
            int len = resUrls.length();
            for (int i = 0; i < len; i++) {
                resUrlsArr[i] = resUrls.getString(i);
            }
            config.resUrls = resUrlsArr;

            config.taskType = adInfo.getInt(ZConst.AD_TASK_TYPE_KEY);
            config.taskUrl = adInfo.getString(ZConst.AD_TASK_URL_KEY);
            config.installPkg = adInfo.optString(ZConst.AD_INSTALL_PKG_KEY);
            // The config stays valid for 1000 * 60 * 30 = 1,800,000 ms (30 minutes); after that
            // showAd requests a new one.
            config.expireTime = System.currentTimeMillis() + (1000 * 60 * 30);
            config.shownCount = 0;

            // Stored before the cache check because isCacheReady and downloadResources read
            // this.config.
            this.config = config;

            // With every file cached it renders at once if a target is set; otherwise the
            // downloads start and onResourceReady renders when they finish.
            if (!isCacheReady()) {
                downloadResources();
            } else {
                try {
                    if (this.activity != null && this.container != null) {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAdViews(activity, container);
                            }
                        });
                    }
                } catch (Exception t) {
                }
            }

        } catch (JSONException e) {
            ZLog.logDebug("ZAD get ad config failed.");
        }
    }

    /**
     * Maps each URL to AD_DIR plus the URL's file name and returns false at the first missing
     * file. A null config is not ready, and a config with no URLs counts as ready.
     */
    private boolean isCacheReady() {
        if (this.config == null) {
            return false;
        }
        String[] resUrls = this.config.resUrls;

        for (String url : resUrls) {
            String filename = ZFileUtil.fileNameFromUrl(url);
            String dst = ZConst.AD_DIR + filename;
            File f = new File(dst);

            if (!f.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Starts one pool task per URL. resList is shared by this batch only; each finished URL is
     * removed from it in onResourceReady, and the ad renders when it empties. A URL that fails
     * every attempt, or a call made while storage is not mounted, is never removed, so that batch
     * never renders.
     */
    private void downloadResources() {

        String[] resUrls = config.resUrls;

        final ArrayList<String> resList = new ArrayList<>(resUrls.length);
        for (int i = 0; i < resUrls.length; i++) {
            final String url = resUrls[i];
            resList.add(url);
            ZThreadPool.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
                    if (!sdCardExist) {
                        return;
                    }
                    // name等同于file name
                    String name = ZFileUtil.fileNameFromUrl(url);
                    final String dst = ZConst.AD_DIR + name;
                    File target = new File(dst);
                    // Another task has already finished this file, so it counts as ready without
                    // downloading.
                    if (target.exists()) {
                        // 判断此文件是否存在，如果是的话不需要下载,证明已经下载完成，证明已经有其他任务下载了
                        onResourceReady(resList, url);
                        return;
                    }

                    // Up to three attempts, 3 seconds apart after a failure; success sets tryCount
                    // to 0 to end the loop.
                    int tryCount = 3;
                    // Bytes go to dst plus TMP_SUFFIX and are renamed to dst only after the whole
                    // body is read, so partial data never sits under the final name that
                    // isCacheReady checks.
                    final String tmpFilePath = dst + ZConst.TMP_SUFFIX;
                    while (tryCount > 0) {
                        HttpURLConnection httpURLConnection = null;
                        InputStream is = null;
                        RandomAccessFile accessFile = null;
                        // 本次尝试是否已自行处理了重试计数
                        boolean handled = false;
                        try {
                            if (tryCount > 0) {
                                URL mURL = new URL(url);
                                httpURLConnection = (HttpURLConnection) mURL
                                        .openConnection();
                                httpURLConnection.setConnectTimeout(15000);
                                httpURLConnection.setRequestMethod("GET");
                                long start = 0; //下载开始
                                File f = new File(tmpFilePath);
                                // Resumes from the temp file's length: a 4096-byte partial file
                                // sends "Range: bytes=4096-", and writing continues at offset
                                // 4096.
                                if (f.exists()) {
                                    start = f.length();
                                    if (start > 0)
                                        httpURLConnection.addRequestProperty("Range", String.format("bytes=%s-", start)); //设置http的range访问返回
                                } else {
                                    // 如果不存在建立目录文件
                                    File tDirFile = f.getParentFile();

                                    // Creates AD_DIR on first use so createNewFile has a parent
                                    // directory.
                                    if (!tDirFile.exists())
                                        tDirFile.mkdirs();
                                    f.createNewFile();
                                }
                                // "rwd" mode writes file content to storage synchronously on each
                                // write.
                                accessFile = new RandomAccessFile(f, "rwd");
                                int respCode = httpURLConnection.getResponseCode();
                                if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {
                                    // 200 means the server ignored Range and sent the whole body,
                                    // so the file is truncated and writing restarts at 0; 206
                                    // continues from start.
                                    if (respCode == HttpURLConnection.HTTP_OK) {
                                        // 服务器未按Range续传，返回整个文件，从头写入
                                        start = 0;
                                        accessFile.setLength(0);
                                    }
                                    is = httpURLConnection.getInputStream();
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    while ((len = is.read(buffer)) != -1) {
                                        // Seeking before each write keeps the write position at
                                        // start, which counts the bytes written so far.
                                        accessFile.seek(start);
                                        accessFile.write(buffer, 0, len);
                                        start = start + len;
                                    }
                                    is.close();
                                    accessFile.close();
                                    accessFile = null;
                                    if (httpURLConnection != null) {
                                        httpURLConnection.disconnect();
                                        httpURLConnection = null;
                                    }
                                    // After a successful rename f no longer exists, so the delete
                                    // only removes the temp file when the rename fails.
                                    f.renameTo(target);
                                    f.delete();
                                    tryCount = 0;
                                    // handled tells the finally block that this branch already
                                    // adjusted tryCount, so the attempt is not counted twice.
                                    onResourceReady(resList, url);
                                    handled = true;
                                } else {
                                    if (accessFile != null) {
                                        try {
                                            accessFile.close();
                                            accessFile = null;
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (httpURLConnection != null) {
                                        httpURLConnection.disconnect();
                                    }
                                    // 416 means the requested range lies beyond the server's file,
                                    // for example when the temp file is already full length.
                                    // Deleting it makes the next attempt start at byte 0.
                                    if (respCode == 416) {
                                        // invalid range
                                        f.delete();
                                    }
                                    tryCount--;
                                    if (tryCount > 0) {
                                        SystemClock.sleep(3000);
                                    }
                                    handled = true;
                                }

                            }
                        } catch (Exception e) {

                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                    is = null;
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (accessFile != null) {
                                    accessFile.close();
                                    accessFile = null;
                                }
                            } catch (Exception e) {
                            }
                            // A thrown exception, such as a timeout or I/O error, leaves handled
                            // false, so the attempt is counted here and the task waits 3 seconds
                            // before the next one.
                            if (!handled) {
                                if (httpURLConnection != null) {
                                    httpURLConnection.disconnect();
                                }
                                tryCount--;
                                if (tryCount > 0) {
                                    SystemClock.sleep(3000);
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Synchronized because download tasks on several pool threads call it and change the shared
     * resList. Rendering is posted only when the last URL is removed and a target is still set.
     */
    private synchronized void onResourceReady(ArrayList<String> resList, String url) {
        if (url != null) {
            resList.remove(url);
            if (resList.size() == 0 && this.activity != null && this.container != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showAdViews(activity, container);
                        } catch (Exception t) {
                        }
                    }
                });
            }
        }
    }


    /**
     * Stores the host as the target for async rendering. It renders at once only if a config
     * exists, has never been shown and is not expired; otherwise it requests a new config, which
     * renders into this target when ready.
     */
    protected void showAd(final Activity activity, ViewGroup container) {

        this.activity = activity;
        this.container = container;

        if (this.config != null && this.config.shownCount == 0 && System.currentTimeMillis() <= this.config.expireTime) {
            showAdViews(activity, container);
        } else {
            requestConfig();
        }
    }


    /**
     * Only clears the target: views already added stay in the container, and running downloads
     * continue.
     */
    protected void hideAd() {
        this.activity = null;
        this.container = null;
    }


    /**
     * Posts its work to the UI thread itself, so callers on any thread may use it. shownCount
     * rises after every render, which makes the next showAd request a new config.
     */
    private void showAdViews(final Activity activity, final ViewGroup container) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AD_TYPE_IMG == config.adType) {
                        String[] resArr = config.resUrls;

                        final View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAdClicked(activity);
                            }
                        };

                        //define layout data
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Adds a full-size horizontal row with one 100dp square image for each
                        // resource file that decodes; files whose bitmap loads as null are
                        // skipped.
                        LinearLayout ll = new LinearLayout(activity);
                        ll.setLayoutParams(layoutParams);
                        container.addView(ll);
                        for (String res :
                                resArr) {
                            String filename = ZFileUtil.fileNameFromUrl(res);
                            String path = ZConst.AD_DIR + filename;
                            Bitmap bitmap = ZFileUtil.loadBitmap(path);
                            if (bitmap != null) {
                                ImageView adView = new ImageView(activity);
                                // Width and height are converted from 100 dip to pixels, while the
                                // margins are raw pixels.
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ZFileUtil.dip2px(activity, 100), ZFileUtil.dip2px(activity, 100));
                                lp.setMargins(10, 10, 20, 10);
                                adView.setLayoutParams(lp);
                                adView.setImageBitmap(bitmap);
                                ll.addView(adView);
                                adView.setOnClickListener(listener);
                            }
                        }
                    }
                    config.shownCount++;
                }
            });
        }
    }

    /**
     * Returns without action if the task URL is not valid; for an install task whose installPkg is
     * already installed, a click also does nothing.
     */
    private void onAdClicked(Activity activity) {
        if (activity == null) {
            return;
        }
        int taskType = config.taskType;
        String taskUrl = config.taskUrl;
        if (!ZFileUtil.isValidUrl(taskUrl)) {
            return;
        }
        if (AD_TASK_TYPE_INSTALL == taskType) {
            boolean isInstalled = ZFileUtil.isAppInstalled(activity.getApplicationContext(), config.installPkg);
            if (!isInstalled) {
                downloadApk(activity, taskUrl);
            }
        } else if (taskType == AD_TASK_TYPE_OPEN_URL) {
            ZFileUtil.openUrl(activity, taskUrl);
        }
    }

    /**
     * The receiver is registered once, on the application context, so it outlives this activity.
     * The request runs on Wi-Fi only and saves to the public Downloads directory under the URL's
     * file name.
     */
    private void downloadApk(final Activity activity, String url) {
        //服务
        final DownloadManager downloadManager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        //下载完成的广播
        //添加过滤器，下载的服务
        //注册广播接收下载的状态
        if (downloadReceiver == null) {
            IntentFilter fi = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent i) {
                    // 下载完成
                    long id = i.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Completion broadcasts for other downloads are ignored by comparing the id
                    // with downloadId.
                    if (id == downloadId) {
                        Uri uri = downloadManager.getUriForDownloadedFile(id);
                        if (uri != null) {
                            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is needed because the start comes from the receiver's
                            // context, not from an activity.
                            openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            openFileIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            c.startActivity(openFileIntent);
                        }
                    }
                }
            };
            //注册下载广播
            activity.getApplicationContext().registerReceiver(downloadReceiver, fi);
        }
        //指定下载地址
        Uri uri = Uri.parse(url);
        // 创建请求
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 仅仅在 WIFI 网络下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ZFileUtil.fileNameFromUrl(url));
        request.setMimeType("application/vnd.android.package-archive");
        // Overwrites downloadId, so only the most recent enqueue opens the installer when it
        // completes.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Ad settings for one display cycle: adType and taskType take the constants above, expireTime
     * is an epoch-millisecond deadline, and shownCount counts renders.
     */
    static class AdConfig {
        String adId;
        int adType;
        String[] resUrls;
        int taskType;
        String taskUrl;
        String installPkg;
        long expireTime;
        int shownCount;
    }
}
