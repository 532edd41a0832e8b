/*
 * Checks under Robolectric that the package's launch intent names HomePagerActivity, that the
 * Application is Apps, and that a fresh start shows the home title, the not-connected tip and the
 * not-connected start button.
 */
package com.rennedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.rennedor.activity.HomePagerActivity;
import com.rennedor.config.Apps;
import com.rennedor.john.hdwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the manifest's launcher activity comes up, in the app's Application, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheHomeScreen() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Apps);
		// An empty DhcpInfo gives gateway 0, so the home screen has no address to ping while the
		// test runs.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomePagerActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so the texts checked below are the ones the
		// screen holds once it is up.
		ActivityController<HomePagerActivity> controller = Robolectric.buildActivity(HomePagerActivity.class, launch).setup();
		HomePagerActivity home = controller.get();
		assertEquals(app.getString(R.string.str_home_title1), ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(app.getString(R.string.str_home_not_connected), ((TextView) home.findViewById(R.id.tv_tips)).getText().toString());
		assertEquals(app.getString(R.string.str_btn_not_connected), ((TextView) home.findViewById(R.id.tv_start)).getText().toString());
		// Takes the activity through pause, stop and destroy so its lifecycle ends inside the
		// test.
		controller.pause().stop().destroy();
	}
}
