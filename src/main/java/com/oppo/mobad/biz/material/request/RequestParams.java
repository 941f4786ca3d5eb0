/*
 * The caller fills the public fields, and toJson writes them into one JSON object. Only appId,
 * posId and adType use literal keys; the other keys come from AdConstants.
 */
package com.oppo.mobad.biz.material.request;

import com.oppo.mobad.event.AdConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of an ad request: the app, the position and ad type (1 banner, 2 interstitial, 3 splash, 4
 * native) and the device. SdkSwitches.createRequestParams fills it.
 */
public final class RequestParams {
    public String appId;
    public String posId;
    public int adType;
    public String pkg;
    public String av;
    public String os;
    public String ov;
    public String m;
    public String lan;
    public int w;
    public int h;
    public String nt;
    public String ua;

    public JSONObject toJson() throws JSONException {
        // JSONObject.put removes the key when the value is null, so string fields left unset are
        // missing from the JSON, while adType, w and h always appear, as 0 if unset.
        return new JSONObject().put("appId", appId).put("posId", posId).put("adType", adType)
                .put(AdConstants.paramPackage, pkg).put(AdConstants.paramAppVersion, av).put(AdConstants.paramOs, os)
                .put(AdConstants.paramOsVersion, ov).put(AdConstants.paramModel, m).put(AdConstants.paramLanguage, lan)
                .put(AdConstants.paramWidth, w).put(AdConstants.paramHeight, h).put(AdConstants.paramNetType, nt)
                .put(AdConstants.paramUserAgent, ua);
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            // Fallback for when building the JSON throws, so toString itself never throws.
            return "RequestParams{posId='" + posId + "'}";
        }
    }
}
