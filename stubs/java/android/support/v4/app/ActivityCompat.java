// Replacement for the outside library class android.support.v4.app.ActivityCompat, written from its callers.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

/** Runtime permission request, which exists from API 23 on; older versions grant at install. */
public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 this stub does nothing, unlike the support library, which posts
        // onRequestPermissionsResult with each permission's current grant state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
