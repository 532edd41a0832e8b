package com.rennedor.config;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Registers a saved photo or video with the media store by its path, so the system gallery lists
 * it. This is the way before API 29; from API 29 on the callers copy the file into MediaStore
 * themselves. A time of 0 means now, and a duration of 0 is left out.
 */
public class AlbumNotifyHelper {
    public static final String TAG = "AlbumNotifyHelper";

    public static void insertImageToMediaStore(Context context, String filePath, long createTime) {
        long time = createTime > 0 ? createTime : System.currentTimeMillis();
        ContentValues values = getValues(new File(filePath), time);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void insertVideoToMediaStore(Context context, String filePath, long createTime, long duration) {
        long time = createTime > 0 ? createTime : System.currentTimeMillis();
        ContentValues values = getValues(new File(filePath), time);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, time);
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static ContentValues getValues(File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, PathConfig.getMimeType(file));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        return values;
    }
}
