/*
 * Robolectric tests drive the gallery activity end to end over real files. setUp writes two JPEG
 * photos and two videos under external storage, and open builds the activity and waits for its
 * background scan. Each test then clicks through grids, dialogs, the photo viewer, the video
 * player or the storage menu, and checks adapters, files on disk and the intents sent. The grid
 * lookup, confirm, shareAll and pickStorage helpers are shared by the tests, and tearDown restores
 * the static storage choice and application context that the card test changes.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.john.hdwifi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
// real BitmapFactory: the menu decodes a colour as a bitmap, which gives null on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackActivityTest {

	/** A player with no file has no length: the host's shadow fails there, a phone answers 0. */
	@Implements(MediaPlayer.class)
	public static class PlayerWithoutFile extends ShadowMediaPlayer {
		/**
		 * Only the video test installs this shadow, through its Config annotation; every other
		 * test uses the stock ShadowMediaPlayer.
		 */
		@Implementation
		protected int getDuration() {
			return getMediaInfo() == null ? 0 : super.getDuration();
		}
	}

	/**
	 * These are the folders on built-in storage that setUp fills; the assertions build their
	 * expected paths from them.
	 */
	private File photos, videos;

	@Before
	public void setUp() throws Exception {
		// The storage state is set to mounted before the folders are built from the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		photos = new File(root, "DCIM/JES/Photos");
		videos = new File(root, "DCIM/JES/Videos");
		// as the live view saves them: photos, an MP4, and an AVI in its own folder beside its snapshot
		jpeg(new File(photos, "20260101100000.jpg"), 80, 60, 1000);
		// Modified times of 1000 and 2000 ms decide the photo order: newest first puts this photo,
		// with 2000, at index 0.
		jpeg(new File(photos, "20260101100100.jpg"), 80, 60, 2000);
		jpeg(new File(videos, "20260101120000/20260101120000.jpg"), 80, 60, 3000);
		// createNewFile makes no folders, so these two files rely on the snapshot write above
		// having created the Videos folder and the AVI's subfolder; they stay empty because the
		// tests only list, share, delete or hand on their paths.
		new File(videos, "20260101110000.mp4").createNewFile();
		new File(videos, "20260101120000/20260101120000.avi").createNewFile();
	}

	@After
	public void tearDown() {
		// Both fields are static and the card test changes them, so without this reset later tests
		// in the same JVM would scan the card folder or use the overriding context.
		PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
		Apps.mAppsContext = RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes an all-black JPEG of the given size, creating its parent folders, then sets its
	 * modified time in milliseconds, which decides the newest-first order the tests check;
	 * SynthesisActivityTest uses it too.
	 */
	static File jpeg(File file, int width, int height, long modified) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		file.setLastModified(modified);
		return file;
	}

	/**
	 * Starts the activity with the extra activity=1 and runs it through setup, then blocks until
	 * the first scan has installed an adapter; passing null as the earlier adapter means any
	 * adapter ends the wait.
	 */
	private PlaybackActivity open() throws Exception {
		PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
				new Intent().putExtra("activity", 1)).setup().get();
		scanned(activity, null);
		return activity;
	}

	/** Waits for the scan thread and its message, which set a new adapter. */
	private static void scanned(PlaybackActivity activity, Object before) throws Exception {
		// Polls at most 100 times at 20 ms, about two seconds in all: the sleep gives the scan
		// thread time, and idle runs the main-looper message that installs the adapter, until the
		// photo grid holds an adapter other than before.
		GridView grid = grid(activity, R.id.gd_Photos);
		for (int i = 0; i < 100 && grid.getAdapter() == before; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The comparison is by identity, so a scan that kept the same adapter object fails here
		// rather than as a wrong count later.
		assertTrue(grid.getAdapter() != before);
	}

	private static GridView grid(PlaybackActivity activity, int id) {
		// The search starts from the pager's root view, so views inside the pager's pages are
		// found by id.
		return (GridView) activity.findViewById(R.id.vPager).getRootView().findViewById(id);
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsListTheSavedPhotosAndVideosNewestFirst() throws Exception {
		PlaybackActivity activity = open();
		GridView gdPhotos = grid(activity, R.id.gd_Photos);
		assertEquals(2, gdPhotos.getAdapter().getCount());
		assertEquals(new File(photos, "20260101100100.jpg").getPath(), PlaybackActivity.photoList.get(0));
		// The no_poots view stays gone once any photo exists.
		assertEquals(View.GONE, activity.findViewById(R.id.vPager).getRootView().findViewById(R.id.no_poots).getVisibility());
		GridView gdVideos = grid(activity, R.id.gd_Videos);
		// The count is two, not three: the AVI's snapshot JPEG inside its folder is not listed as
		// an entry of its own.
		assertEquals(2, gdVideos.getAdapter().getCount());
		// the AVI is shown under its own name, with its snapshot
		View cell = gdVideos.getAdapter().getView(0, null, gdVideos);
		assertEquals("20260101120000.avi", ((TextView) cell.findViewById(R.id.tv_Videos_Name_Item)).getText().toString());
		// A width of 80 shows that the cell's picture was decoded from the snapshot JPEG beside
		// the AVI.
		assertEquals(80, ((android.widget.ImageView) cell.findViewById(R.id.iv_Videos_Playback_Item)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void deletingInThePhotoViewerDropsThePhotoFromTheGallery() throws Exception {
		PlaybackActivity activity = open();
		GridView gdPhotos = grid(activity, R.id.gd_Photos);
		// Position 1 is the older photo, so the viewer opens on the second of two, hence the 2/2
		// counter.
		gdPhotos.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The started intent is replayed into a real ImagePagerActivity so that the delete runs
		// inside the viewer.
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.txt_imagecount)).getText().toString());
		pager.findViewById(R.id.iv_Actionbar_Bottom_Delete).performClick();
		confirm();
		assertFalse(new File(photos, "20260101100000.jpg").exists());
		assertTrue(new File(photos, "20260101100100.jpg").exists());
		// The gallery's adapter shrinks without the gallery being reopened; the loop below checks
		// that an ACTION_DELETE_PHOTO broadcast was among those sent.
		assertEquals(1, gdPhotos.getAdapter().getCount());
		boolean sent = false;
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// The or-assignment keeps the flag true once any broadcast matches, whatever the order
			// of the broadcasts.
			sent |= PlaybackActivity.ACTION_DELETE_PHOTO.equals(broadcast.getAction());
		}
		assertTrue(sent);
	}

	@Test
	@Config(shadows = PlayerWithoutFile.class)
	public void tappingAVideoPlaysItsFileAndASwipeWhilePausedPlaysTheNext() throws Exception {
		// An older MP4 with modified time 500 ms sorts after the other videos, so it is the next
		// one after position 1.
		new File(videos, "20260101090000.mp4").createNewFile();
		new File(videos, "20260101090000.mp4").setLastModified(500);
		PlaybackActivity activity = open();
		// Position 1 is the newer MP4; the tap starts VideoActivity with that file's path in the
		// videoPath extra.
		grid(activity, R.id.gd_Videos).performItemClick(null, 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(videos, "20260101110000.mp4").getPath(), play.getStringExtra("videoPath"));

		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		VideoView video = player.findViewById(R.id.Video_ContentRecipient);
		// the host's VideoView plays nothing: here its player, prepared on the file, is handed on
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer prepared = new MediaPlayer();
		prepared.setDataSource(play.getStringExtra("videoPath"));
		prepared.prepare();
		// Calling the VideoView's registered listener with this player lets the activity start it,
		// as the next assertion checks.
		shadowOf(video).getOnPreparedListener().onPrepared(prepared);
		assertTrue(prepared.isPlaying());
		// On a playing video the play button pauses, so the swipe below happens while paused.
		player.findViewById(R.id.Video_ContentPlay).performClick();
		assertFalse(prepared.isPlaying());
		TextView title = player.findViewById(R.id.Video_name);
		assertEquals("20260101110000.mp4", title.getText().toString());

		// a swipe to the left: the next video in the gallery's order
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		// DOWN at x=300 followed by MOVE and UP at x=200 is a 100-pixel leftward drag at a
		// constant y, lasting 20 ms.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 100, 0));
		assertEquals("20260101090000.mp4", title.getText().toString());
		// The VideoView's URI moves to the older MP4 along with the title.
		assertEquals(new File(videos, "20260101090000.mp4").getPath(), shadowOf(video).getVideoURIString());
	}

	@Test
	public void deleteOneAndDeleteAllSelected() throws Exception {
		PlaybackActivity activity = open();
		GridView gdPhotos = grid(activity, R.id.gd_Photos);
		// A long click on position 0 asks to delete the newest photo, and confirm accepts it.
		gdPhotos.getOnItemLongClickListener().onItemLongClick(gdPhotos, null, 0, 0);
		confirm();
		assertFalse(new File(photos, "20260101100100.jpg").exists());
		assertEquals(1, gdPhotos.getAdapter().getCount());
		// videos tab: select mode, all, delete
		((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(1);
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		activity.findViewById(R.id.iv_playback_deleteall).performClick();
		activity.findViewById(R.id.iv_playback_confirmdelete).performClick();
		confirm();
		assertEquals(0, grid(activity, R.id.gd_Videos).getAdapter().getCount());
		// An empty listing shows that the AVI's subfolder and its snapshot went too, not just the
		// two listed entries.
		assertEquals(0, videos.list().length);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vPager).getRootView().findViewById(R.id.no_video).getVisibility());
		// The remaining photo survives, so delete-all was limited to the videos tab.
		assertTrue(new File(photos, "20260101100000.jpg").exists());
	}

	@Test
	public void shareSendsTheSelectedItems() throws Exception {
		PlaybackActivity activity = open();
		// twice: each share sends only what is selected then
		for (int i = 0; i < 2; i++) {
			ArrayList<Uri> uris = shareAll(activity, "image/*");
			assertEquals(2, uris.size());
			// Index 0 is the newest photo, the same order as the grid.
			assertTrue(uris.get(0).toString().endsWith("/Photos/20260101100100.jpg"));
		}
		((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(1);
		ArrayList<Uri> uris = shareAll(activity, "video/*");
		assertEquals(2, uris.size());
		// The URIs follow the grid's order: the AVI at position 0, then the MP4 at position 1.
		assertTrue(uris.get(0).toString().endsWith("/20260101120000/20260101120000.avi"));
		assertTrue(uris.get(1).toString().endsWith("/Videos/20260101110000.mp4"));
	}

	/** Select mode, all, share. */
	private static ArrayList<Uri> shareAll(PlaybackActivity activity, String type) {
		// Each call enters select mode afresh; the chooser wraps the ACTION_SEND_MULTIPLE intent
		// in EXTRA_INTENT, and its EXTRA_STREAM list is returned.
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		activity.findViewById(R.id.iv_playback_deleteall).performClick();
		activity.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(type, send.getType());
		return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void theMenuSwitchesToTheCardAndBack() throws Exception {
		PlaybackActivity activity = open();
		TextView title = activity.findViewById(R.id.txt_Playback_Actionbar);
		// Row 1 of the menu is the card entry.
		pickStorage(activity, 1);
		// no card: a message, and the built-in storage stays
		assertEquals(activity.getString(R.string.str_playback_notfindexcard), ShadowToast.getTextOfLatestToast());
		assertEquals(PathConfig.SdcardSelector.BUILT_IN, PathConfig.sdcardItem);
		// pickStorage waited for a new adapter, so a rescan ran even without a card, and it still
		// found the two built-in photos.
		assertEquals(2, grid(activity, R.id.gd_Photos).getAdapter().getCount());

		// a card: the system lists the app's folder on it as the second external files folder
		final File card = RuntimeEnvironment.getApplication().getDir("card", 0);
		jpeg(new File(card, "DCIM/JES/Photos/20260102100000.jpg"), 80, 60, 1000);
		// The override adds a second external files folder under the card folder; tearDown puts
		// the application context back afterwards.
		Apps.mAppsContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public File[] getExternalFilesDirs(String type) {
				return new File[] {getExternalFilesDir(type), new File(card, "Android/data/com.js.jshome/files")};
			}
		};
		pickStorage(activity, 1);
		assertEquals(activity.getString(R.string.tv_Playback_ExternalSdcard), title.getText().toString());
		assertEquals(new File(card, "DCIM/JES/Photos/20260102100000.jpg").getPath(), PlaybackActivity.photoList.get(0));
		// After the switch only the card's one photo is listed; the two built-in ones are not.
		assertEquals(1, grid(activity, R.id.gd_Photos).getAdapter().getCount());
		assertEquals(1, shareAll(activity, "image/*").size());
		// Row 0 returns to built-in storage, and its two photos come back.
		pickStorage(activity, 0);
		assertEquals(activity.getString(R.string.tv_Playback_BuiltinSdcard), title.getText().toString());
		assertEquals(2, grid(activity, R.id.gd_Photos).getAdapter().getCount());
	}

	private static void pickStorage(PlaybackActivity activity, int row) throws Exception {
		// Opens the overflow menu, takes the application's latest popup window and clicks the
		// given row of its list; the adapter is captured before the click, so the wait ends only
		// once the rescan has installed a new one.
		activity.findViewById(R.id.iv_playback_actionbar_more).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = menu.getContentView().findViewById(R.id.listview_Popup_actionbar_more);
		Object before = grid(activity, R.id.gd_Photos).getAdapter();
		list.performItemClick(null, row, row);
		scanned(activity, before);
	}
}
