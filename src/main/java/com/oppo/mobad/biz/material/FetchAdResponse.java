/*
 * parse reads the server's JSON body once, and the private constructor copies its fields into
 * final values. A missing field falls back to a default instead of failing, so only a body that is
 * not a JSON object throws JSONException.
 */
package com.oppo.mobad.biz.material;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to a show request: code, message, response id, expiry (epoch ms) and the
 * ads, each still the server's JSON object.
 */
public final class FetchAdResponse extends BaseMaterialEntity {
    private final int code;
    private final String msg;
    private final String respId;
    private final long expTime;
    private final List<JSONObject> ads = new ArrayList<>();

    private FetchAdResponse(JSONObject json) {
        // -1 marks an answer whose code is missing or cannot be read as a number.
        code = json.optInt("code", -1);
        msg = json.optString("msg", "");
        respId = json.optString("respId", "");
        // 0 when the field is absent.
        expTime = json.optLong("expTime", 0);
        JSONArray array = json.optJSONArray("ads");
        // A missing or non-array ads value leaves the list empty, and entries that are not objects
        // are skipped, so [{..}, 5, null, {..}] keeps two ads.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad != null) {
                ads.add(ad);
            }
        }
    }

    public static FetchAdResponse parse(String body) throws JSONException {
        return new FetchAdResponse(new JSONObject(body));
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRespId() {
        return respId;
    }

    public long getExpTime() {
        return expTime;
    }

    public List<JSONObject> getAds() {
        // Returns the field itself, so changes made by a caller change this response.
        return ads;
    }

    @Override
    public String toString() {
        // Prints only the number of ads, which keeps the full ad JSON out of log lines.
        return "FetchAdResponse{code=" + code + ", msg='" + msg + "', respId='" + respId + "', expTime=" + expTime
                + ", ads=" + ads.size() + '}';
    }
}
