/*
 * Drives one splash ad from creation to dismissal. The constructor shows placeholder title and
 * description material, then either requests an ad or queues a failure message on the handler, so
 * the listener hears of the failure only after construction returns. A fetch result reaches
 * onResult, which hands it to SplashResultRunnable on the UI thread to show or reject it. View
 * callbacks then report exposure, clicks and dismissal. The inherited loaded flag is set by
 * destroyAd, after which the view callbacks do nothing, and the dismissed flag limits
 * onAdDismissed to one call.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.cmn.base.util.app.AppTool;
import com.oppo.mobad.api.ad.ISplashAd;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdExtraData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.event.SdkSwitches;

public class SplashAdImpl extends SplashBaseAd implements ISplashAd {
    private static final String TAG = "InterSplashAd";
    static final int MSG_FAIL = 0;
    private boolean dismissed = false;
    /**
     * Built on the constructing thread, so the handler uses that thread's looper. Failures sent
     * from the constructor are therefore delivered only after it returns and the caller holds the
     * instance.
     */
    private final Handler handler = new SplashMessageHandler(this);

    public SplashAdImpl(int type, Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(type, activity, posId, listener, params);
        if (SdkSwitches.isInitSuccess()) {
            if (!this.loaded) {
                // Placeholder material is shown before any check, so it appears even when the
                // request below is refused. An empty title falls back to the cleaned app name.
                String title = StringTool.isNullOrEmpty(this.adParams.title) ? this.getDefaultTitle() : this.adParams.title;
                String desc = StringTool.isNullOrEmpty(this.adParams.desc) ? "欢迎使用" : this.adParams.desc;
                LogTool.debug("InterSplashAd", "title=" + title + ",desc=" + desc);
                this.splashView.showMaterial(new AdExtraData(title, desc));
                long now = SystemClock.elapsedRealtime();
                // The last request time is stored only after a request actually goes out, so
                // refused attempts do not extend the throttling window.
                if (this.meetLimitFrequency(now)) {
                    // A zero result lets the request proceed. Any other code is sent as a failure
                    // with the text from getErrorMessage.
                    int code = this.checkAdSupport(3);
                    if (code == 0) {
                        this.requestAd();
                        this.setLastReqAdTime(now);
                    } else {
                        Message message = this.handler.obtainMessage(MSG_FAIL);
                        message.obj = "code=" + code + ",msg=" + this.getErrorMessage(code);
                        this.handler.sendMessage(message);
                    }
                } else {
                    Message message = this.handler.obtainMessage(MSG_FAIL);
                    message.obj = "code=11003,msg=you request ad too often.";
                    this.handler.sendMessage(message);
                }
            } else {
                // A true loaded flag is reported as destroyed, the same state that destroyAd sets.
                Message message = this.handler.obtainMessage(MSG_FAIL);
                message.obj = "code=11001,msg=ad has destroyed.";
                this.handler.sendMessage(message);
            }
        } else {
            Message message = this.handler.obtainMessage(MSG_FAIL);
            message.obj = "code=11000,msg=init sdk failed.";
            this.handler.sendMessage(message);
        }

    }

    /**
     * The click is reported with its validity first, then the listener is told; the listener hears
     * invalid clicks too.
     */
    private void notifyAdClick(AdItemData adItemData, boolean validClick, int[] coordinate) {
        this.handleAdClick(adItemData, validClick, coordinate);
        this.getAdListener().onAdClick();
    }

    private void requestAd() {
        // Passes this instance as the callback, together with the caller's fetch timeout.
        this.statHelper.fetchAd(this.posId, this.getRequestParams(), this, this.adParams.fetchTimeout);
    }

    /**
     * Shows the same fallback title and description as the constructor does.
     */
    private void dispatchAppInfo() {
        String title = StringTool.isNullOrEmpty(this.adParams.title) ? this.getDefaultTitle() : this.adParams.title;
        String desc = StringTool.isNullOrEmpty(this.adParams.desc) ? "欢迎使用" : this.adParams.desc;
        LogTool.debug("InterSplashAd", "title=" + title + ",desc=" + desc);
        this.splashView.showMaterial(new AdExtraData(title, desc));
    }

    // App label with any bracketed part and anything from the first dash on removed.
    private String getDefaultTitle() {
        String appName = AppTool.getAppName(this.context, this.context.getPackageName());
        try {
            if (!StringTool.isNullOrEmpty(appName) && appName.length() > 0) {
                // Example: "Foo(Lite)-Beta" loses "(Lite)" and becomes "Foo-Beta"; the dash cut
                // below then leaves "Foo".
                int firstEnglishParenthesesIndex = appName.indexOf("(");
                int lastEnglishParenthesesIndex = appName.indexOf(")");
                LogTool.debug("InterSplashAd", "english first=" + firstEnglishParenthesesIndex + ",english last=" + lastEnglishParenthesesIndex);
                // Full-width brackets are tried only when the ASCII pair is incomplete. Only the
                // first opening and the first closing bracket are used, so only one bracketed part
                // is removed.
                if (-1 == firstEnglishParenthesesIndex || -1 == lastEnglishParenthesesIndex) {
                    firstEnglishParenthesesIndex = appName.indexOf("（");
                    lastEnglishParenthesesIndex = appName.indexOf("）");
                    LogTool.debug("InterSplashAd", "chinese first=" + firstEnglishParenthesesIndex + ",chinese last=" + lastEnglishParenthesesIndex);
                }

                // A closing bracket that comes before the opening one leaves the name unchanged.
                if (-1 != firstEnglishParenthesesIndex && -1 != lastEnglishParenthesesIndex && lastEnglishParenthesesIndex > firstEnglishParenthesesIndex) {
                    appName = appName.substring(0, firstEnglishParenthesesIndex) + appName.substring(lastEnglishParenthesesIndex + 1, appName.length());
                }

                int englishBlankIndex = appName.indexOf("-");
                LogTool.debug("InterSplashAd", "english - =" + englishBlankIndex);
                // The long dash is searched for only when there is no ASCII hyphen. A dash at
                // index 0 yields an empty title.
                if (-1 == englishBlankIndex) {
                    englishBlankIndex = appName.indexOf("—");
                    LogTool.debug("InterSplashAd", "chinese — =" + englishBlankIndex);
                }

                if (-1 != englishBlankIndex) {
                    appName = appName.substring(0, englishBlankIndex);
                }
            }
        } catch (Exception e) {
            LogTool.error("InterSplashAd", "", e);
        }

        LogTool.debug("InterSplashAd", "getAppDefaultTitle=" + appName);
        return appName;
    }

    @Override
    protected final RequestParams getRequestParams() {
        return SdkSwitches.createRequestParams(this.context, this.posId, 3);
    }

    @Override
    public final synchronized void onResult(int code, String msg, AdData adData) {
        LogTool.debug("InterSplashAd", "onResult adData=" + (adData != null ? adData.toString() : "null"));
        if (this.activityRef.get() != null && !this.isActivityFinished((Activity) this.activityRef.get())) {
            ((Activity) this.activityRef.get()).runOnUiThread(new SplashResultRunnable(this, code, adData, msg));
        } else {
            LogTool.error("InterSplashAd", "activity is finished,do nothing!!!");
        }

    }

    @Override
    public final void onAdShow(View view, AdItemData adItemData) {
        LogTool.debug("InterSplashAd", "onAdShow view=" + (view != null ? view.getId() : "null") + ",adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        // After destroyAd, exposure is neither reported nor passed to the listener. The exposure
        // timestamp is taken before the report is made.
        if (!this.loaded) {
            this.exposeTime = SystemClock.elapsedRealtime();
            LogTool.debug("InterSplashAd", "mExposeTime=" + this.exposeTime);
            this.reportExposeEvent(adItemData, this.isValidExpose(adItemData));
            this.getAdListener().onAdShow();
        }

    }

    @Override
    public final void onAdClick(View view, int[] coordinate, AdItemData adItemData) {
        LogTool.debug("InterSplashAd", "onAdClick view=" + (view != null ? view.getId() : "null") + "," + this.formatCoordinate(coordinate) + ",adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        if (!this.loaded) {
            // The click time is stored before isValidClick runs.
            this.clickTime = SystemClock.elapsedRealtime();
            LogTool.debug("InterSplashAd", "mClickTime=" + this.clickTime);
            if (this.isValidClick(adItemData)) {
                this.notifyAdClick(adItemData, true, coordinate);
            } else {
                this.notifyAdClick(adItemData, false, coordinate);
            }

        }
    }

    @Override
    public final void onAdDismissed(AdItemData adItemData) {
        LogTool.debug("InterSplashAd", "onAdDismissed adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        if (!this.loaded) {
            // The lock is on the class, so it is shared by all instances. Because dismissed is
            // also checked by onAdClose, whichever callback arrives first reports the finish and
            // calls onAdDismissed once.
            synchronized (SplashAdImpl.class) {
                if (!this.dismissed) {
                    // false marks a dismissal without a close action; onAdClose passes true here
                    // instead.
                    this.reportExposeFinishEvent(adItemData, false);
                    this.getAdListener().onAdDismissed();
                    this.dismissed = true;
                }
            }
        }
    }

    @Override
    public final void onAdClose(View view, int[] coordinate, AdItemData adItemData) {
        LogTool.debug("InterSplashAd", "onAdClose view=" + (view != null ? view.getId() : "null") + "," + this.formatCoordinate(coordinate) + ",adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        if (!this.loaded) {
            synchronized (SplashAdImpl.class) {
                if (!this.dismissed) {
                    this.reportExposeFinishEvent(adItemData, true);
                    this.getAdListener().onAdDismissed();
                    this.dismissed = true;
                }
            }
        }
    }

    @Override
    public void destroyAd() {
        LogTool.debug("InterSplashAd", "destroyAd");
        // Does nothing when init failed or the ad was already destroyed, so a second call has no
        // effect. Setting loaded makes later view callbacks return early and makes any pending
        // SplashResultRunnable report 11001.
        if (SdkSwitches.isInitSuccess() && !this.loaded) {
            this.splashView.destroy();
            this.loaded = true;
        }

    }
}
