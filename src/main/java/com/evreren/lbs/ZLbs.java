/*
 * Wraps an AMap location client to take a position fix and report it as JSON through a ZCallback.
 * The constructor configures the options and registers this object as the client's listener.
 * requestLBS picks the accuracy mode and starts locating. onLocationChanged builds the result,
 * stops the client on success and invokes the callback. After destroy releases the client,
 * requestLBS and stop return without acting.
 */
package com.evreren.lbs;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evreren.ZCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZLbs implements AMapLocationListener {

    private ZCallback callback;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    /**
     * Remembered from the last requestLBS call so that a successful result can report it as
     * isBest.
     */
    private boolean highAccuracy = false;

    public ZLbs(Context context, ZCallback callback){
        this.clientOption = new AMapLocationClientOption();
        this.clientOption.setOnceLocationLatest(true);
        this.clientOption.setNeedAddress(true);
        this.clientOption.setMockEnable(false);
        this.clientOption.setLocationCacheEnable(false);

        this.locationClient = new AMapLocationClient(context);
        this.locationClient.setLocationListener(this);
        this.locationClient.setLocationOption(this.clientOption);

        this.callback = callback;
    }

    public void requestLBS(boolean highAccuracy) {
        if (this.locationClient == null) return;

        AMapLocationClientOption.AMapLocationMode mode;
        if (highAccuracy) {
            mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        } else {
            mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        }
        this.highAccuracy = highAccuracy;

        // The mode is written to the same option object that the constructor handed to the client,
        // and it is not passed to the client again here.
        this.clientOption.setLocationMode(mode);

        this.locationClient.startLocation();
    }

    public void stop() {
        if (this.locationClient == null)
            return;

        this.locationClient.stopLocation();
    }

    public void destroy(){
        if (this.locationClient != null) {
            // stop runs before onDestroy, and the field is then nulled so that later requestLBS
            // and stop calls return early.
            stop();
            this.locationClient.onDestroy();
            this.locationClient = null;
        }

        this.clientOption = null;
    }

    /* AMapLocationListener */
    @Override
    public void onLocationChanged(AMapLocation location){

        // result stays -1 unless the fix reports errorCode 0; a null location yields only
        // errorCode -1 with no other fields.
        int result = -1;
        JSONObject data = new JSONObject();

        try {
            if (location == null) {
                data.put("errorCode", -1);
            } else {
                int errorCode = location.getErrorCode();
                data.put("errorCode", errorCode);
                if (errorCode == 0) {
                    result = 0;

                    data.put("errorCode", errorCode);
                    data.put("isBest",  this.highAccuracy ? 1 : 0);

                    data.put("lat", location.getLatitude());
                    data.put("lon", location.getLongitude());
                    data.put("country", location.getCountry());
                    data.put("province", location.getProvince());
                    data.put("city", location.getCity());
                    data.put("citycode", location.getCityCode());
                    data.put("district", location.getDistrict());
                    data.put("adcode", location.getAdCode());
                    data.put("street", location.getStreet());
                    data.put("formattedAddress", location.getCity() + location.getDistrict() + location.getStreet());

                    // The client is stopped only after a successful fix, so after a failed fix it
                    // keeps running and the callback may fire again.
                    stop();
                }
            }
        } catch (JSONException e) {
        }

        // A JSONException is swallowed, so the callback still gets the result code and whatever
        // fields were added before the failure.
        if (this.callback != null) {
            this.callback.onCallback(result, data);
        }
    }
}
