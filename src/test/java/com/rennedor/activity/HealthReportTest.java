/*
 * Checks the health report form reached from PlaybackActivity: on confirm it writes a PDF under
 * PDF/ on external storage, shows a toast and starts PDFActivity, or writes nothing when the name
 * is empty. setUp puts three photos in the gallery folder, openForm selects two of them and opens
 * the form's popup, and text() pulls the page strings back out of the PDF so the answers can be
 * compared.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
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
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** The health report: the form in the gallery writes the PDF under PDF/ and opens the list. */
@RunWith(RobolectricTestRunner.class)
public class HealthReportTest {
	private File root;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		for (int i = 1; i <= 3; i++) {
			// Three 80×60 JPEGs with 14-digit names ending in 1, 2 and 3 give the gallery
			// something to list.
			File photo = new File(root, "DCIM/JES/Photos/2026010110000" + i + ".jpg");
			photo.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		}
	}

	/** Opens the gallery, selects the first two photos and taps the report button. */
	private View openForm() throws Exception {
		PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
		// The grid is looked up from the window's root view.
		GridView photos = activity.findViewById(R.id.vPager).getRootView().findViewById(R.id.gd_Photos);
		// The gallery fills its adapter on its own schedule, so this waits up to 500 rounds of 20
		// ms for all three photos.
		for (int i = 0; i < 500 && (photos.getAdapter() == null || photos.getAdapter().getCount() < 3); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The batch icon is tapped first so the two item clicks that follow select positions 0 and
		// 1.
		activity.findViewById(R.id.iv_playback_Batchdelete).performClick();
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		activity.findViewById(R.id.iv_report).performClick();
		// The form is the content view of the latest popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void fill(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void confirmWritesTheAnswersAndTheSelectedPhotos() throws Exception {
		View form = openForm();
		fill(form, R.id.edt_Name, "张伟 Wei");
		fill(form, R.id.edt_Phone, "13800138000");
		fill(form, R.id.edt_Mailbox, "wei@example.com");
		fill(form, R.id.edt_Change_Info, "牙龈出血");
		// radio1 is the choice the report writes as Female.
		form.findViewById(R.id.radio1).performClick();
		form.findViewById(R.id.btn_confirm).performClick();

		// Exactly one PDF may appear, and its name must be 14 digits followed by .pdf.
		File[] pdfs = new File(root, "PDF").listFiles();
		assertEquals(1, pdfs.length);
		assertTrue(pdfs[0].getName().matches("\\d{14}\\.pdf"));
		assertEquals("Saved Success", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PDFActivity.class.getName(), next.getComponent().getClassName());

		PdfReader reader = new PdfReader(pdfs[0].getPath());
		String text = text(reader);
		// Each answer must be a whole string in the content, since text() ends every string with a
		// newline.
		for (String answer : new String[] {"Name", "张伟 Wei", "Female", "13800138000", "wei@example.com", "牙龈出血"}) {
			assertTrue(answer + " in " + text, text.contains(answer + "\n"));
		}
		int images = 0;
		// Object numbers start at 1; each image stream is counted, and the two must match the two
		// selected photos.
		for (int i = 1; i < reader.getXrefSize(); i++) {
			PdfObject object = reader.getPdfObject(i);
			if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))) {
				images++;
			}
		}
		assertEquals(2, images);
		reader.close();

		// the next form starts with the saved answers
		assertEquals("张伟 Wei", ((EditText) openForm().findViewById(R.id.edt_Name)).getText().toString());
	}

	@Test
	public void anEmptyNameWritesNothing() throws Exception {
		View form = openForm();
		fill(form, R.id.edt_Phone, "13800138000");
		form.findViewById(R.id.btn_confirm).performClick();
		// listFiles returns null because the PDF directory was never created.
		assertNull(new File(root, "PDF").listFiles());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_empty), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The page strings in order. The report's font (STSongStd-Light, UniGB-UCS2-H) writes each
	 * text as UTF-16BE; OpenPDF's text extractor reads no such CID font.
	 */
	private static String text(PdfReader reader) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			PRTokeniser tokens = new PRTokeniser(reader.getPageContent(page));
			while (tokens.nextToken()) {
				if (tokens.getTokenType() == PRTokeniser.TK_STRING) {
					// The tokeniser gives each string as one char per byte; ISO-8859-1 turns them
					// back into those bytes, which are read as UTF-16BE, so the bytes 00 4E become
					// N.
					byte[] bytes = tokens.getStringValue().getBytes(StandardCharsets.ISO_8859_1);
					text.append(new String(bytes, StandardCharsets.UTF_16BE)).append('\n');
				}
			}
		}
		return text.toString();
	}
}
