/*
 * Reads an AdItemData and an optional sign from the launching intent, appends the sign to the
 * item's target url whenever it is non-empty, and loads the result in a full-screen WebView with
 * JavaScript enabled. Without an item or target url the activity finishes at once. The back key
 * walks the WebView's history before leaving, and onDestroy frees the WebView.
 */
package com.oppo.mobad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Shows an ad's web page (extras actionType, adItemData, posId, jsSign, adValid). A target url that
 * ends with "oppo_union_token=" gets the sign filled in after it.
 */
public final class AdActivity extends Activity {
    private static final String TAG = "AdActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdItemData adItemData = null;
        String jsSign = null;
        try {
            // The class loader of AdItemData has to be set before the parcelable is read, or
            // unmarshalling may not find the class. Any failure here leaves both values null,
            // which leads to finish below.
            getIntent().setExtrasClassLoader(AdItemData.class.getClassLoader());
            adItemData = (AdItemData) getIntent().getParcelableExtra("adItemData");
            jsSign = getIntent().getStringExtra("jsSign");
        } catch (Exception e) {
            LogTool.warn(TAG, "read extras", e);
        }
        if (adItemData == null || StringTool.isEmpty(adItemData.getTargetUrl())) {
            LogTool.warn(TAG, "no target url, finish");
            finish();
            // Returning here leaves webView null, which onKeyDown and onDestroy both check for.
            return;
        }
        String url = adItemData.getTargetUrl() + (StringTool.isEmpty(jsSign) ? "" : jsSign);
        LogTool.debug(TAG, "actionType=" + getIntent().getIntExtra("actionType", 0) + ",posId="
                + getIntent().getStringExtra("posId") + ",adValid=" + getIntent().getBooleanExtra("adValid", false) + ",url=" + url);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
