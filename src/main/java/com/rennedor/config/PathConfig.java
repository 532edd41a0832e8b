/*
 * Builds storage paths for photos, videos and recordings under a root picked by the static
 * sdcardItem switch, and saves, lists, sorts and deletes media files there. Every path method
 * reads that one shared switch, either through getRootPath or the same inline choice, so setting
 * it redirects all later calls. The main photo save runs through savePhoto: the frame is cropped
 * to a circle, scaled onto a model-sized transparent canvas, watermarked, written as JPEG under
 * DCIM/JES/Photos and then registered with the system album. The listing methods scan one folder,
 * or a whole tree for videos, keep matching extensions and order results newest first through
 * sortVideoList1. The video scan collects into a static list that each getVideosList call clears
 * and refills.
 */
package com.rennedor.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PathConfig {

    /**
     * Each of these paths is appended to the chosen root and starts with a slash; PHOTOS_PATH and
     * VIDEOS_PATH are the folders used by the timestamp-named paths.
     */
    public static final String PHOTOS_PATH = "/DCIM/JES/Photos";
    public static final String PDF_PATH = "/PDF";
    private static final String PHOTOS = "JES/Photos";
    public static final String VIDEOS_PATH = "/DCIM/JES/Videos";
    private static final String VIDEOS = "JES/Videos";
    private static final String PARENTFOLDER = "DCIM";
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Shared by every static path method. BUILT_IN uses the first external path and EXTERNAL the
     * second; with EXTERNAL, a missing second path makes the path methods return null or 0.
     */
    public static SdcardSelector sdcardItem = SdcardSelector.BUILT_IN;

    /**
     * Filled by getVideoList and getVideoListNew; neither of them clears it, so entries build up
     * across calls.
     */
    private static List<String> videoList = new ArrayList<String>();
    /**
     * Shared result of getVideosList, which clears it before each scan and returns this same
     * instance.
     */
    private static List<VideoList> videoList1 = new ArrayList<VideoList>();

    public enum SdcardSelector {
        BUILT_IN,
        EXTERNAL

    }

    /**
     * This is an instance method, but it writes the static field, so the choice applies to every
     * caller of the static path methods.
     */
    public void setSdcardItem(SdcardSelector sdcardItem) {
        this.sdcardItem = sdcardItem;
    }

    //get photo path
    public static String getPhotoPath() {
        // Only builds a name: the directory is created but the file is not. The name is the
        // current local time as yyyyMMddHHmmss, so two calls within the same second return the
        // same path. Any exception is printed and null is returned.
        String fileName = null;
        try {
            String rootPath = null;
            if (sdcardItem == SdcardSelector.BUILT_IN) {
                rootPath = SdCardUtils.getFirstExternPath();
            } else {
                rootPath = SdCardUtils.getSecondExternPath();
                if (rootPath == null) {
                    return null;
                }
            }
            String dirPath = rootPath + PHOTOS_PATH + "/";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            SimpleDateFormat timempFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long time = System.currentTimeMillis();
            // java.sql.Date is a java.util.Date subclass, so SimpleDateFormat formats it like any
            // other date, giving fourteen digits from year down to second.
            String timestampstr = timempFormat.format(new Date(time));
            File file = new File(dirPath + timestampstr + ".jpg");
            fileName = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    //For save record video
    public String getVideoPath(String dirStr, String fileStr) {
        // Unlike the timestamp variants, this creates an empty file at root/dirStr/fileStr if none
        // exists, so the caller gets a real file to write into; an existing file is left as it is.
        // Because mkdirs is used, a nested dirStr such as a/b also works.
        String fileName = null;
        try {
            String rootPath = null;
            if (sdcardItem == SdcardSelector.BUILT_IN) {
                rootPath = SdCardUtils.getFirstExternPath();
            } else {
                rootPath = SdCardUtils.getSecondExternPath();
                if (rootPath == null) {
                    return null;
                }
            }
            String dirPath = rootPath + "/" + dirStr + "/";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File videoFile = new File(dirPath + fileStr);
            if (!videoFile.exists()) {
                videoFile.createNewFile();
            }
            fileName = videoFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    //For save record video
    public static String getVideoPath() {
        // Works like getPhotoPath but names an .mp4 under DCIM/JES/Videos; the file itself is not
        // created.
        String fileName = null;
        try {
            String rootPath = null;
            if (sdcardItem == SdcardSelector.BUILT_IN) {
                rootPath = SdCardUtils.getFirstExternPath();
            } else {
                rootPath = SdCardUtils.getSecondExternPath();
                if (rootPath == null) {
                    return null;
                }
            }
            String dirPath = rootPath + VIDEOS_PATH + "/";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            SimpleDateFormat timempFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long time = System.currentTimeMillis();
            String timestampstr = timempFormat.format(new Date(time));
            File file = new File(dirPath + timestampstr + ".mp4");
            fileName = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Non-recursive: only the direct children of file that end in .pdf, in any letter case, are
     * kept, newest first. If file is not a listable directory, listFiles gives null and the list
     * comes back empty. The indexOf check drops repeated paths at the cost of one scan of the list
     * per file.
     */
    public static List<String> getPdfList(File file) {
        List<String> list = new ArrayList<String>();
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && pathname.getAbsolutePath().toLowerCase().endsWith(".pdf")) {
                    return true;
                }
                return false;
            }
        });
        List<File> fileslist;
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (File f : fileslist) {
                if (list.indexOf(f.getAbsolutePath()) == -1) {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }

    //For get recorded AVI video file name
    public static String getAVIPath() {
        // Same naming as getVideoPath() but with an .avi extension, so an .mp4 and an .avi made in
        // the same second share the base name.
        String fileName = null;
        try {
            String rootPath = null;
            if (sdcardItem == SdcardSelector.BUILT_IN) {
                rootPath = SdCardUtils.getFirstExternPath();
            } else {
                rootPath = SdCardUtils.getSecondExternPath();
                if (rootPath == null) {
                    return null;
                }
            }
            String dirPath = rootPath + VIDEOS_PATH + "/";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            SimpleDateFormat timempFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long time = System.currentTimeMillis();
            String timestampstr = timempFormat.format(new Date(time));
            File file = new File(dirPath + timestampstr + ".avi");
            fileName = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    //For get root path
    public static String getRootPath() {
        // BUILT_IN returns the first path as it is; EXTERNAL returns the second path, or null when
        // it is absent.
        String rootPath = null;
        if (sdcardItem == SdcardSelector.BUILT_IN) {
            rootPath = SdCardUtils.getFirstExternPath();
        } else {
            rootPath = SdCardUtils.getSecondExternPath();
            if (rootPath == null) {
                return null;
            }
        }
        return rootPath;
    }

    //For save picture
    public static void savePhoto(Context context, String dirStr, String filename, byte[] picture) {
        // Writes the raw bytes unchanged to root/dirStr/filename. Any earlier content is replaced,
        // because FileOutputStream truncates the file. Nothing happens when the root is null, and
        // I/O errors are only printed, so the caller cannot tell a failure from a success.
        String rootPath = getRootPath();
        if (rootPath != null) {
            try {
                String dirPath = rootPath + "/" + dirStr + "/";
                //Create directory path
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                //Create image path
                File photoFile = new File(dirPath, filename);

                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
                String filePath = photoFile.getAbsolutePath();
                Log.e("path", filePath);
                //write in to photo
                FileOutputStream fos = new FileOutputStream(filePath);
                fos.write(picture, 0, picture.length);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //For save picture
    public static void savePhotoBmp(Context context, String rootPath, String filename, Bitmap photoBitmap) {
        // The root from getRootPath only acts as a gate: the file goes into the rootPath argument,
        // not under the selected card. Output is JPEG at quality 90, and the bitmap is not
        // recycled.
        String dynamicPath = getRootPath();
        if (dynamicPath != null) {
            try {
                //Create directory path
                File dirFile = new File(rootPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                //Create image path
                File photoFile = new File(rootPath, filename);

                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
                String filePath = photoFile.getAbsolutePath();
                Log.e("path", filePath);
                //write in to photo
                FileOutputStream fos = new FileOutputStream(filePath);
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Crop to a circle, place on a model-sized canvas with a watermark, then save and add to the album
    public static String savePhoto(Context context, Bitmap photoBitmap, float roration) {
        // Returns the saved file's absolute path, or null when the root is missing or writing
        // fails. The string from SwitchConfig.readWifiNmae picks the layout. Each branch tests
        // contains in order and the first matching tag wins, which is why P5Pro and H5Pro are
        // tested before P5 and H5.
        String fileName = null;
        String text = SwitchConfig.readWifiNmae(context);
        SimpleDateFormat timempFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
        long time = System.currentTimeMillis();
        String timestampstr = timempFormat.format(new Date(time));
        Bitmap preBitmap = getCircleBitmap(photoBitmap, roration);
        Log.e("LoadingActivity", "text==: " + text);
        // Worked example for this layout: the circle is scaled to 1944 by 1944 and centred on a
        // 2592 by 1944 transparent canvas at x = (2592 - 1944) / 2 = 324, y = 0. The label is 46
        // px text placed 25.92 px from the right and 19.44 px from the bottom.
        if (text.contains("P1")) {
            Bitmap a1 = combineBitmap1(Bitmap.createBitmap(2592, 1944, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 1944, 1944));
            preBitmap = addTextWatermark(a1, "JesHome-P1-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a1.getWidth()), (float) (0.01 * a1.getHeight()), false, false);
        } else if (text.contains("P2")) {
            Bitmap a1 = combineBitmap1(Bitmap.createBitmap(2592, 1944, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 1944, 1944));
            preBitmap = addTextWatermark(a1, "JesHome-P2-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a1.getWidth()), (float) (0.01 * a1.getHeight()), false, false);
        } else if (text.contains("N1")) {
            Bitmap a1 = combineBitmap1(Bitmap.createBitmap(2592, 1944, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 1944, 1944));
            preBitmap = addTextWatermark(a1, "JesHome-N1-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a1.getWidth()), (float) (0.01 * a1.getHeight()), false, false);
        } else if (text.contains("N2")) {
            Bitmap a1 = combineBitmap1(Bitmap.createBitmap(2592, 1944, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 1944, 1944));
            preBitmap = addTextWatermark(a1, "JesHome-N2-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a1.getWidth()), (float) (0.01 * a1.getHeight()), false, false);
        } else if (text.contains("P3")) {
            // The larger canvases follow the same 4:3 rule, with the square side equal to the
            // canvas height: 3264 by 2448, 3648 by 2736 and 4480 by 3360.
            Bitmap a4 = combineBitmap1(Bitmap.createBitmap(3264, 2448, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2448, 2448));
            preBitmap = addTextWatermark(a4, "JesHome-P3-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a4.getWidth()), (float) (0.01 * a4.getHeight()), false, false);
        } else if (text.contains("P6")) {
            Bitmap a4 = combineBitmap1(Bitmap.createBitmap(3264, 2448, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2448, 2448));
            preBitmap = addTextWatermark(a4, "JesHome-P6-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a4.getWidth()), (float) (0.01 * a4.getHeight()), false, false);
        } else if (text.contains("N5")) {
            Bitmap a4 = combineBitmap1(Bitmap.createBitmap(3264, 2448, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2448, 2448));
            preBitmap = addTextWatermark(a4, "JesHome-N5-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a4.getWidth()), (float) (0.01 * a4.getHeight()), false, false);
        } else if (text.contains("P5Pro")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-P5Pro-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("P5")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-P5-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("H1")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-H1-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("P4")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(2592, 1944, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 1944, 1944));
            preBitmap = addTextWatermark(a5, "JesHome-P4-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("FindX")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(4480, 3360, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 3360, 3360));
            preBitmap = addTextWatermark(a5, "Find X-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("H6")) {

            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-H6-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("H9")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-H9-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("H5Pro")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-H5Pro-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("H5")) {
            Bitmap a5 = combineBitmap1(Bitmap.createBitmap(3648, 2736, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 2736, 2736));
            preBitmap = addTextWatermark(a5, "JesHome-H5-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a5.getWidth()), (float) (0.01 * a5.getHeight()), false, false);
        } else if (text.contains("H8")) {
            Bitmap a1 = combineBitmap1(Bitmap.createBitmap(4480, 3360, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 3360, 3360));
            preBitmap = addTextWatermark(a1, "JesHome-H8-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a1.getWidth()), (float) (0.01 * a1.getHeight()), false, false);
        } else {
            Bitmap a1 = combineBitmap1(Bitmap.createBitmap(2592, 1944, Bitmap.Config.ARGB_8888), scaleBitmap(preBitmap, 1944, 1944));
            preBitmap = addTextWatermark(a1, "JesHome-P1-" + timestampstr, 46, Color.WHITE, (float) (0.01 * a1.getWidth()), (float) (0.01 * a1.getHeight()), false, false);
        }
        String rootPath = getRootPath();
        FileOutputStream fos;
        if (rootPath != null) {
            try {
                // A second, compact timestamp names the file. It is separate from the dashed one
                // used in the watermark, so the two can differ by a second if the image work
                // crosses a second boundary.
                SimpleDateFormat timempFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                long time1 = System.currentTimeMillis();
                String timestampstr1 = timempFormat1.format(new Date(time1));
                String dirPath = rootPath + PHOTOS_PATH;
                Log.d("PathConfig", "save file:" + dirPath);
                //Create directory path
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                    Log.d("PathConfig:", "create folder " + dirPath);
                }
                //Create image path
                String filename = timestampstr1 + ".jpg";
                File photoFile = new File(dirPath, filename);

                if (!photoFile.exists())
                    photoFile.createNewFile();

                String filePath = photoFile.getAbsolutePath();
                Log.e("path", filePath);
                //write in to photo
                fos = new FileOutputStream(filePath);
                // The JPEG is fully written into the app folder before savePhotoAlbum runs,
                // because on Android Q and later that method reads the saved file back to copy it
                // into the media store.
                preBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                savePhotoAlbum(preBitmap, photoFile,fos,context,filePath);
                fileName = photoFile.getAbsolutePath();
                // fileName is set before close, so an IOException from close still resets it to
                // null, even though the file stays on disk.
                fos.close();
            } catch (FileNotFoundException e) {
                fileName = null;
                e.printStackTrace();
            } catch (IOException e) {
                fileName = null;
                e.printStackTrace();
            }

        }
        return fileName;
    }


    /**
     * On Android Q and later, the image is inserted into MediaStore under DCIM/JESHomePhoto with
     * its file name and a MIME type from getMimeType, and the saved file's bytes are then copied
     * into the new entry. If insert returns null, nothing is copied and the photo exists only in
     * the app folder. Earlier versions pass the path to AlbumNotifyHelper instead. The resolver
     * comes from Apps.mAppsContext, not from the context argument.
     */
    private static void savePhotoAlbum(Bitmap bmp, File photoFile, OutputStream os, Context context,String path) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, photoFile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(photoFile));
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "JESHomePhoto");

            ContentResolver resolver = Apps.mAppsContext.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);if (insertUri == null) return;
            // Try-with-resources closes both streams even when the copy fails; a failed copy
            // leaves the inserted media store entry in place.
            try (OutputStream outputStream = resolver.openOutputStream(insertUri);
                 FileInputStream inputStream = new FileInputStream(photoFile)) {
                android.os.FileUtils.copy(inputStream, outputStream);//将拍照的存在本地的原始图片复制到系统相册要求的路径下
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            AlbumNotifyHelper.insertImageToMediaStore(context, path, 0);
        }
    }

    /**
     * Returns the lower-cased text after the last dot. It returns null for a null, missing or
     * directory file, an empty name, a name ending in a dot, or a name with no dot. For example,
     * Photo.JPG gives jpg and archive.tar.gz gives gz. Locale.US keeps the lower-casing the same
     * whatever the device language.
     */
    private static String getSuffix(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }
    public static String getMimeType(File file) {
        String suffix = getSuffix(file);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (type != null && !type.isEmpty()) {
            return type;
        }
        return "file/*";
    }


    /**
     * Draws on a mutable copy, so src is unchanged unless isRecycled asks for it to be recycled;
     * returns null for an empty bitmap or null content. With bounds from getTextBounds, the left
     * position width - x - bounds.width() - bounds.left reduces to width - x - bounds.right, so
     * the text's right edge sits x from the right side. The baseline height - bounds.height() -
     * bounds.top - y reduces to height - bounds.bottom - y, putting the lowest text pixel y above
     * the bottom.
     */
    public static Bitmap addTextWatermark(Bitmap src, String content, int textSize, int color, float x, float y, boolean isRel, boolean isRecycled) {
        if (isEmptyBitmap(src) || content == null) return null;

        Bitmap ret = src.copy(src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(ret);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        canvas.drawText(content, src.getWidth() - x - bounds.width() - bounds.left, src.getHeight() - bounds.height() - bounds.top - y, paint);
        // When isRel is true, a second copy is drawn x from the left side on the same baseline;
        // otherwise the right-aligned placement is drawn again.
        if (isRel) {//相对位置
            canvas.drawText(content, x, src.getHeight() - bounds.height() - bounds.top - y, paint);

        } else {
            canvas.drawText(content, src.getWidth() - x - bounds.width() - bounds.left, src.getHeight() - bounds.height() - bounds.top - y, paint);

        }
        if (isRecycled && !src.isRecycled()) src.recycle();
        return ret;
    }
    /**
     * Null and zero-size bitmaps are both treated as empty.
     */
    public static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }
    /**
     * Stretches to exactly newWidth by newHeight without keeping the aspect ratio; for a 1080 by
     * 1080 input and a 1944 by 1944 target, both factors are 1.8. Filtering is on for smoother
     * results.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float sx = ((float) newWidth / width);
        float sy = ((float) newHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bmp;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of background, with background at the origin and
     * foreground on top, centred horizontally and aligned to the top. Integer division rounds an
     * odd gap down, and a wider foreground gets a negative x and is cut on both sides. A null
     * background gives null; foreground must not be null, because its width is read.
     */
    public static Bitmap combineBitmap1(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        Log.e("LoadingActivity", "bmp width height" + bgWidth + " " + bgHeight + " " + fgWidth + " " + foreground.getHeight());
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into, centered horizontally at the top
        cv.drawBitmap(foreground, (bgWidth - fgWidth) / 2, 0, null);
        cv.save();
        cv.restore();
        return newbmp;
    }

    /**
     * Same drawing as combineBitmap1: background at the origin and foreground top-centred, on a
     * new bitmap the size of background.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        Log.e("LoadingActivity", "bmp width height" + bgWidth + " " + bgHeight + " " + fgWidth + " " + foreground.getHeight());
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into, centered horizontally at the top
        cv.drawBitmap(foreground, (bgWidth - fgWidth) / 2, 0, null);
        cv.save();
        cv.restore();
        return newbmp;
    }

    /**
     * The output is a square whose side is the source height. The circle's diameter is the shorter
     * source side, and its centre is half that side from the top-left corner; pixels outside the
     * circle stay transparent. For a 1920 by 1080 source, this gives a 1080 by 1080 bitmap with a
     * 540-radius circle showing the source's left 1080 columns, since the shader maps source
     * pixels from the origin. Rotation is in degrees about (height/2, height/2) and is applied
     * before drawing, so the content inside the circle turns.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, float roration) {
        int width = bitmap.getWidth();
        int hight = bitmap.getHeight();
        int widthexe = Math.min(width, hight);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap targetbitmap = Bitmap.createBitmap(hight, hight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetbitmap);
        canvas.rotate(roration, bitmap.getHeight() / 2, bitmap.getHeight() / 2);
        // CLAMP repeats the edge pixels wherever the rotated circle reaches past the source.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(widthexe / 2, widthexe / 2, widthexe / 2, paint);
        return targetbitmap;
    }


    //For save picture
    public static String savePhoto1(Context context, Bitmap picutre) {
        // Saves the bitmap as it is, as JPEG at quality 80, into DCIM/JES/Photos under a
        // yyyyMMddHHmmss name, then registers it with the album. The stream is closed before
        // savePhotoAlbum reads the file. Returns the absolute path, or null when the root is
        // missing or an I/O error occurs. An earlier photo saved in the same second under that
        // name is overwritten.
        String fileName = null;
        String rootPath = getRootPath();
        FileOutputStream fos;
        if (rootPath != null) {
            try {
                SimpleDateFormat timempFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                long time = System.currentTimeMillis();
                String timestampstr = timempFormat.format(new Date(time));
                String dirPath = rootPath + PHOTOS_PATH;
                Log.d("PathConfig", "save file:" + dirPath);
                //Create directory path
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                    Log.d("PathConfig:", "create folder " + dirPath);
                }
                //Create image path
                String filename = timestampstr + ".jpg";
                File photoFile = new File(dirPath, filename);

                if (!photoFile.exists())
                    photoFile.createNewFile();

                String filePath = photoFile.getAbsolutePath();
                Log.e("path", filePath);
                //write in to photo
                fos = new FileOutputStream(filePath);
                picutre.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
                savePhotoAlbum(picutre, photoFile, fos, context, filePath);
                fileName = photoFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                fileName = null;
                e.printStackTrace();
            } catch (IOException e) {
                fileName = null;
                e.printStackTrace();
            }

        }
        return fileName;
    }

    /**
     * Non-recursive listing of .bmp, .jpg and .png files in any letter case, newest first; other
     * extensions such as .jpeg are left out. Returns an empty list when file is not a listable
     * directory.
     */
    public static List<String> getImagesList(File file) {
        List<String> list = new ArrayList<String>();
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && (pathname.getAbsolutePath().toLowerCase().endsWith(".bmp")
                        || pathname.getAbsolutePath().toLowerCase().endsWith(".jpg")
                        || pathname.getAbsolutePath().toLowerCase().endsWith(".png"))) {
                    return true;
                }
                return false;
            }
        });
        List<File> fileslist;
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (File f : fileslist) {
                if (list.indexOf(f.getAbsolutePath()) == -1) {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * Same filter and order as getImagesList, but each path is wrapped as a PhotosList with false
     * as its second argument.
     */
    public static List<PhotosList> getImagesList1(File file) {
        List<PhotosList> list1 = new ArrayList<>();
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && (pathname.getAbsolutePath().toLowerCase().endsWith(".bmp")
                        || pathname.getAbsolutePath().toLowerCase().endsWith(".jpg")
                        || pathname.getAbsolutePath().toLowerCase().endsWith(".png"))) {
                    return true;
                }
                return false;
            }
        });
        List<File> fileslist;
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (File f : fileslist) {
                if (list1.indexOf(f.getAbsolutePath()) == -1) {
                    list1.add(new PhotosList(f.getAbsolutePath(), false));
                }
            }
        }
        return list1;
    }

    /**
     * Clears and refills the shared static list, then returns that same instance, so a list kept
     * by a caller changes on the next call. The first pass adds the .jpg thumbnails found beside
     * .avi, .3gp and .mp4 files, and the second adds the .mp4 files themselves, so an .mp4 with a
     * thumbnail appears twice, once under each path.
     */
    public static List<VideoList> getVideosList(File file) {
        videoList1.clear();
        getVideoList1(file);
        getVideoListNew1(file);
        return videoList1;
    }

    /**
     * Recursive and depth-first, in newest-first order at each level; only .mp4 files are added,
     * each as a VideoList with false. The local list removes repeats within one directory only,
     * because each recursive call gets its own list.
     */
    private static void getVideoListNew1(File file) {
        List<String> list = new ArrayList<String>();
        List<File> fileslist;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (int i = 0; i < fileslist.size(); i++) {
                if (fileslist.get(i).isFile()) {
                    if (fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".mp4")) {
                        String thumb = fileslist.get(i).getAbsolutePath();
                        File f = new File(thumb);
                        if (!f.exists()) {
                            continue;
                        }
                        if (list.indexOf(f.getAbsolutePath()) == -1) {
                            list.add(f.getAbsolutePath());
                            VideoList videoList = new VideoList(f.toString(), false);
                            videoList1.add(videoList);
                        }
                    }
                } else if (fileslist.get(i).isDirectory()) {
                    // skip hidden directories
                    if (fileslist.get(i).getPath().indexOf("/.") == -1) {
                        // The test looks at the whole path, so if the starting folder's own path
                        // contains /. then no subfolder is entered.
                        getVideoListNew1(fileslist.get(i));
                    }

                }
            }
        }
    }

    /**
     * Walks the tree like getVideoListNew1, but for each .avi, .3gp or .mp4 file it adds the
     * matching .jpg thumbnail path, and only when that .jpg exists; videos without one are
     * skipped.
     */
    private static void getVideoList1(File file) {
        List<String> list = new ArrayList<String>();
        List<File> fileslist;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (int i = 0; i < fileslist.size(); i++) {
                if (fileslist.get(i).isFile()) {
                    if (fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".avi")
                            || fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".3gp")
                            || fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".mp4")) {
                        String thumb = null, video = null;
                        // The extension test uses the lower-cased path but replace works on the
                        // original. For /x/CLIP.MP4 the replace finds nothing, so thumb equals the
                        // video path, and the fallback then strips the last four characters to
                        // give /x/CLIP.jpg.
                        thumb = fileslist.get(i).getAbsolutePath().toLowerCase();
                        video = fileslist.get(i).getAbsolutePath();
                        // the thumbnail is a .jpg next to the video
                        if (thumb.contains(".avi")) {
                            thumb = video.replace(".avi", ".jpg");
                        } else if (thumb.contains(".mp4")) {
                            thumb = video.replace(".mp4", ".jpg");
                        } else if (thumb.contains(".3gp")) {
                            thumb = video.replace(".3gp", ".jpg");
                        }
                        if (thumb.equals(video)) thumb = video.substring(0, video.length() - 4) + ".jpg"; // an upper-case extension
                        File f = new File(thumb);
                        if (!f.exists()) {
                            continue;
                        }
                        if (list.indexOf(f.getAbsolutePath()) == -1) {
                            list.add(f.getAbsolutePath());
                            VideoList videoList = new VideoList(f.toString(), false);
                            videoList1.add(videoList);
                        }
                    }
                } else if (fileslist.get(i).isDirectory()) {
                    if (fileslist.get(i).getPath().indexOf("/.") == -1) {
                        getVideoList1(fileslist.get(i));
                    }

                }
            }
        }
    }

    /**
     * Same walk as getVideoListNew1, but it adds plain path strings to the static videoList, which
     * is not cleared here.
     */
    private static void getVideoListNew(File file) {
        List<String> list = new ArrayList<String>();
        List<File> fileslist;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (int i = 0; i < fileslist.size(); i++) {
                if (fileslist.get(i).isFile()) {
                    if (fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".mp4")) {
                        String thumb = fileslist.get(i).getAbsolutePath();
                        File f = new File(thumb);
                        if (!f.exists()) {
                            continue;
                        }
                        if (list.indexOf(f.getAbsolutePath()) == -1) {
                            list.add(f.getAbsolutePath());
                            videoList.add(f.toString());
                        }
                    }
                } else if (fileslist.get(i).isDirectory()) {
                    if (fileslist.get(i).getPath().indexOf("/.") == -1) {
                        getVideoListNew(fileslist.get(i));
                    }

                }
            }
        }
    }

    /**
     * Same thumbnail lookup as getVideoList1, adding the .jpg paths as strings to the static
     * videoList.
     */
    private static void getVideoList(File file) {
        List<String> list = new ArrayList<String>();
        List<File> fileslist;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            fileslist = sortVideoList1(Arrays.asList(files));
            for (int i = 0; i < fileslist.size(); i++) {
                if (fileslist.get(i).isFile()) {
                    if (fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".avi")
                            || fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".3gp")
                            || fileslist.get(i).getAbsolutePath().toLowerCase().endsWith(".mp4")) {
                        String thumb = null, video = null;
                        thumb = fileslist.get(i).getAbsolutePath().toLowerCase();
                        video = fileslist.get(i).getAbsolutePath();
                        if (thumb.contains(".avi")) {
                            thumb = video.replace(".avi", ".jpg");
                        } else if (thumb.contains(".mp4")) {
                            thumb = video.replace(".mp4", ".jpg");
                        } else if (thumb.contains(".3gp")) {
                            thumb = video.replace(".3gp", ".jpg");
                        }
                        if (thumb.equals(video)) thumb = video.substring(0, video.length() - 4) + ".jpg"; // an upper-case extension
                        File f = new File(thumb);
                        if (!f.exists()) {
                            continue;
                        }
                        if (list.indexOf(f.getAbsolutePath()) == -1) {
                            list.add(f.getAbsolutePath());
                            videoList.add(f.toString());
                        }
                    }
                } else if (fileslist.get(i).isDirectory()) {
                    if (fileslist.get(i).getPath().indexOf("/.") == -1) {
                        getVideoList(fileslist.get(i));
                    }

                }
            }
        }
    }

    /**
     * Free space on the selected root in whole megabytes: available blocks times block size,
     * divided by 1024 twice and truncated. For example, 1,000,000 blocks of 4096 bytes give
     * 4,096,000,000 bytes, which is 3906 MB. The multiplication stays in long, so only the final
     * MB value is narrowed to int. Returns 0 when the chosen root is absent.
     */
    public static int getSdcardAvailableSize() {
        int size;
        String rootPath = getRootPath();
        if (rootPath == null) return 0; // the chosen card is not there
        File path = new File(rootPath);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        size = (int) (availableBlocks * blockSize / 1024 / 1024);
        return size;
    }

    /**
     * Same formula as getSdcardAvailableSize but with the total block count, so it reports
     * capacity in MB; returns 0 when the chosen root is absent.
     */
    public int getSdcardTotalSize() {
        int total;
        String rootPath = getRootPath();
        if (rootPath == null) return 0; // the chosen card is not there
        File path = new File(rootPath);
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        total = (int) (totalBlocks * blockSize / 1024 / 1024);
        return total;
    }


    //Sort by last modified time, newest first
    public static List<File> sortVideoList1(List<File> paths) {
        // Sorts in place and returns the same list; for lists from Arrays.asList, this also
        // reorders the backing array. Files whose time cannot be read report 0 from lastModified
        // and so sort last.
        Collections.sort(paths, new Comparator<File>() {
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());

            }
        });
        return paths;
    }

    //Sort by last modified time, oldest first
    public List<File> sortVideoList(List<File> paths) {
        // Ascending counterpart of sortVideoList1; it also sorts in place.
        Collections.sort(paths, new Comparator<File>() {
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        return paths;
    }

    /**
     * Depth-first: a directory's children are deleted before the directory itself, since
     * File.delete only removes empty directories. Failures are ignored, so a file that cannot be
     * deleted leaves its parent folders in place. Nothing happens for a path that does not exist.
     */
    public static void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    deleteFiles(files[i]);
                }
            }
            file.delete();
        }
    }

}
