/*
 * Exercises HelpSelectActivity's video tiles and FAQ list, and SimpleDiyActivity's playback,
 * against a local VendorServer that serves or refuses the video list. Tile links load in the
 * background, so waitFor reruns a check and drains the main looper until it holds or about five
 * seconds pass. A tile without a link, or a link that can no longer be read, must lead the player
 * to a NotConnectDialog.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennedor.images.NotConnectDialog;
import com.rennedor.john.hdwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import example.vendor.VendorServer;

/**
 * Needs the vendor stand-in's system properties (see stubs/example/vendor/VendorServer.java).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpSelectActivityTest {

	@Test
	public void tilesCarryTheServedLinksAndThePlayerOpensThem() throws Exception {
		VendorServer server = VendorServer.start();
		Intent play;
		try {
			HelpSelectActivity activity = Robolectric.buildActivity(HelpSelectActivity.class).setup().get();
			View tile = activity.findViewById(R.id.iv_Videos_Item5);
			Intent[] started = new Intent[1];
			// The list arrives in the background, so the tile is clicked again each round until
			// the started intent carries a url.
			waitFor(() -> {
				tile.performClick();
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0].getStringExtra("url") != null;
			});
			play = started[0];
			assertEquals(SimpleDiyActivity.class.getName(), play.getComponent().getClassName());
			// Item5 must carry the server's video_ios_zhs entry.
			assertEquals(VendorServer.BASE + "video_ios_zhs.mp4", play.getStringExtra("url"));

			SimpleDiyActivity player = Robolectric.buildActivity(SimpleDiyActivity.class, play).setup().get();
			// Once the video opens the progress circle hides and no dialog is shown.
			waitFor(() -> player.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			server.stop();
		}
		// The link can't be read any more: the player's error shows the dialog.
		Robolectric.buildActivity(SimpleDiyActivity.class, play).setup();
		// With the server stopped the same url fails, and the player's error must bring up
		// NotConnectDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotConnectDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serverDownTileLeadsToNotConnectDialog() {
		// No server runs here, so the list never loads and the tile opens the player without a
		// url.
		HelpSelectActivity activity = Robolectric.buildActivity(HelpSelectActivity.class).setup().get();
		activity.findViewById(R.id.iv_Videos_Item).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertNull(play.getStringExtra("url"));

		// With no url the dialog shows as soon as the player is set up, with no waiting.
		Robolectric.buildActivity(SimpleDiyActivity.class, play).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NotConnectDialog && dialog.isShowing());
	}

	@Test
	public void aListTheServerCannotGiveLeavesTheTilesWithoutLinks() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] thrown = new Throwable[1];
		// A crash on any background thread is caught here rather than ending the run, then checked
		// to be absent; the old handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
		try {
			// A 500 error, an empty body and a cut-off JSON object, each served in turn.
			String[][] answers = {{"500", "<html>Server Error</html>"}, {"200", ""}, {"200", "{\"video_ios_zhs\":"}};
			for (String[] answer : answers) {
				VendorServer server = VendorServer.answering(Integer.parseInt(answer[0]), answer[1]);
				try {
					ShadowLog.clear();
					HelpSelectActivity activity = Robolectric.buildActivity(HelpSelectActivity.class).setup().get();
					// Waits until a thread has crashed or more than one line is logged under the
					// tag response.
					waitFor(() -> thrown[0] != null || ShadowLog.getLogsForTag("response").size() > 1);
					assertNull(thrown[0]);
					activity.findViewById(R.id.iv_Videos_Item5).performClick();
					// The tile must still open the player, just without a url.
					assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
				} finally {
					server.stop();
				}
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void faqTabOpensAnItem() {
		HelpSelectActivity activity = Robolectric.buildActivity(HelpSelectActivity.class).setup().get();
		// Tapping the second tab must move the pager to page 1 and slide the cursor with a
		// TranslateAnimation.
		activity.findViewById(R.id.text2).performClick();
		ViewPager pager = activity.findViewById(R.id.vPager1);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.cursor).getAnimation() instanceof TranslateAnimation);
		RecyclerView list = pager.findViewById(R.id.recyclerview);
		String[] titles = activity.getResources().getStringArray(R.array.help_titlee);
		// The list is measured and laid out by hand at 1080×1920 so its view holders exist before
		// they are looked up.
		layout(list);
		assertEquals(titles.length, list.getAdapter().getItemCount());

		// Clicking a title adds its content as a new row right after it, at position 1 for the
		// first title; a second click removes that row.
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		layout(list);
		assertEquals(titles.length + 1, list.getAdapter().getItemCount());
		TextView text = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.childLeftTxt);
		assertEquals(activity.getResources().getStringArray(R.array.help_content)[0], text.getText().toString());

		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals(titles.length, list.getAdapter().getItemCount());
	}

	private static void layout(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
	}

	/**
	 * Up to 200 rounds of 25 ms, about five seconds, draining the main looper each time; the final
	 * assert fails the test if the condition never holds.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
