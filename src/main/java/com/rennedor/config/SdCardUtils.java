package com.rennedor.config;

import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The storage roots that photos and videos are saved under: the built-in storage, which every
 * phone has, and a removable card, null when there is none.
 */
public class SdCardUtils {

    public static String getFirstExternPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's files folder on each further volume is <root>/Android/data/<package>/files, so the
     * removable card's root is the part before "/Android/data/".
     */
    public static String getSecondExternPath() {
        File[] dirs = ContextCompat.getExternalFilesDirs(Apps.mAppsContext, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/data/");
                return end > 0 ? path.substring(0, end) : path;
            }
        }
        return null;
    }
}
