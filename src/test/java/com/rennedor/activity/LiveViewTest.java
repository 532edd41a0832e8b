package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.MySurfaceView1;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The live view (MainActivity with StreamSelf and MySurfaceView1) on the stand-in camera: frames
 * and frame rate, photo, MP4 and AVI recording, the storage-full and stream-lost messages, and the
 * rules that turn the accelerometer word into the picture's rotation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LiveViewTest.ShadowScreenSurfaceView.class)
public class LiveViewTest {

	/**
	 * The host gives a SurfaceView no window surface (its holder's surface is null). This one has
	 * a screen of 640 x 360 (360 x 640 upright) that the view draws into, as it would on a phone.
	 */
	@Implements(SurfaceView.class)
	public static class ShadowScreenSurfaceView extends ShadowSurfaceView {
		private final Screen screen = new Screen();

		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}
	}

	private Application app;
	private File root;
	private ActivityController<HomePagerActivity> home;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		root = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
		NativeLibs.sAnswering = true;
		NativeLibs.sModel = "P5";
		NativeLibs.sVersion = 0x301;
		NativeLibs.sVideoFormat = 1;
		NativeLibs.sWidth = 640;
		NativeLibs.sHeight = 480;
		NativeLibs.sFps = 15;
		NativeLibs.sAccelerometer = 0;
		StreamSelf.mVideoFormat = 0;
		PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
		HomePagerActivity.isConnect = false;
		HomePagerActivity.index1 = 0;
		Apps.mReturnHome = 0;
		Apps.mIsCircular = false;
		Apps.mSetCircular = false;
	}

	@After
	public void tearDown() throws InterruptedException {
		if (main != null) {
			main.pause().stop().destroy();
		}
		if (home != null) {
			home.pause().stop().destroy();
		}
		// lets the stream's threads see that they are stopped
		Thread.sleep(200);
	}

	/** The home screen of an app used before, with its permissions. */
	private void startHome() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		HomePagerActivity.writeFirst(app, false);
		// the phone's WiFi has an address (not the camera's, so the home screen pings nothing)
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		home = Robolectric.buildActivity(HomePagerActivity.class).setup();
	}

	@Test
	public void startWhileNotConnectedExplainsOnceThenOpensWifiSettings() {
		NativeLibs.sAnswering = false;
		startHome();

		home.get().findViewById(R.id.tv_start).performClick();
		Intent first = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(NotConnectedActivity.class.getName(), first.getComponent().getClassName());
		NotConnectedActivity notConnected = Robolectric.buildActivity(NotConnectedActivity.class, first).setup().get();
		notConnected.findViewById(R.id.btn_to_setting).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(notConnected).getNextStartedActivity().getAction());

		home.get().findViewById(R.id.tv_start).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void startFromHomeShowsTheCamerasFramesFillingTheScreen() throws Exception {
		startHome();
		waitFor("the camera to answer", () -> HomePagerActivity.isConnect, 10000);

		home.get().findViewById(R.id.tv_start).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// the phone turns the screen as the manifest asks
		if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		main = Robolectric.buildActivity(MainActivity.class, intent).setup();

		TextView fps = main.get().findViewById(R.id.txt_FPS);
		Screen screen = showScreen(main.get());
		waitFor("the frame rate", () -> fps.getText().toString().endsWith("fps"), 10000);
		assertTrue(Integer.parseInt(fps.getText().toString().replace("fps", "")) > 5);
		// the frames (a colour gradient) are on the screen, from its top to its bottom
		int width = screen.bitmap.getWidth(), height = screen.bitmap.getHeight();
		int[] pixels = new int[width * height];
		screen.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int lit = 0;
		for (int y = 0; y < height; y++) {
			if ((pixels[y * width + width / 2] & 0xffff00) != 0) {
				lit++;
			}
		}
		assertEquals(height, lit);
	}

	@Test
	public void oneFingerMovesTheZoomedPicture() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		showScreen(main.get());
		MySurfaceView1 view = main.get().findViewById(R.id.mSurfaceView);
		TextView fps = main.get().findViewById(R.id.txt_FPS);
		waitFor("the frames", () -> fps.getText().toString().endsWith("fps"), 10000);
		view.setScale(2f);
		Thread.sleep(300); // frames drawn at that scale
		Field centerX = MySurfaceView1.class.getDeclaredField("mCenterX");
		centerX.setAccessible(true);
		int before = centerX.getInt(view);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 180, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 260, 180, 0));
		// the picture follows the finger 40 px to the left
		assertEquals(before + 40, centerX.getInt(view));
	}

	@Test
	public void photoIsSavedAtTheSizeOfTheReportedModel() {
		// what the home screen stores for a camera whose board info reports model "FindX"
		SwitchConfig.writeWifiNmae(app, "FindX");
		main = Robolectric.buildActivity(MainActivity.class).setup();

		main.get().findViewById(R.id.iv_Main_TakePhoto).performClick();
		File photos = new File(root, "DCIM/JES/Photos");
		// the photo is added to the album once its file is written
		waitFor("the photo in the album", () -> inserted(app.getContentResolver(), "content://media/external/images/media") != null, 10000);
		File[] files = photos.listFiles();
		assertEquals(1, files.length);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(files[0].getPath(), options);
		assertEquals(4480, options.outWidth);
		assertEquals(3360, options.outHeight);
	}

	@Test
	public void mp4RecordingIsSavedAndRegistered() {
		int frameSize = 640 * 640 * 3 / 2;
		ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("the video format", () -> StreamSelf.mVideoFormat > 0, 10000);
		View record = main.get().findViewById(R.id.iv_Main_TakeVideo);

		record.performClick();
		waitFor("the recording to start", record::isSelected, 10000);
		File mp4 = new File(root, "DCIM/JES/Videos").listFiles()[0];
		assertTrue(mp4.getName().endsWith(".mp4"));
		addVideoMetadata(mp4.getPath());
		waitFor("encoded frames", () -> mp4.length() > frameSize, 10000);
		record.performClick();
		idleMainLooper();

		assertFalse(record.isSelected());
		assertTrue(mp4.length() > frameSize);
		assertNotNull(inserted(main.get().getContentResolver(), "content://media/external/video/media"));
	}

	@Test
	public void recordPressedBeforeTheFormatIsKnownGivesAnAvi() {
		recordAvi(1);
	}

	/** Frames of another format are stored re-encoded. */
	@Test
	public void anAviOfAnotherFormatIsRecordedToo() {
		recordAvi(2);
	}

	private void recordAvi(int format) {
		NativeLibs.sVideoFormat = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		View record = main.get().findViewById(R.id.iv_Main_TakeVideo);

		record.performClick();
		NativeLibs.sVideoFormat = format;
		waitFor("the recording to start", record::isSelected, 10000);
		File folder = new File(root, "DCIM/JES/Videos").listFiles()[0];
		File avi = new File(folder, folder.getName() + ".avi");
		assertTrue(new File(folder, folder.getName() + ".jpg").exists());
		// the path as the app spells it
		addVideoMetadata(root.getPath() + "//DCIM/JES/Videos/" + folder.getName() + "/" + avi.getName());
		waitFor("frames in the AVI", () -> avi.length() > 10000, 10000);
		record.performClick();

		waitFor("the recording to stop", () -> !record.isSelected(), 10000);
		waitFor("the AVI in the media store", () -> inserted(main.get().getContentResolver(), "content://media/external/video/media") != null, 10000);
		assertEquals(avi.getName(), inserted(main.get().getContentResolver(), "content://media/external/video/media"));
	}

	@Test
	public void storageFullAndStreamLostAreTold() {
		ShadowStatFs.registerStats(root, 1000000, 0, 0);
		main = Robolectric.buildActivity(MainActivity.class).setup();

		main.get().findViewById(R.id.iv_Main_TakePhoto).performClick();
		idleMainLooper();
		assertEquals(app.getString(R.string.SD_card_full), ShadowToast.getTextOfLatestToast());
		// the card chosen in the gallery is gone: no room there either
		ShadowToast.reset();
		PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
		main.get().findViewById(R.id.iv_Main_TakePhoto).performClick();
		idleMainLooper();
		assertEquals(app.getString(R.string.SD_card_full), ShadowToast.getTextOfLatestToast());

		NativeLibs.sAnswering = false;
		waitFor("the stream-lost message", () -> app.getString(R.string.str_stream_lost).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void accelerometerWordTurnsThePicture() {
		NativeLibs.sWidth = 64;
		NativeLibs.sHeight = 48;
		NativeLibs.sFps = 100;
		// bit 31 set: the camera sends the angle itself, in thousandths of a degree
		NativeLibs.sAccelerometer = (1L << 31) | 45000;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MySurfaceView1 view = main.get().findViewById(R.id.mSurfaceView);
		waitFor("45 degrees", () -> view.getRotate() == 45, 10000);
		assertTrue(Apps.mSetCircular);

		// else three 10-bit axes X, Y, Z: Y 100 and Z -100 give 135 degrees, Y -100 and Z 100 give 315
		NativeLibs.sAccelerometer = (100 << 10) | (1024 - 100);
		waitFor("135 degrees", () -> view.getRotate() == 135, 10000);
		NativeLibs.sAccelerometer = ((1024 - 100) << 10) | 100;
		waitFor("315 degrees", () -> view.getRotate() == 315, 10000);
	}

	@Test
	public void camera1805TurnsOnlyBigAnglesWhileStill() {
		NativeLibs.sWidth = 64;
		NativeLibs.sHeight = 48;
		NativeLibs.sFps = 100;
		NativeLibs.sVersion = 1805;
		NativeLibs.sAccelerometer = (100 << 10) | 100;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MySurfaceView1 view = main.get().findViewById(R.id.mSurfaceView);

		// while moving any angle is applied: 45 degrees, plus 180 for this camera
		waitFor("225 degrees", () -> view.getRotate() == 225, 10000);
		// the same reading for 20 samples and more than 5 still ones after them: the device is still
		waitFor("the device to be still", () -> samples() > 40, 10000);
		// a small turn (to 43.9 degrees) is then not applied
		NativeLibs.sAccelerometer = (100 << 10) | 104;
		int after = samples() + 15;
		waitFor("more samples", () -> samples() > after, 10000);
		assertEquals(225, view.getRotate());
	}

	/** The window shows the live view: its screen surface is there, at its size. */
	private static Screen showScreen(MainActivity activity) {
		Screen screen = (Screen) ((MySurfaceView1) activity.findViewById(R.id.mSurfaceView)).getHolder();
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		screen.bitmap = Bitmap.createBitmap(landscape ? 640 : 360, landscape ? 360 : 640, Bitmap.Config.ARGB_8888);
		screen.emitSurfaceChanged(PixelFormat.TRANSPARENT, screen.bitmap.getWidth(), screen.bitmap.getHeight());
		return screen;
	}

	private static int samples() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StreamSelf")) {
			if (item.msg.startsWith("angle:")) {
				count++;
			}
		}
		return count;
	}

	/** What the host's MediaMetadataRetriever is to read from the video at path. */
	private static void addVideoMetadata(String path) {
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
	}

	/** The display name of the last row inserted at uri, or null. */
	private static String inserted(ContentResolver resolver, String uri) {
		String name = null;
		ArrayList<ShadowContentResolver.InsertStatement> inserts;
		try {
			// the stream's threads may insert meanwhile
			inserts = new ArrayList<>(shadowOf(resolver).getInsertStatements());
		} catch (ConcurrentModificationException e) {
			return null;
		}
		for (ShadowContentResolver.InsertStatement insert : inserts) {
			if (insert.getUri().toString().equals(uri)) {
				name = insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
			}
		}
		return name;
	}

	private static void idleMainLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, with the host's clock kept in step with the
	 * time the stream's threads take meanwhile.
	 */
	private static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
