/*
 * Drives PDFActivity over a PDF folder in emulated external storage that holds three empty reports
 * whose modification times rise with their number. The tests cover list order, opening through a
 * FileProvider content URI, deleting by long press and in select mode, the bar buttons' states,
 * sharing one or many, and buttons pressed before the list arrives. setUp clears FileProvider's
 * root cache, seeds the files, builds the activity and waits until the background scan has set the
 * grid's adapter. Most tests rely on that adapter being present. The last test calls
 * PathConfig.getPdfList directly on a separate folder.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rennedor.config.PathConfig;
import com.rennedor.images.PdfAdapter;
import com.rennedor.john.hdwifi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The report list: open, delete one and several, share. */
@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {
	/**
	 * The folder the activity lists; tests check deletions against its files.
	 */
	private File dir;
	private PDFActivity activity;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		// Runs before FileProvider is used in this test; the same method runs again as @After.
		forgetFileProviderRoots();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = new File(Environment.getExternalStorageDirectory(), "PDF");
		dir.mkdirs();
		// Names end in 1 to 3 with times of 1000, 2000 and 3000 ms, so newest first is 3, 2, 1.
		for (int i = 1; i <= 3; i++) {
			File pdf = new File(dir, "2026010110000" + i + ".pdf");
			pdf.createNewFile();
			pdf.setLastModified(i * 1000L);
		}
		activity = Robolectric.buildActivity(PDFActivity.class).setup().get();
		grid = activity.findViewById(R.id.gd_PDF);
		// Without this wait, grid.getAdapter() in the tests would still be null.
		waitForTheList(grid);
	}

	/** Until the scan has handed its list to the grid. */
	private static void waitForTheList(GridView list) throws InterruptedException {
		// Polls up to 500 times with 20 ms pauses, about 10 s; idling the main looper runs the
		// posted hand-over. If no list arrives, the loop just ends, and the caller then meets a
		// null adapter.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** FileProvider keeps the external root of the first test that used it; each test has its own. */
	@After
	public void forgetFileProviderRoots() throws Exception {
		// A private static field read through reflection with a null instance; once cleared, the
		// next URI request builds its roots from the current storage directory.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	private String item(int position) {
		// Adapter items are full path strings; only the file name is compared.
		return new File((String) grid.getAdapter().getItem(position)).getName();
	}

	/** A tap in select mode, on the cell the adapter makes (the listener toggles its check box). */
	private void tap(int position) {
		// A fresh cell from getView gives the listener a real view with a check box to toggle; the
		// position also serves as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button's click posted, so the caller's asserts see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Uri uri(String name) {
		// The authority and "pdf" segment that the activity's content URIs are expected to carry.
		return Uri.parse("content://com.js.jshome.FileProvider/pdf/" + name);
	}

	@Test
	public void listsNewestFirstOpensOnTapAndGoesHome() {
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("20260101100003.pdf", item(0));
		assertEquals("20260101100001.pdf", item(2));
		// No view is passed, so opening depends only on the position; idling for 500 ms lets a
		// start posted with a delay run before the intent is read.
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(uri("20260101100003.pdf"), view.getData());
		assertEquals("application/pdf", view.getType());
		// The viewing app needs this flag to read the content URI.
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		activity.findViewById(R.id.iv_playback_actionbar_back).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePagerActivity.class.getName(), home.getComponent().getClassName());
		// Back both starts the home screen and finishes this activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deletesOneAndTheSelected() {
		// Long press on position 0 targets report 3, the newest; after confirming, only two
		// reports remain.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		confirm();
		assertFalse(new File(dir, "20260101100003.pdf").exists());
		assertEquals(2, grid.getAdapter().getCount());

		// Enters select mode; tapping positions 0 and 1 checks the two remaining reports, and
		// confirming deletes both.
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		tap(0);
		tap(1);
		activity.findViewById(R.id.iv_playback_confirmdelete).performClick();
		confirm();
		assertEquals(0, dir.list().length);
		assertEquals(0, grid.getAdapter().getCount());
	}

	/** The bar's button's picture (its resource) and its text colour. */
	private void assertBar(int button, int drawable, int color) {
		ViewGroup bar = activity.findViewById(button);
		// Child 0 is the button's image and child 1 its label; getCreatedFromResId tells which
		// drawable was set.
		assertEquals(drawable, shadowOf(((ImageView) bar.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(activity.getColor(color), ((TextView) bar.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void shareAndDeleteAreActiveOnlyWithAReportChecked() {
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		tap(0);
		// Selections are kept as adapter positions.
		assertEquals(Collections.singletonList(0), ((PdfAdapter) grid.getAdapter()).getSelectItems());
		assertBar(R.id.iv_playback_confirmdelete, R.drawable.iv_delete_select, R.color.black);
		assertBar(R.id.iv_share, R.drawable.iv_share_select, R.color.black);
		// A second tap unchecks the report, and with nothing checked both buttons fall back to the
		// grey state.
		tap(0);
		assertBar(R.id.iv_playback_confirmdelete, R.drawable.iv_delete, R.color.grey1);
		assertBar(R.id.iv_share, R.drawable.iv_share, R.color.grey1);
		// deleteall toggles between checking every report and none.
		activity.findViewById(R.id.iv_playback_deleteall).performClick();
		assertBar(R.id.iv_share, R.drawable.iv_share_select, R.color.black);
		activity.findViewById(R.id.iv_playback_deleteall).performClick();
		assertBar(R.id.iv_playback_confirmdelete, R.drawable.iv_delete, R.color.grey1);
	}

	@Test
	public void sharesOneAsPdfAndAllAsMultiple() {
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		// Position 1 is report 2, the middle one in newest-first order.
		tap(1);
		activity.findViewById(R.id.iv_share).performClick();
		// The started intent is a chooser; the actual send intent is inside it under EXTRA_INTENT.
		Intent one = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, one.getAction());
		assertEquals("application/pdf", one.getType());
		assertEquals(uri("20260101100002.pdf"), one.getParcelableExtra(Intent.EXTRA_STREAM));

		// one picked, then all: each report once
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		tap(0);
		activity.findViewById(R.id.iv_playback_deleteall).performClick();
		activity.findViewById(R.id.iv_share).performClick();
		Intent all = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, all.getAction());
		ArrayList<Uri> uris = all.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(3, uris.size());
		// The first URI is the newest report, so the share keeps the list's order.
		assertEquals(uri("20260101100003.pdf"), uris.get(0));

		// a report picked and then gone from the folder: nothing to send
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		// Position 2 is report 1, whose file is removed before sharing, so no intent is started.
		tap(2);
		new File(dir, "20260101100001.pdf").delete();
		activity.findViewById(R.id.iv_share).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void buttonsPressedWhileTheListIsReadDoNothing() throws InterruptedException {
		PDFActivity early;
		// Holding the main queue keeps the reading thread from handing its list over.
		synchronized (Looper.getMainLooper().getQueue()) {
			// Built and clicked while the queue's monitor is held, so both presses land before the
			// list is handed over.
			early = Robolectric.buildActivity(PDFActivity.class).setup().get();
			early.findViewById(R.id.iv_playback_Batchdelete).performClick();
			early.findViewById(R.id.iv_share).performClick();
		}
		waitForTheList(early.findViewById(R.id.gd_PDF));
		// This single press shows the cancel text only if the early press did not already leave
		// select mode on.
		early.findViewById(R.id.iv_playback_Batchdelete).performClick();
		assertEquals(early.getString(R.string.str_playback_cancel), ((TextView) early.findViewById(R.id.iv_playback_Batchdelete)).getText().toString());
	}

	@Test
	public void reportsOfTheSameSecondsAreAllListedNewestFirst() throws Exception {
		// Placed beside PDF so that the activity is not involved. 100 files share only three times
		// (0, 1000 and 2000 ms), which checks that equal times lose no file and that the order
		// never rises.
		File folder = new File(dir.getParentFile(), "same-seconds");
		folder.mkdirs();
		for (int i = 0; i < 100; i++) {
			File pdf = new File(folder, i + ".pdf");
			pdf.createNewFile();
			pdf.setLastModified(1000L * (i % 3));
		}
		List<String> list = PathConfig.getPdfList(folder);
		assertEquals(100, list.size());
		for (int i = 1; i < list.size(); i++) {
			assertTrue(new File(list.get(i - 1)).lastModified() >= new File(list.get(i)).lastModified());
		}
	}
}
