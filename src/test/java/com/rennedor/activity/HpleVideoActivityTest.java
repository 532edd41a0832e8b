/*
 * Checks that each of the three video tiles of HpleVideoActivity starts SimpleDiyActivity with a
 * "url" extra, and that the link depends on the default locale. The first tile's link is the same
 * under the US and China locales. The other two carry the ENGLISH marker only under US. links()
 * sets the default locale before each build, and restoreLocale puts back the locale captured with
 * the test instance.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rennedor.john.hdwifi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HpleVideoActivityTest {
	// "英文" (English), as the links of the English videos end
	private static final String ENGLISH = "%E8%8B%B1%E6%96%87";
	/**
	 * Captured when the test instance is created, before any test changes the default, so
	 * restoreLocale can put it back afterwards.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void tilesOpenThePlayerWithTheLinkOfTheLocale() {
		String[] english = links(Locale.US);
		String[] chinese = links(Locale.CHINA);
		assertEquals(english[0], chinese[0]);
		// Index 0 is skipped because the first tile's link was just shown to be the same in both
		// locales; only tiles 1 and 2 differ by language.
		for (int i = 1; i < 3; i++) {
			assertTrue(english[i].contains(ENGLISH));
			assertFalse(chinese[i].contains(ENGLISH));
		}
	}

	private static String[] links(Locale locale) {
		// Set before the build so that each call creates a fresh activity under this locale;
		// links(US) and links(CHINA) therefore never share an activity.
		Locale.setDefault(locale);
		HpleVideoActivity activity = Robolectric.buildActivity(HpleVideoActivity.class).setup().get();
		int[] tiles = {R.id.iv_Videos_Item, R.id.iv_Videos_Item1, R.id.iv_Videos_Item2};
		String[] links = new String[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each click's intent is read
			// right after that click; a tile that started nothing gives null and fails on
			// getComponent.
			android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(SimpleDiyActivity.class.getName(), intent.getComponent().getClassName());
			links[i] = intent.getStringExtra("url");
		}
		return links;
	}
}
