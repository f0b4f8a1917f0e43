/*
 * Reports whether any network is connected and returns the app's version code and version name as
 * fixed strings.
 */
package org.bravelin.SexBook.libs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemLib {

    /**
     * Returns true at the first network in getAllNetworkInfo whose state is CONNECTED; a missing
     * service, a null list or no connected entry gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info)
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }


    /**
     * Returns the fixed code 1109 as text, not read from the installed package.
     */
    public static String getVersionCode() {
        return Integer.toString(1109);
    }

    /**
     * Returns the version name written in the literal below; "?" is only the starting value.
     */
    public static String getVersionName(Context ctx) {

        String appVer = "?";
        if ("1.3.4 (3594)".isEmpty()) {
            try {
                appVer = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            appVer = "1.3.4 (3594)";
        }

        return appVer;
    }

}
