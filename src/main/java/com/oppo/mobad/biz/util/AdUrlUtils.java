/*
 * Chooses between production and development endpoints for the show URL and the third-party
 * download URL. Each lookup checks whether a file named .dev exists in the app's .mob_ad external
 * files folder. If the file exists, the dev URL is returned; otherwise, or with a null context,
 * the production one is returned. The check runs on every call, so adding or removing the file
 * takes effect on the next lookup.
 */
package com.oppo.mobad.biz.util;

import android.content.Context;

import com.oppo.cmn.core.io.file.FileTool;
import com.oppo.cmn.core.log.LogTool;

import java.io.File;

/**
 * @description: 获取广告sdk url工具类
 */
public final class AdUrlUtils {

	private static final String LOG_TAG = "Utils";

    // 联盟展示URL
    private static final String ADS_UNION_SHOW_URL = "https://uapi.ads.example/union/ads/v1/show";
    // 联盟展示URL 开发环境
    private static final String ADS_UNION_SHOW_DEV_URL = "https://203.0.113.10/union/ads/v1/show";
    // 第三方应用下载
    private static final String THIRD_DOWNLOAD_URL = "https://adx.ads.example/cpd/thdpkg";
    // 第三方应用下载开发环境
    private static final String THIRD_DOWNLOAD_DEV_URL = "http://203.0.113.10/cpd/thdpkg";

    /**
     * 获取联盟展示url
     *
     * @param context
     * @return
     */
    public static String getShowUrl(Context context){
        if(null != context){
            if(needSwitchToDevEnv(context)){
            	return ADS_UNION_SHOW_DEV_URL;//需要切换到开发环境
            }
        }
        return ADS_UNION_SHOW_URL;//正式环境
    }


    /**
     * 是否是请求广告的开发者环境
     *
     * @param context
     * @return
     */
    public static boolean isFetchAdDevEnv(Context context) {
        boolean isFetchAdDev = false;
        if(null != context){
        	// Derives the answer from getShowUrl, so it follows the same .dev file check.
        	if(ADS_UNION_SHOW_DEV_URL.equals(getShowUrl(context))){
        		isFetchAdDev = true;
        	}
        }
        LogTool.debug(LOG_TAG,"isFetchAdDevEnv="+isFetchAdDev);
        return isFetchAdDev;
    }

    /**
     * 获取第三方下载url
     *
     * @param context
     * @return
     */
    public static String getThdPkgUrl(Context context){
        if(null != context){
            if(needSwitchToDevEnv(context)){
            	return THIRD_DOWNLOAD_DEV_URL;
            }
        }
        return THIRD_DOWNLOAD_URL;
    }
    
    private static String getMobAdFolderPath(Context context) {
        try {
            if (null != context && FileTool.isExternalStorageAvailable()) {
                // getExternalFilesDir can return null; the resulting exception is caught below and
                // yields an empty path.
                return context.getExternalFilesDir(".mob_ad").getAbsolutePath();
            }
        } catch (Exception e) {
            LogTool.warn(LOG_TAG, "getMobAdFolderPath", e);
        }
        // Empty result when the context is null, external storage is unavailable, or the lookup
        // throws.
        return "";
    }
    
    // 广告目录下存在.dev文件时切换到开发环境
    private static boolean needSwitchToDevEnv(Context context){
        boolean needSwitchToDevEnv = false;
        if(null != context){
        	needSwitchToDevEnv = FileTool.isFileExists(getMobAdFolderPath(context)+ File.separator + ".dev");
        }
        LogTool.debug(LOG_TAG,"needSwitchToDevEnv="+needSwitchToDevEnv);
        return needSwitchToDevEnv;
    }
}
