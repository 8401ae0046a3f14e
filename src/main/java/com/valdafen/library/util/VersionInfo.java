/*
 * Reads the app's build date and version names from PackageManager. The build date comes from the
 * timestamp of the dex entry inside the installed APK and is cached in a static field for the life
 * of the process. Version names are looked up fresh on each call and are not cached.
 */
package com.valdafen.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipFile;

public class VersionInfo {

    private static String sBuildDate = null;

    public static String getBuildDate(Context context) {

        // Once set, even to the empty failure value, the date is never read again.
        if (sBuildDate == null) {

            try {
                ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

                String sourceDir = appinfo.sourceDir;
                ZipFile zipFile = new ZipFile(sourceDir);
                long datetime;
                try {
                    // The modification time stored for the classes.dex entry stands in for the
                    // build time; if the entry is missing, getEntry returns null and the catch
                    // below handles it.
                    datetime = zipFile.getEntry("classes.dex").getTime(); // dex file
                } finally {
                    zipFile.close();
                }
                // Formats as a two-digit year, month and day separated by dots, in the default
                // time zone.
                sBuildDate = new SimpleDateFormat("yy.MM.dd").format(new Date(datetime));
            } catch (Exception e) {
                // Any failure caches an empty string, so no later call retries the lookup.
                sBuildDate = "";
            }
        }

        return sBuildDate;
    }

    public static String getVersion(Context context) {
        return getVersion(context, context.getPackageName());
    }

    public static String getVersion(Context context, String packageName) {
        String version = null;

        try {
            // Returns null when the package is not installed, and the result is not cached.
            PackageInfo i = context.getPackageManager().getPackageInfo(packageName, 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }

        return version;
    }

}
