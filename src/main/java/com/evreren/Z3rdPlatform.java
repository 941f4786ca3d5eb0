/*
 * Base for a platform integration: a subclass overrides the empty init, login, pay, ad, key and
 * lifecycle hooks, and reports outcomes through the final onLoginResult, onPayResult and
 * onAdResult methods. Those three forward to the ZGameDelegate passed to the constructor. Device
 * id, run times, game id and channel id come from the ZData singleton, not from instance state.
 * onDestroy nulls both the activity and the delegate, so result callbacks must be made before
 * teardown.
 */
package com.evreren;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;

public class Z3rdPlatform {

    protected Activity activity;
    private ZGameDelegate delegate;

    public Z3rdPlatform(Activity activity, ZGameDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public void onDestroy() {
        this.activity = null;
        this.delegate = null;
    }

    protected void init() {

    }

    public void showBanner() {
    }

    /**
     * Hook for the payment flow; a subclass receives the order as JSON and reports the outcome
     * later through onPayResult. The base returns null.
     */
    protected String doPay(JSONObject pay) {
        return null;
    }


    protected String doLogin(JSONObject login) {
        return null;
    }

    public void reqcheckpay() {
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onRestart() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Returning false leaves the key event to the caller; a subclass returns true to consume it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Default when ads are unsupported: replies at once with ZErrCodes.FAILED through the
     * delegate, so showAd still gets an answer.
     */
    protected void showAd() {
        onAdResult(ZErrCodes.FAILED);
    }

    /**
     * 平台是否支持广告
     */
    public boolean adEnable() {
        return false;
    }

    protected void hideAd() {

    }

    public final String getDeviceUUID() {
        return ZData.getInstance().uuid;
    }

    public final long[] getRuntimes() {
        // The array order is first open, last open, last close, current open, each read from
        // ZData; callers read it by position.
        return new long[]{ZData.getInstance().msFirstOpen, ZData.getInstance().msLastOpen, ZData.getInstance().msLastClose, ZData.getInstance().msCurrentOpen};
    }


    public String getGameId() {
        return ZData.getInstance().getGameId();
    }

    public String getChannelId() {
        return ZData.getInstance().getChannelId();
    }


    /**
     * 子类调用回调接口
     */
    protected final void onLoginResult(int resultCode, String platformId,
                                       String userName, String sign) {
        // Uses the delegate stored at construction, which onDestroy sets to null.
        delegate.respLogin(resultCode, platformId, userName, sign);
    }

    /**
     * 子类调用回调接口
     */
    protected final void onPayResult(int resultCode, String payDesc,
                                     String payChannel, String cpOrderId, String payMoney) {
        delegate.respPay(resultCode, payDesc, payChannel, cpOrderId, payMoney);
    }

    protected final void onAdResult(int resultCode) {
        delegate.respShowAd(resultCode);
    }

}
