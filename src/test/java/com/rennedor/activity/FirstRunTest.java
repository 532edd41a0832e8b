/*
 * Drives HomePagerActivity's first-run flow through Robolectric, from the agreement dialog to
 * joining the camera's WiFi. Each test starts a fresh home screen with launch(), accepts or
 * refuses the agreement, then inspects dialogs, started intents and views. A ConnectivityManager
 * shadow records the last WiFi request that carries a network specifier. advertise() feeds
 * hand-built BLE scan results to every scan callback the app registered. Static flags on
 * HomePagerActivity and NativeLibs are set before and after each test, since all activity
 * instances share them.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennedor.images.AgreementDialog;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.NativeLibs;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

/**
 * First run on the home screen: the privacy agreement, its links, the guide and tips, the
 * permission alert, and the BLE advert that makes the app join the camera's WiFi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirstRunTest.RecordingConnectivityManager.class)
public class FirstRunTest {

	/** Keeps the last WiFi network the app asked for by name and BSSID. */
	@Implements(ConnectivityManager.class)
	public static class RecordingConnectivityManager extends ShadowConnectivityManager {
		/**
		 * Static so the test can read what the activity's ConnectivityManager received; setUp
		 * clears the request before each test.
		 */
		static NetworkRequest request;
		static ConnectivityManager.NetworkCallback callback;

		@Implementation
		protected void requestNetwork(NetworkRequest networkRequest, ConnectivityManager.NetworkCallback networkCallback) {
			// Only requests that name a specific network are kept, so other requestNetwork calls
			// from the app cannot overwrite the WiFi join request.
			if (networkRequest.getNetworkSpecifier() != null) {
				request = networkRequest;
				callback = networkCallback;
			}
			// Passing the call on keeps the shadow's usual handling of requests and callbacks.
			super.requestNetwork(networkRequest, networkCallback);
		}
	}

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The WiFi join checks test this for null, so a request left by an earlier test must not
		// carry over.
		RecordingConnectivityManager.request = null;
		HomePagerActivity.isConnect = false;
		// The camera gives no answers until a test switches them on.
		NativeLibs.sAnswering = false;
		// Robolectric's WifiManager has no DHCP answer until one is set; 0 is "0.0.0.0", pinged by no one.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
	}

	@After
	public void tearDown() {
		NativeLibs.sAnswering = false;
		HomePagerActivity.isConnect = false;
	}

	/**
	 * Creates, starts and resumes home, then gives its window focus as a device would once the
	 * screen is drawn.
	 */
	private HomePagerActivity launch() {
		ActivityController<HomePagerActivity> controller = Robolectric.buildActivity(HomePagerActivity.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/**
	 * Requires the agreement dialog to be the latest one, taps its ok button and returns whichever
	 * dialog the tap brings up next, used by the tests as the tips dialog.
	 */
	private static Dialog agree() {
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement instanceof AgreementDialog);
		agreement.findViewById(R.id.tv_dialog_ok).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void agreeStoresItShowsGuideAndTipsAndLaterLaunchesSkipIt() {
		HomePagerActivity home = launch();
		Dialog tips = agree();

		// readFirst reports false once the agreement is accepted and true after a refusal, as
		// disagreeClosesTheApp checks.
		assertFalse(HomePagerActivity.readFirst(home));
		ViewGroup content = home.findViewById(android.R.id.content);
		// The guide is expected as the last view added to the content frame; clicking it must
		// detach it and leave the tips dialog showing.
		View guide = content.getChildAt(content.getChildCount() - 1);
		assertTrue(guide instanceof GuideView1);
		guide.performClick();
		assertNull(guide.getParent());
		assertTrue(tips.isShowing());
		assertEquals(home.getString(R.string.str_home_Tips2), text(tips, R.id.txt_msg));

		// A second launch reads the stored answer, so the count of agreement dialogs ever shown
		// must stay at one.
		launch();
		int agreements = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AgreementDialog) {
				agreements++;
			}
		}
		assertEquals(1, agreements);
	}

	@Test
	public void disagreeClosesTheApp() {
		HomePagerActivity home = launch();
		// Refusing must finish home and leave readFirst reporting true.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick();
		assertTrue(home.isFinishing());
		assertTrue(HomePagerActivity.readFirst(home));
	}

	@Test
	public void eachLinkOpensThePolicyWhoseBackReturnsHome() {
		HomePagerActivity home = launch();
		TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sprint_content);
		// The agreement text must hold exactly two clickable spans; each is clicked in turn and
		// checked on the policy screen it opens.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		Spanned spanned = (Spanned) content.getText();
		PolicyActivity policy = null;
		for (ClickableSpan link : links) {
			String name = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
			link.onClick(content);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(PolicyActivity.class.getName(), started.getComponent().getClassName());
			policy = Robolectric.buildActivity(PolicyActivity.class, started).setup().get();
			String shown = ((TextView) policy.findViewById(R.id.tv_policy)).getText().toString();
			// The span whose text equals str_Privacy1 must show str_agreement and the other
			// str_policy; either way the page begins with the link's own text.
			int own = name.equals(home.getString(R.string.str_Privacy1)) ? R.string.str_agreement : R.string.str_policy;
			assertEquals(policy.getString(own), shown);
			assertTrue(shown.startsWith(name));
		}
		// Following a link finishes home, which is why the policy's return button has to start it
		// again.
		assertTrue(home.isFinishing());

		policy.findViewById(R.id.iv_return).performClick();
		assertTrue(policy.isFinishing());
		assertEquals(HomePagerActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedBluetoothPermissionsShowTheAlertToSettings() {
		HomePagerActivity home = launch();
		// The dialog after the agreement holds the permission prompt; its positive button makes
		// home ask for permissions.
		agree().findViewById(R.id.btn_pos).performClick();

		ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
		// Request code 1001 is what home passed to its permission request; the result is replayed
		// with every permission denied.
		assertEquals(1001, asked.requestCode);
		int[] denied = new int[asked.requestedPermissions.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(home.getString(R.string.str_home_Tips1), text(alert, R.id.txt_msg));
		alert.findViewById(R.id.btn_pos).performClick();
		// The alert's positive button must open this app's details page in system settings.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void matchingAdvertJoinsTheCamerasWifi() throws InterruptedException {
		// Grants location and the three Bluetooth permissions and switches on Bluetooth and GPS,
		// so home can start a BLE scan before the adverts arrive.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		HomePagerActivity home = launch();
		agree().findViewById(R.id.btn_pos).performClick();
		View progress = home.findViewById(R.id.progress);

		// Flags, a 16-bit service UUID, then the maker's data: "6699" and the camera's BSSID.
		advertise("JesHome-P5", "0201060302" + "01a0" + "09ff" + "1234" + "a1b2c3d4e5f6");
		// This advert has 1234 where the matching one has 6699, so no WiFi request may follow.
		assertNull(RecordingConnectivityManager.request);
		// The app takes one named advert per 2 s of wall-clock time.
		Thread.sleep(2100);
		// one whose BSSID is cut short
		advertise("JesHome-P5", "0201060302" + "01a0" + "09ff" + "6699" + "a1b2c3");
		// With only three BSSID bytes the advert must again be ignored.
		assertNull(RecordingConnectivityManager.request);
		Thread.sleep(2100);

		advertise("JesHome-P5", "0201060302" + "01a0" + "09ff" + "6699" + "a1b2c3d4e5f6");
		// The third advert matches: the SSID pattern is the advertised device name and the BSSID
		// is the six data bytes written with colons.
		WifiNetworkSpecifier specifier = (WifiNetworkSpecifier) RecordingConnectivityManager.request.getNetworkSpecifier();
		assertEquals("JesHome-P5", specifier.ssidPatternMatcher.getPath());
		assertEquals("a1:b2:c3:d4:e5:f6", specifier.bssidPatternMatcher.first.toString());
		// The progress view stays visible while the join is pending.
		assertEquals(View.VISIBLE, progress.getVisibility());

		// Reporting the network as available, then draining the main looper, must hide the
		// progress view.
		RecordingConnectivityManager.callback.onAvailable(ShadowNetwork.newInstance(7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, progress.getVisibility());

		// On the camera's WiFi the camera answers the next poll: the live view opens.
		NativeLibs.sAnswering = true;
		Intent next = null;
		// Up to 20 rounds: each moves the main looper 500 ms of virtual time so a poll comes due,
		// sleeps 20 ms of real time so other threads can post back, then runs what they posted.
		for (int i = 0; i < 20 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	private void advertise(String name, String hex) {
		// Two hex digits make one byte, so "0201" becomes 0x02 then 0x01; values above 0x7f wrap
		// on the cast, as 0xa1 becomes -95.
		byte[] record = new byte[hex.length() / 2];
		for (int i = 0; i < record.length; i++) {
			record[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// The device address is fixed; only the name and the record change between adverts.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -46, 0);
		// The result goes to every callback registered on the default adapter's LE scanner, so
		// nothing reaches the app unless it has started a scan.
		for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}
}
