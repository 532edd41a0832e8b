package com.rennedor.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileUtils {

	/**
	 * Opens the file in a viewer app: ACTION_VIEW with a FileProvider URI and read permission, the
	 * type taken from the file's extension. Throws ActivityNotFoundException when no app views it.
	 */
	public static void openFile(Context context, File file) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
