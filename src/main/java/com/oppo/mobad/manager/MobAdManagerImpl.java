/*
 * Runs SDK startup and shutdown. init first applies the host's optional logging, network, thread
 * pool and download components to the shared common modules. It then checks the platform version,
 * its arguments, the required permissions and the manifest entries. Only if all of these pass does
 * it set up environment and lifecycle state, mark the SDK initialized, notify the listener and
 * queue a background task. Host interfaces are wrapped in adapter classes that the common modules
 * call, and those adapters call back into the package-visible wrap and convert helpers here. exit
 * tears lifecycle state down only after a successful init.
 */
package com.oppo.mobad.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oppo.cmn.base.app.AppLifecycle;
import com.oppo.cmn.base.log.LogConfig;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.log.Logger;
import com.oppo.cmn.base.net.HttpExecutor;
import com.oppo.cmn.base.net.HttpsExecutor;
import com.oppo.cmn.base.net.NetConfig;
import com.oppo.cmn.base.net.NetManager;
import com.oppo.cmn.base.net.NetRequest;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.cmn.base.pkg.manifest.ManifestTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.cmn.base.thread.ExecutorConfig;
import com.oppo.cmn.base.thread.ThreadPoolTool;
import com.oppo.cmn.common.env.EnvManager;
import com.oppo.cmn.module.download.DownloadEngine;
import com.oppo.cmn.module.download.DownloadManager;
import com.oppo.cmn.module.download.DownloadRequest;
import com.oppo.cmn.module.download.DownloadResponse;
import com.oppo.mobad.activity.AdActivity;
import com.oppo.mobad.api.IInitParams;
import com.oppo.mobad.api.IMobAdManager;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.api.params.IDownloadEngine;
import com.oppo.mobad.api.params.IDownloadRequest;
import com.oppo.mobad.api.params.IDownloadResponse;
import com.oppo.mobad.api.params.IHttpExecutor;
import com.oppo.mobad.api.params.IHttpsExecutor;
import com.oppo.mobad.api.params.ILog;
import com.oppo.mobad.api.params.INetRequest;
import com.oppo.mobad.api.params.INetResponse;
import com.oppo.mobad.event.SdkSwitches;
import com.oppo.mobad.service.AdService;

public final class MobAdManagerImpl implements IMobAdManager {
    // Five days in milliseconds.
    static final long CACHE_EXPIRY_MS = 432000000;
    /**
     * Checked after NORMAL_PERMISSIONS, so when both checks would fail, the normal-permission
     * failure is the one reported.
     */
    private static final String[] DANGEROUS_PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] NORMAL_PERMISSIONS = {"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.INTERNET"};
    private static final String TAG = "InterMobAdManager";
    /**
     * Application context, set only once init has passed the version and argument checks; it stays
     * set even if a later check fails.
     */
    private Context context;
    private int sdkType;

    public MobAdManagerImpl(int sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * The private wrap helpers map null to null, so a component the host leaves out reaches the
     * common module's config as null rather than as an adapter.
     */
    private Logger wrapLog(ILog ilog) {
        if (ilog != null) {
            return new LogAdapter(this, ilog);
        }
        return null;
    }

    private HttpExecutor wrapHttpExecutor(IHttpExecutor iHttpExecutor) {
        if (iHttpExecutor != null) {
            return new HttpExecutorAdapter(this, iHttpExecutor);
        }
        return null;
    }

    private HttpsExecutor wrapHttpsExecutor(IHttpsExecutor iHttpsExecutor) {
        if (iHttpsExecutor != null) {
            return new HttpsExecutorAdapter(this, iHttpsExecutor);
        }
        return null;
    }

    /**
     * Used by both executor adapters to turn a host reply into a NetResponse, copying the code,
     * error message, content length, headers and input stream; a null reply gives null.
     */
    static NetResponse toNetResult(INetResponse iNetResponse) {
        if (iNetResponse != null) {
            return new NetResponse.Builder().setCode(iNetResponse.getCode()).setErrMsg(iNetResponse.getErrMsg()).setContentLength(iNetResponse.getContentLength()).setHeaderMap(iNetResponse.getHeaderMap()).setInputStream(iNetResponse.getInputStream()).build();
        }
        return null;
    }

    /**
     * Used by DownloadEngineAdapter; only the success flag and content length are carried over,
     * and a null reply gives null.
     */
    static DownloadResponse toDownloadResult(IDownloadResponse iDownloadResponse) {
        if (iDownloadResponse != null) {
            return new DownloadResponse.Builder().setSuccess(iDownloadResponse.isSuccess()).setContentLength(iDownloadResponse.contentLength()).build();
        }
        return null;
    }

    private DownloadEngine wrapDownloadEngine(IDownloadEngine iDownloadEngine) {
        if (iDownloadEngine != null) {
            return new DownloadEngineAdapter(this, iDownloadEngine);
        }
        return null;
    }

    /**
     * Package-visible so DownloadEngineAdapter can call it on every download; each call makes a
     * fresh adapter over the same request.
     */
    IDownloadRequest wrapDownloadRequest(DownloadRequest request) {
        if (request != null) {
            return new DownloadRequestAdapter(this, request);
        }
        return null;
    }

    /**
     * Called by the HTTP, HTTPS and download-request adapters for each request they pass on; null
     * in gives null out.
     */
    INetRequest wrapNetRequest(NetRequest netRequest) {
        if (netRequest != null) {
            return new NetRequestAdapter(this, netRequest);
        }
        return null;
    }

    /**
     * SdkInitTask runs on the ThreadPoolTool pool that initSdkSettings configured with the host's
     * executors, so this call depends on that step having run first.
     */
    private void startBackgroundInit(Context context) {
        ThreadPoolTool.execute(new SdkInitTask(this, context));
    }

    /**
     * Runs on every init call, including calls that later fail a check. Logging is configured
     * first, so the warnings init writes afterwards use this configuration. If any step throws,
     * the remaining steps are skipped and the error goes to the platform Log, because LogTool may
     * not be set up yet.
     */
    private void initSdkSettings(IInitParams iInitParams) {
        if (iInitParams != null) {
            try {
                LogConfig.Builder builder = new LogConfig.Builder().setDebug(iInitParams.isDebug()).setPrefix("mob_ad");
                ILog iLog = iInitParams.getILog();
                LogConfig logConfig = builder.setLogger(iLog != null ? wrapLog(iLog) : null).build().normalize();
                // The same debug flag turns on both debug logging and the environment debug mode.
                if (iInitParams.isDebug()) {
                    EnvManager.enableDebug();
                }
                LogTool.init(logConfig);
                NetConfig netConfig = new NetConfig.Builder().setHttpExecutor(wrapHttpExecutor(iInitParams.getIHttpExecutor())).setHttpsExecutor(wrapHttpsExecutor(iInitParams.getIHttpsExecutor())).build();
                NetManager.init(netConfig);
                ThreadPoolTool.init(new ExecutorConfig.Builder().setBizExecutorService(iInitParams.getBizExecutorService()).setIoExecutorService(iInitParams.getIoExecutorService()).setNetExecutorService(iInitParams.getNetExecutorService()).build());
                DownloadManager.setDownloadEngine(wrapDownloadEngine(iInitParams.getIDownloadEngine()));
                SdkSwitches.setUseOtherModels(iInitParams.isUseOtherModels());
            } catch (Exception e) {
                Log.w(TAG, "", e);
            }
        }
        // Written with the platform Log on every call, including when iInitParams is null and
        // nothing is configured.
        Log.d(TAG, "initSdkSettings");
    }

    private static NetResponse convert(INetResponse iNetResponse) {
        if (iNetResponse != null) {
            return new NetResponse.Builder().setCode(iNetResponse.getCode()).setErrMsg(iNetResponse.getErrMsg()).setContentLength(iNetResponse.getContentLength()).setHeaderMap(iNetResponse.getHeaderMap()).setInputStream(iNetResponse.getInputStream()).build();
        }
        return null;
    }

    private static DownloadResponse convert(IDownloadResponse iDownloadResponse) {
        if (iDownloadResponse != null) {
            return new DownloadResponse.Builder().setSuccess(iDownloadResponse.isSuccess()).setContentLength(iDownloadResponse.contentLength()).build();
        }
        return null;
    }

    /**
     * Does nothing on an unsupported platform version or before a successful init. Lifecycle
     * teardown receives the application context, and any exception is only logged.
     */
    @Override
    public final void exit(Context context) {
        if (SdkSwitches.isSupportedSdkVersion()) {
            try {
                if (SdkSwitches.isInitSuccess()) {
                    AppLifecycle.exit(context.getApplicationContext());
                }
            } catch (Exception e) {
                LogTool.e(TAG, "", e);
            }
        }
    }

    /**
     * Reports a fixed version code only on a supported platform and 0 otherwise; getSdkVerName
     * likewise falls back to an empty string.
     */
    @Override
    public final int getSdkVerCode() {
        if (SdkSwitches.isSupportedSdkVersion()) {
            return 251;
        }
        return 0;
    }

    @Override
    public final String getSdkVerName() {
        if (SdkSwitches.isSupportedSdkVersion()) {
            return "oppo_mobad_v251_2018_04_15_release";
        }
        return "";
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is logged as a warning and
     * passed to the listener's onFailed. The order is: platform version, then a null context or
     * empty appId, then normal and dangerous permissions, then AdActivity and AdService in the
     * manifest. The listener may be null, in which case failures are only logged.
     */
    @Override
    public final void init(Context context, String appId, IInitParams iInitParams, IInitListener iInitListener) {
        initSdkSettings(iInitParams);
        if (!SdkSwitches.isSupportedSdkVersion()) {
            LogTool.w(TAG, "init sdk failed! sdk not support android sdk version <14 .");
            if (iInitListener != null) {
                iInitListener.onFailed("init sdk failed! sdk not support android sdk version <14 .");
            }
            return;
        }
        if (context == null || StringTool.isEmpty(appId)) {
            LogTool.w(TAG, "init sdk failed! context or appId is null.");
            if (iInitListener != null) {
                iInitListener.onFailed("init sdk failed! context or appId is null.");
            }
            return;
        }
        try {
            this.context = context.getApplicationContext();
            // The appId is stored before the permission checks, so it stays recorded even when
            // init fails below.
            SdkSwitches.setAppId(appId);
            if (!SdkSwitches.hasPermissions(this.context, NORMAL_PERMISSIONS)) {
                LogTool.w(TAG, "init sdk failed! don't have some need normal permission.");
                if (iInitListener != null) {
                    iInitListener.onFailed("init sdk failed! don't have ACCESS_NETWORK_STATE or ACCESS_WIFI_STATE or INTERNET permission.");
                }
                return;
            }
            if (!SdkSwitches.hasPermissions(this.context, DANGEROUS_PERMISSIONS)) {
                LogTool.w(TAG, "init sdk failed! don't have some need dangerous permission");
                if (iInitListener != null) {
                    iInitListener.onFailed("init sdk failed! don't have READ_PHONE_STATE or WRITE_EXTERNAL_STORAGE dangerous permission");
                }
                return;
            }
            if (this.context == null || !ManifestTool.hasActivity(this.context, new Intent(this.context, AdActivity.class))) {
                LogTool.w(TAG, "init sdk failed! AdActivity don't find in AndroidManifest.xml.");
                if (iInitListener != null) {
                    iInitListener.onFailed("init sdk failed! AdActivity don't find in AndroidManifest.xml.");
                }
                return;
            }
            if (!ManifestTool.hasService(this.context, new Intent(this.context, AdService.class))) {
                LogTool.w(TAG, "init sdk failed! AdService don't find in AndroidManifest.xml.");
                if (iInitListener != null) {
                    iInitListener.onFailed("init sdk failed! AdService don't find in AndroidManifest.xml.");
                }
                return;
            }
            // Environment and lifecycle are set up before markInitialized, so once isInitSuccess
            // reports true, exit can rely on AppLifecycle having been initialized.
            LogTool.d(TAG, "init sdk success.");
            EnvManager.init(this.context);
            AppLifecycle.init(this.context);
            SdkSwitches.markInitialized();
            // onSuccess runs synchronously before startBackgroundInit, so whatever the listener
            // does there happens before the background task is submitted.
            if (iInitListener != null) {
                iInitListener.onSuccess();
            }
            startBackgroundInit(this.context);
        } catch (Exception e) {
            LogTool.e(TAG, "init", e);
        }
    }
}
