package com.oppo.mobad.event;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.mobad.biz.material.request.RequestParams;

import java.util.Locale;

/**
 * Library-wide state (init, app id, model switch) and the device checks and intents the ads use.
 */
public final class SdkSwitches {
    private static final String TAG = "SdkSwitches";
    /**
     * volatile, so a value set on one thread is seen by others without locking. Each field is only
     * ever written whole, never read-modify-write.
     */
    private static volatile boolean initSuccess = false;
    private static volatile boolean useOtherModels = false;
    private static volatile String appId = "";

    public static boolean isSupportedSdkVersion() {
        // ICE_CREAM_SANDWICH is API level 14; anything older is unsupported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * True when every permission is granted to this process; false for a null context or array.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // Checked against this process's own pid and uid. The first missing permission ends
            // the check, and an empty array returns true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                LogTool.debug(TAG, "no permission " + permission);
                return false;
            }
        }
        return true;
    }

    public static void markInitialized() {
        initSuccess = true;
    }

    /**
     * The one init state: true once init has passed all its checks.
     */
    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setUseOtherModels(boolean use) {
        useOtherModels = use;
    }

    /**
     * Case-insensitive, so "OPPO" and "oppo" both match. A null name gives false.
     */
    private static boolean isOppoName(String name) {
        return AdConstants.brandOppo.equalsIgnoreCase(name) || AdConstants.brandOneplus.equalsIgnoreCase(name);
    }

    public static boolean isOppoRom() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. A non-empty
            // property marks the ROM, and any reflection failure counts as not that ROM.
            Object rom = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.version.opporom", "");
            return !StringTool.isEmpty((String) rom);
        } catch (Exception e) {
            LogTool.debug(TAG, "isOppoRom " + e);
            return false;
        }
    }

    public static boolean isOppoBrand() {
        return isOppoName(Build.BRAND);
    }

    /**
     * The maker's devices; with useOtherModels also models named after the brand (e.g. "OPPO R9s"
     * built by another manufacturer). Never a device that carries neither name.
     */
    public static boolean isOppoModel() {
        if (isOppoName(Build.MANUFACTURER)) {
            return true;
        }
        // Lowercased with Locale.US so the result does not depend on the device locale. The
        // prefixes only match if the brand constants are lowercase too.
        String model = Build.MODEL != null ? Build.MODEL.toLowerCase(Locale.US) : "";
        return useOtherModels && (model.startsWith(AdConstants.brandOppo) || model.startsWith(AdConstants.brandOneplus));
    }

    /**
     * Starts the package's launch activity; false when it has none or the start fails.
     */
    public static boolean launchApp(Context context, String pkg) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                // NEW_TASK lets a non-activity context, such as the application, start the
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogTool.warn(TAG, "launchApp " + pkg, e);
        }
        return false;
    }

    /**
     * Opens the url (a web page or a deep link) in the activity that handles it; false when none
     * does or the start fails.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity avoids ActivityNotFoundException when nothing handles the url. A
            // null url makes Uri.parse throw, and that is caught below.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogTool.warn(TAG, "openUrl " + url, e);
        }
        return false;
    }

    public static RequestParams createRequestParams(Context context, String posId, int adType) {
        RequestParams params = new RequestParams();
        params.appId = appId;
        params.posId = posId;
        params.adType = adType;
        params.os = "android";
        params.ov = Build.VERSION.RELEASE;
        params.m = Build.MODEL;
        params.lan = Locale.getDefault().getLanguage();
        // The system http.agent property, or empty when it is unset.
        params.ua = System.getProperty("http.agent", "");
        // The network type kept when nothing is connected or a lookup below fails.
        params.nt = "none";
        // A failure here keeps the fields already set, so the params come back partly filled
        // rather than null.
        try {
            params.pkg = context.getPackageName();
            params.av = context.getPackageManager().getPackageInfo(params.pkg, 0).versionName;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            params.w = metrics.widthPixels;
            params.h = metrics.heightPixels;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                // For example "WIFI" becomes "wifi" and "MOBILE" becomes "mobile".
                params.nt = info.getTypeName().toLowerCase(Locale.US);
            }
        } catch (Exception e) {
            LogTool.warn(TAG, "createRequestParams", e);
        }
        return params;
    }

    /**
     * With four coordinates (down x/y, up x/y) appends them as dx, dy, ux, uy; else the url as is.
     */
    public static String buildMonitorUrl(Context context, String url, int[] coords) {
        if (url == null || coords == null || coords.length != 4) {
            return url;
        }
        // Separator examples: "a/b" gets "?"; "a/b?" and "a/b?x=1&" get ""; "a/b?x=1" gets "&".
        // Coords {10,20,30,40} append downX=10, downY=20, upX=30, upY=40 under the AdConstants
        // names.
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + AdConstants.paramDownX + "=" + coords[0] + "&" + AdConstants.paramDownY + "=" + coords[1]
                + "&" + AdConstants.paramUpX + "=" + coords[2] + "&" + AdConstants.paramUpY + "=" + coords[3];
    }
}
