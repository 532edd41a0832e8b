/*
 * Robolectric tests of photo merging. merge writes two 600-pixel-high JPEGs of chosen widths,
 * opens SynthesisActivity on their paths through the image and image1 extras, and presses merge
 * and then save. Each test then reads what followed from the started intent, the latest toast and
 * the files in the Photos folder.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.rennedor.john.hdwifi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SynthesisActivityTest {
	private File photos;

	@Before
	public void setUp() {
		// Marks storage as mounted so that the Photos folder under the external storage directory
		// can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photos = new File(Environment.getExternalStorageDirectory(), "DCIM/JES/Photos");
	}

	private SynthesisActivity merge(int width1, int width2) throws Exception {
		File a = PlaybackActivityTest.jpeg(new File(photos, "a.jpg"), width1, 600, 1000);
		File b = PlaybackActivityTest.jpeg(new File(photos, "b.jpg"), width2, 600, 2000);
		SynthesisActivity activity = Robolectric.buildActivity(SynthesisActivity.class,
				new Intent().putExtra("image", a.getPath()).putExtra("image1", b.getPath())).setup().get();
		activity.findViewById(R.id.iv_merge).performClick();
		activity.findViewById(R.id.btn_save).performClick();
		return activity;
	}

	@Test
	public void mergeSavesThePhotosStackedAndTheResultScreenDeletesIt() throws Exception {
		SynthesisActivity activity = merge(800, 1024);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(SynthesisActivity1.class.getName(), result.getComponent().getClassName());
		// The merged file's path arrives in the path extra of the intent that starts
		// SynthesisActivity1.
		File merged = new File(result.getStringExtra("path"));
		BufferedImage image = ImageIO.read(merged);
		// Inputs 800 and 1024 wide, each 600 high, are expected to give a file 640 wide and 960
		// high.
		assertEquals(640, image.getWidth());
		assertEquals(960, image.getHeight());

		// The result intent is replayed into SynthesisActivity1, whose delete and confirm buttons
		// remove the file and start PlaybackActivity.
		SynthesisActivity1 shown = Robolectric.buildActivity(SynthesisActivity1.class, result).setup().get();
		shown.findViewById(R.id.iv_delete).performClick();
		shown.findViewById(R.id.btn_confirm).performClick();
		assertFalse(merged.exists());
		assertEquals(PlaybackActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPhotoOfTheStreamSizeIsRefused() throws Exception {
		SynthesisActivity activity = merge(800, 640);
		// With a second photo 640 wide, nothing is started and the str_select_wrong toast shows
		// instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_select_wrong), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_tips).getVisibility());
		// Only a.jpg and b.jpg remain, so no merged file was written.
		assertEquals(2, photos.list().length);
	}
}
