/*
 * Persists app settings in SharedPreferences. Each setting lives in its own preferences file whose
 * name matches its key, opened with mode 0 (private). Each writer edits one value and commits it
 * synchronously, and each reader returns a fixed default when nothing has been stored. Two flags
 * are instance methods that use the Context given to the constructor; the rest are static and take
 * a Context on each call. The resolution is stored as a string and read back either raw or as a
 * height, and the Name object is stored as JSON through Gson.
 */
package com.rennedor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SwitchConfig {
	/**
	 * Context the instance methods use to open their preference files; it is set once, in the
	 * constructor.
	 */
	private Context context;

	public SwitchConfig(Context context) {
		this.context = context;
	}

	/**
	 * 存入SD卡选择状态
	 */
	public void writeSdcardChoose(Boolean bindsdcard) {
		SharedPreferences user = context.getSharedPreferences("sdcardchoose",
				0);
		Editor editor = user.edit();
		editor.putBoolean("sdcardchoose", bindsdcard);
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();
	}

	/**
	 * 获取SD卡选择状态
	 */
	public boolean readSdcardChoose() {
		SharedPreferences user = context.getSharedPreferences("sdcardchoose",
				0);
		// Defaults to false until writeSdcardChoose has stored a value.
		return user.getBoolean("sdcardchoose", false);
	}

	// 左右镜像
	public void writeTurnLeftRight(Boolean isTurn) {
		SharedPreferences user = context.getSharedPreferences(
				"isTurnLeftRight", 0);
		Editor editor = user.edit();
		editor.putBoolean("isTurnLeftRight", isTurn);
		editor.commit();
	}

	public boolean readTurnLeftRight() {
		SharedPreferences user = context.getSharedPreferences(
				"isTurnLeftRight", 0);
		// Defaults to false until writeTurnLeftRight stores a value.
		return user.getBoolean("isTurnLeftRight", false);
	}

	/**
	 * 存入已获取权限标志
	 */
	public static void writeGetPermissions(Context context, Boolean bindsdcard) {
		SharedPreferences user = context.getSharedPreferences("Permissions", 0);
		Editor editor = user.edit();
		editor.putBoolean("Permissions", bindsdcard);
		editor.commit();
	}

	/**
	 * 查看已经获取权限标志
	 */
	public static boolean readGetPermissions(Context context) {
		SharedPreferences user = context.getSharedPreferences("Permissions", 0);
		// Defaults to false, so the flag reads as unset until writeGetPermissions(context, true)
		// has run.
		return user.getBoolean("Permissions", false);
	}

	/**
	 * 存入流密码
	 */
	public static void writeStreamPasswd(Context context, String bindsdcard) {
		SharedPreferences user = context.getSharedPreferences("kStreamPasswd",
				0);
		Editor editor = user.edit();
		editor.putString("kStreamPasswd", bindsdcard);
		editor.commit();
	}

	/**
	 * 读流密码
	 */
	public static String readStreamPasswd(Context context) {
		SharedPreferences user = context.getSharedPreferences("kStreamPasswd",
				0);
		// Returns an empty string when no value has been written.
		return user.getString("kStreamPasswd", "");
	}

	/**
	 * 存入分辨率
	 */
	public static void writeResolution(Context context, String bindsdcard) {
		SharedPreferences user = context
				.getSharedPreferences("kResolution", 0);
		Editor editor = user.edit();
		editor.putString("kResolution", bindsdcard);
		editor.commit();
	}

	/**
	 * 写打线次数
	 */
	public static void writeSSid(Context context, int bindsdcard) {
		SharedPreferences user = context.getSharedPreferences("cout1", 0);
		Editor editor = user.edit();
		editor.putInt("cout1", bindsdcard);
		editor.commit();
	}

	/**
	 * 读打线次数
	 */
	public static int readSSid(Context context) {
		SharedPreferences user = context.getSharedPreferences("cout1", 0);
		// Returns 0 when writeSSid has never been called.
		return user.getInt("cout1", 0);
	}

	/**
	 * Stores a long under the Current key; readCurrent returns 0 when none is stored.
	 */
	public static void writeCurrent(Context context, long status) {
		SharedPreferences user = context.getSharedPreferences("Current", 0);
		Editor editor = user.edit();
		editor.putLong("Current", status);
		editor.commit();
	}

	/**
	 * 读当前值
	 */
	public static long readCurrent(Context context) {
		SharedPreferences user = context.getSharedPreferences("Current", 0);
		return user.getLong("Current", 0L);
	}

	/**
	 * 读取像素
	 */
	public static int readResolution(Context context) {
		SharedPreferences user = context
				.getSharedPreferences("kResolution", 0);
		// The default here is 1920*1080, whereas readResolutionStr defaults to 640*480. With
		// nothing stored, this method returns 1080 while the string reader reports 640*480.
		String sysPixels = user.getString("kResolution", "1920*1080");

		// Only the trailing characters decide the result: "1280*720" gives 720 and "640*480" gives
		// 480. Any suffix not listed, such as "800*600", falls through to 480.
		if (sysPixels.endsWith("480")) {
			return 480;
		} else if (sysPixels.endsWith("720")) {
			return 720;
		} else if (sysPixels.endsWith("1080")) {
			return 1080;
		} else if (sysPixels.endsWith("1200")) {
			return 1200;
		}
		return 480;
	}

	/**
	 * 存入当前连接的机种
	 */
	public static void writeDevice(Context context, int status) {
		// Stored as an int; readdevice returns 0 when none was written.
		SharedPreferences user = context.getSharedPreferences("device", 0);
		Editor editor = user.edit();
		editor.putInt("device", status);
		editor.commit();
	}

	public static int readdevice(Context context) {
		SharedPreferences user = context.getSharedPreferences("device", 0);
		return user.getInt("device", 0);
	}

	/**
	 * 读取分辨率
	 */
	public static String readResolutionStr(Context context) {
		SharedPreferences user = context
				.getSharedPreferences("kResolution", 0);
		// Returns the stored string unparsed, in the same form writeResolution received it.
		String sysPixels = user.getString("kResolution", "640*480");
		return sysPixels;
	}

	/**
	 * 保存名字
	 */
	public static void writeWifiNmae(Context context, String status) {
		SharedPreferences user = context.getSharedPreferences("WifiNmae", 0);
		Editor editor = user.edit();
		editor.putString("WifiNmae", status);
		editor.commit();
	}

	/**
	 * 读取sp文件中的ssid
	 */
	public static String readWifiNmae(Context context) {
		SharedPreferences user = context.getSharedPreferences("WifiNmae", 0);
		// Returns an empty string when no name has been saved.
		return user.getString("WifiNmae", "");
	}

	/**
	 * 存入用户信息
	 */
	public static void putNameBean(Context context, Name nameBean) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"config", 0);
		Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		// The object is serialized to JSON and stored under the name key in the shared config
		// file, which getNameBean parses back.
		editor.putString("name", gson.toJson(nameBean));
		editor.commit();
	}

	/**
	 * 获取用户信息
	 */
	public static Name getNameBean(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"config", 0);
		Gson gson = new Gson();
		String json = sharedPreferences.getString("name", null);
		// The anonymous TypeToken subclass captures Name as the target type for Gson.
		Type type = new TypeToken<Name>() {
		}.getType();
		// With nothing stored, json is null and Gson returns null, so callers must handle a null
		// Name.
		return gson.fromJson(json, type);
	}
	public static void writeHomeFirst(Context context, Boolean bindsdcard) {
		SharedPreferences user = context
				.getSharedPreferences("homefirst", 0);
		Editor editor = user.edit();
		editor.putBoolean("homefirst", bindsdcard);
		editor.commit();
	}

	public static boolean readHomeFirst(Context context) {
		SharedPreferences user = context
				.getSharedPreferences("homefirst", 0);
		// Defaults to true, so a read before any write reports true; writeHomeFirst(false) turns
		// it off.
		return user.getBoolean("homefirst", true);
	}
	public static void writeHomeFirst1(Context context, Boolean bindsdcard) {
		SharedPreferences user = context
				.getSharedPreferences("homefirst1", 0);
		Editor editor = user.edit();
		editor.putBoolean("homefirst1", bindsdcard);
		editor.commit();
	}

	public static boolean readHomeFirst1(Context context) {
		SharedPreferences user = context
				.getSharedPreferences("homefirst1", 0);
		// Follows the same pattern as homefirst but uses a separate file and key, and also
		// defaults to true.
		return user.getBoolean("homefirst1", true);
	}

	public static void writeMainFirst(Context context, Boolean bindsdcard) {
		SharedPreferences user = context
				.getSharedPreferences("mainfirst", 0);
		Editor editor = user.edit();
		editor.putBoolean("mainfirst", bindsdcard);
		editor.commit();
	}

	public static boolean readMainFirst(Context context) {
		SharedPreferences user = context
				.getSharedPreferences("mainfirst", 0);
		// Defaults to true until writeMainFirst stores a value.
		return user.getBoolean("mainfirst", true);
	}
}
