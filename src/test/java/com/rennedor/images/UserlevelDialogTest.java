/*
 * Robolectric tests of the level and status dialogs. One test lets MainActivity's live view run
 * for simulated time; another stores a time directly with SwitchConfig.writeCurrent. Both then
 * read the level, experience and bar from UserlevelDialog. The last test checks that the success
 * and failure messages show and that both dialogs then close. NativeLibs.sAnswering is a static
 * switch that only the live-view test sets, and it is cleared after every test.
 */
package com.rennedor.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennedor.activity.MainActivity;
import com.rennedor.config.SwitchConfig;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.NativeLibs;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserlevelDialogTest {

	@After
	public void tearDown() throws InterruptedException {
		NativeLibs.sAnswering = false;
		// lets the stream's threads see that they are stopped
		Thread.sleep(200);
	}

	@Test
	public void timeInTheLiveViewMovesTheLevel() {
		NativeLibs.sAnswering = true;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// 30 minutes in front: past the thresholds 1+4+6+9+10 = 30, short of 30+15 = 45
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		// The live view is paused and stopped before the dialog is built, and the dialog then
		// reads LV6, with 30 minutes spent and 15 still needed.
		main.pause().stop();
		UserlevelDialog dialog = new UserlevelDialog(main.get());
		dialog.show();
		assertEquals("LV6", text(dialog, R.id.text_level));
		assertEquals("30", text(dialog, R.id.text_CurrentExp));
		assertEquals("15", text(dialog, R.id.text_alsoExp));
		assertEquals(main.get().getString(R.string.str_user_lvl_1), text(dialog, R.id.text_tips));
		// Destroying the activity ends the live view before tearDown clears the switch.
		main.destroy();
	}

	@Test
	public void theBarHoldsMoreThanAHundredMinutes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Stores 150 minutes in milliseconds directly, without running the live view.
		SwitchConfig.writeCurrent(activity, Duration.ofMinutes(150).toMillis());
		SeekBar bar = new UserlevelDialog(activity).findViewById(R.id.seekbar_level);
		// 150 minutes: LV12, whose bar ends at 1+4+6+9+10+15+15+20+20+20+30+30 = 180
		assertEquals(180, bar.getMax());
		// The progress is counted in minutes: 150 of the bar's 180.
		assertEquals(150, bar.getProgress());
	}

	@Test
	public void bothDialogsShowTheirMessageAndClose() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserlevelDialog level = new UserlevelDialog(activity);
		NotConnectDialog notConnected = new NotConnectDialog(activity);
		level.show();
		notConnected.show();
		// dismissWithSuccess and dismissWithFailure each put their message in the dialog's text
		// view.
		level.dismissWithSuccess("Saved");
		notConnected.dismissWithFailure("No camera");
		assertEquals("Saved", text(level, R.id.text));
		assertEquals("No camera", text(notConnected, R.id.text));
		// Each round sleeps 10 ms and advances the main looper's clock by 100 ms, at most 100
		// rounds or 10 s of looper time, until neither dialog is showing.
		for (int i = 0; i < 100 && (level.isShowing() || notConnected.isShowing()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse(level.isShowing() || notConnected.isShowing());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
