package com.rennedor.images;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.rennedor.john.hdwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserlevelDialogTest {

	@Test
	public void levelFollowsTheStoredUseTime() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// 30 minutes: past the thresholds 1+4+6+9+10 = 30, short of 30+15 = 45
		activity.getSharedPreferences("Current", 0).edit().putLong("Current", 30 * 60 * 1000L).commit();
		UserlevelDialog dialog = new UserlevelDialog(activity);
		dialog.show();
		assertEquals("LV6", text(dialog, R.id.text_level));
		assertEquals("30", text(dialog, R.id.text_CurrentExp));
		assertEquals("15", text(dialog, R.id.text_alsoExp));
		assertEquals(activity.getString(R.string.str_user_lvl_1), text(dialog, R.id.text_tips));
	}

	private static String text(UserlevelDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
