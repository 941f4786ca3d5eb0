// Stand-in for the platform's sign-in and billing services: sign-in answers a guest account made
// from the device uuid, billing answers unpaid unless a test's own call sets it paid. Platform ads
// are not overridden: Z3rdPlatform.showAd answers onAdResult(ZErrCodes.FAILED) (no ad to show).
package com.evreren.stub;

import android.app.Activity;

import com.evreren.Z3rdPlatform;
import com.evreren.ZErrCodes;
import com.evreren.ZGameDelegate;

import java.util.UUID;

import org.json.JSONObject;

public class StandInPlatform extends Z3rdPlatform {

    private static volatile boolean paid;
    private volatile boolean initialized;

    public StandInPlatform(Activity activity, ZGameDelegate delegate) {
        super(activity, delegate);
    }

    /**
     * For tests only: billing answers paid from the next doPay on, until set back to false.
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * True once ZGameDelegate's init task has run init() on the UI thread.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The services take requests only after init; there is nothing else to set up.
     */
    @Override
    protected void init() {
        initialized = true;
    }

    /**
     * Not accepted (non-null code) before init or without a device uuid; otherwise answers the
     * guest "guest_" + uuid at once, which respLogin reports as "udid".
     */
    @Override
    protected String doLogin(JSONObject login) {
        if (!initialized) {
            return "platform not initialized";
        }
        String uuid = getDeviceUUID();
        if (uuid == null || uuid.length() == 0) {
            return "no device uuid";
        }
        onLoginResult(ZErrCodes.SUCCESS, null, "guest_" + uuid, null);
        return null;
    }

    /**
     * Not accepted before init; otherwise answers at once with the request's orderId and attach:
     * ZErrCodes.FAILED "unpaid", or SUCCESS with a new pay number when a test set it paid.
     */
    @Override
    protected String doPay(JSONObject pay) {
        if (!initialized) {
            return "platform not initialized";
        }
        String orderId = pay.optString("orderId", "");
        String attach = pay.optString("attach", "");
        if (paid) {
            onPayResult(ZErrCodes.SUCCESS, null, UUID.randomUUID().toString(), orderId, attach);
        } else {
            onPayResult(ZErrCodes.FAILED, "unpaid", null, orderId, attach);
        }
        return null;
    }
}
