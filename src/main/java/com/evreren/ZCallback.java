/*
 * Single-method callback that takes an integer result code and a JSON payload.
 */
package com.evreren;

import org.json.JSONObject;

public interface ZCallback {

    void onCallback(int resultCode, JSONObject content);
}
