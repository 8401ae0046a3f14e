/*
 * Picks an external SD card path by device model and reports free bytes for that path, primary
 * shared storage or the data partition. A fixed table maps model names to paths, and models not
 * listed fall back to a default under the primary storage root. Free space always comes from
 * StatFs as available blocks times block size.
 */
package com.valdafen.library.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;

/**
 * SDCARD, 내부저장소 등에 대한 path 제공
 */
public class Storage {
    /**
     * Computed once at class load from the primary storage root, ending with a separator.
     */
    private static String SDCARD_DEFAULT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "external_sd" + File.separator;
    /**
     * Each row is a Build.MODEL value and its card path; the "NotSupported" entry marks a model
     * with no usable card.
     */
    private static String[][] SDCARD_PATH = new String[][]{
            // device name , external storage path
            {"LG-F160L", SDCARD_DEFAULT},
            {"SHV-E160L", SDCARD_DEFAULT},
            {"SHV-E120L", SDCARD_DEFAULT},
            {"IM-A820L", SDCARD_DEFAULT},
            {"SHV-M380W", SDCARD_DEFAULT},
            {"LG-LU6200", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator},
            {"LG-LU8300", "/mnt/externalSD/"},
            {"SHV-E210L", "/mnt/extSdCard/"},
            {"SHV-E140L", "NotSupported"},
            {"SHV-E250L", "/storage/extSdCard/"},
            {"SHV-E230L", "/storage/extSdCard/"}
    };

    private static HashMap<String, String> mMap;

    /**
     * Synchronized so the map is built only once; rows are loaded in table order, so a repeated
     * model name would keep its last path.
     */
    private synchronized static HashMap<String, String> getPathMap() {
        if (mMap == null) {

            mMap = new HashMap<String, String>();

            for (String[] path : SDCARD_PATH) {
                mMap.put(path[0], path[1]);
            }
        }
        return mMap;
    }

    public static String sdcardPath() {
        // Build.MODEL must match a table key exactly, including case.
        String path = getPathMap().get(Build.MODEL); // 디바이스 이름
        if (path == null) {
            path = SDCARD_DEFAULT;
        }
        return path;
    }

    public static long getAvailableExternalMemorySize() {
        String path = sdcardPath();
        // The "NotSupported" sentinel turns into -1 so StatFs is never handed that string.
        if (path == null || "NotSupported".equals(path)) {
            return -1;
        } else {
            return getFreeSize(path);

        }
    }

    public static long getAvailableInternalMemorySize() {
        // Uses the primary shared storage root, not the card path from the table.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return getFreeSize(path);
    }

    public static long getAvailableSystemMemorySize() {
        // Measures the data partition that holds app-private files.
        String path = Environment.getDataDirectory().getAbsolutePath();
        return getFreeSize(path);
    }

    @SuppressWarnings("deprecation")
    public static long getFreeSize(String path) {
        StatFs stat = new StatFs(path);
        // The int block size is widened to long before the multiply, so 4096-byte blocks times
        // 1,000,000 available blocks gives 4,096,000,000 without int overflow.
        long blockSize = stat.getBlockSize();
        long availableBlock = stat.getAvailableBlocks();

        return availableBlock * blockSize;
    }

}
