/*
 * Opens PersonalCenterActivity, checks that its version label ends with "v7.5", then taps the
 * course entry to reach HpleActivity and follows that activity through its list and its back
 * press.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennedor.john.hdwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

	@Test
	public void courseOpensTheFaqWhoseBackReturns() {
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertTrue(((TextView) centre.findViewById(R.id.tv_version)).getText().toString().endsWith("v7.5"));

		centre.findViewById(R.id.course_layout).performClick();
		Intent course = shadowOf(centre).getNextStartedActivity();
		assertEquals(HpleActivity.class.getName(), course.getComponent().getClassName());

		HpleActivity faq = Robolectric.buildActivity(HpleActivity.class, course).setup().get();
		RecyclerView list = faq.findViewById(R.id.recyclerview);
		// The FAQ list has one row for each entry of the help_titlee string array.
		assertEquals(faq.getResources().getStringArray(R.array.help_titlee).length, list.getAdapter().getItemCount());
		// Back both finishes the FAQ and starts PersonalCenterActivity anew, as the next started
		// intent shows.
		faq.onBackPressed();
		assertTrue(faq.isFinishing());
		assertEquals(PersonalCenterActivity.class.getName(),
				shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
	}
}
