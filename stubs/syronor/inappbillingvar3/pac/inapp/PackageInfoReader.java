/* Stand-in for the in-app billing library's package reader: the package's name and version, from the PackageManager. */
package syronor.inappbillingvar3.pac.inapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoReader {
    private final Context context;
    private final String packageName;

    public PackageInfoReader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** "name,versionName,versionCode", or null for a package that is not installed. */
    public String read() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.packageName + "," + info.versionName + "," + info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
