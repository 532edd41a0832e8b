package com.rennedor.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Decodes pictures from storage. The picture is decoded at once and returned, so the callback is
 * never needed. An IMAGE is scaled down by powers of two while it stays at least the Point's size;
 * a Point of 0 × 0 keeps the full size. A VIDEO gives a frame of the video, or null.
 */
public class NativeImageLoader {
	private static NativeImageLoader mInstance = new NativeImageLoader();

	public enum LOAD_TYPE {
		IMAGE, VIDEO
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	public Bitmap loadNativeImage(LOAD_TYPE type, String path, Point mPoint, NativeImageCallBack mCallBack) {
		if (type == LOAD_TYPE.VIDEO) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (mPoint.x > 0 && mPoint.y > 0 && options.outWidth / (options.inSampleSize * 2) >= mPoint.x
				&& options.outHeight / (options.inSampleSize * 2) >= mPoint.y) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}
}
