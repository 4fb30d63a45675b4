/*
 * Reads the app's version name from Android's package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    // The app's build name: its versionName from the manifest.
    public static String getBuild(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get null when the package manager can't find the app's own package.
            return null;
        }
    }
}
