package com.rennedor.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.rennedor.activity.MainActivity;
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
		main.pause().stop();
		UserlevelDialog dialog = new UserlevelDialog(main.get());
		dialog.show();
		assertEquals("LV6", text(dialog, R.id.text_level));
		assertEquals("30", text(dialog, R.id.text_CurrentExp));
		assertEquals("15", text(dialog, R.id.text_alsoExp));
		assertEquals(main.get().getString(R.string.str_user_lvl_1), text(dialog, R.id.text_tips));
		main.destroy();
	}

	private static String text(UserlevelDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
