/*
 * Tests how HomePagerActivity reacts to CmdSocket's once-a-second battery poll, with NativeLibs'
 * static fields setting whether the camera answers and its model, battery and status. polls(n)
 * steps CmdSocket's own looper and the virtual clock so that n polls run and home handles each
 * answer on the main looper. The lifecycle test finds home's ping thread through stack frames of
 * classes declared in startPingThread. setUp and tearDown reset shared statics so one test's
 * camera state does not reach the next.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennedor.config.Apps;
import com.rennedor.john.hdwifi.R;
import com.rennedor.nativelibs.NativeLibs;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The home screen learns the camera's state from CmdSocket (what 39 / 40), with the in-process
 * camera stand-in switched on and off, and the battery text rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceStatusTest {

	private Application app;
	private ActivityController<HomePagerActivity> controller;
	private HomePagerActivity home;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Stores the same first-run state an accepted agreement leaves, so home starts past the
		// agreement.
		HomePagerActivity.writeFirst(app, false);
		// Gateway 0.0.0.0: the ping thread pings nothing.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		HomePagerActivity.isConnect = false;
		HomePagerActivity.index1 = 0;
		Apps.mReturnHome = 0;
		NativeLibs.sAnswering = true;
		NativeLibs.sStatus = 0;
	}

	@After
	public void tearDown() {
		// The lifecycle test destroys home itself, so it is not taken down a second time.
		if (!home.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		NativeLibs.sAnswering = false;
		NativeLibs.sStatus = 0;
		HomePagerActivity.isConnect = false;
		HomePagerActivity.index1 = 0;
	}

	private void launch() {
		controller = Robolectric.buildActivity(HomePagerActivity.class).setup().windowFocusChanged(true);
		home = controller.get();
	}

	/** Lets n seconds pass: the camera is asked n times and home handles the answers. */
	private void polls(int n) {
		for (int i = 0; i < n; i++) {
			// The first idle runs anything still pending on the CmdSocket thread, such as
			// setHandler's rescheduling, so the poll is queued one second ahead before the clock
			// moves.
			idleCmdSocket();
			// Moving the clock one second makes the queued poll due; the second idle runs it, and
			// the main looper idle lets home handle the what 39 or 40 message.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			idleCmdSocket();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void idleCmdSocket() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// CmdSocket names its HandlerThread after its tag, which is how its looper is found
			// among all loopers.
			if ("CmdSocket".equals(looper.getThread().getName())) {
				shadowOf(looper).idle();
			}
		}
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private int picture() {
		// Gives the drawable resource the device picture was created from, for comparison with
		// R.drawable ids.
		return shadowOf(((ImageView) home.findViewById(R.id.iv_device)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void leavingHomeReleasesItsReceiverAndItsPingThread() throws Exception {
		// Threads already running before launch are left out, so only this home's ping thread is
		// counted; it gets up to 50 × 20 ms to start.
		Set<Thread> before = pingThreads();
		launch();
		Set<Thread> ping = new HashSet<>();
		for (int i = 0; i < 50 && ping.isEmpty(); i++) {
			Thread.sleep(20);
			ping = pingThreads();
			ping.removeAll(before);
		}
		assertEquals(1, ping.size());
		// Stopping must unregister the network receiver, and resuming must register it exactly
		// once again.
		controller.pause().stop();
		assertEquals(0, netReceivers());
		controller.start().resume();
		assertEquals(1, netReceivers());
		controller.pause().stop().destroy();
		Thread thread = ping.iterator().next();
		// After destroy the ping loop must end within two seconds.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	/** How often home's network receiver is registered. */
	private long netReceivers() {
		return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver == home.netReceiver).count();
	}

	/** The threads running home's ping loop (the task that startPingThread makes). */
	private static Set<Thread> pingThreads() throws ClassNotFoundException {
		Set<Thread> threads = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// Only frames from HomePagerActivity's nested classes count; Class.forName with
				// initialize false loads them without running static initialisers, and
				// getEnclosingMethod is null for classes not declared inside a method.
				if (frame.getClassName().startsWith(HomePagerActivity.class.getName() + "$")) {
					Method maker = Class.forName(frame.getClassName(), false, HomePagerActivity.class.getClassLoader()).getEnclosingMethod();
					if (maker != null && maker.getName().equals("startPingThread")) {
						threads.add(thread.getKey());
					}
				}
			}
		}
		return threads;
	}

	@Test
	public void homeShowsEachCameraUntilItStopsAnsweringAndStartOpensTheLiveView() {
		NativeLibs.sModel = "P1";
		NativeLibs.sBattery = 80;
		launch();
		assertEquals(home.getString(R.string.str_home_not_connected), text(R.id.tv_tips));
		// Only the digits of the usage text are kept, so a text holding 12 gives uses = 12.
		int uses = Integer.parseInt(text(R.id.text_tips).replaceAll("\\D", ""));

		polls(1);
		assertEquals(home.getString(R.string.str_home_Connection_succeeded), text(R.id.tv_tips));
		assertEquals(R.drawable.iv_device_p1, picture());
		assertEquals("80% power left", text(R.id.tv_batter));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_batter).getVisibility());
		// The first answer counts one more use.
		assertEquals(String.valueOf(uses + 1), text(R.id.text_tips).replaceAll("\\D", ""));

		// Misses count only in a row: an answer in between starts them again.
		NativeLibs.sAnswering = false;
		// Five misses, one answer that resets the run, then nine misses still leave home
		// connected; the tenth miss in a row disconnects it.
		polls(5);
		NativeLibs.sAnswering = true;
		polls(1);
		NativeLibs.sAnswering = false;
		polls(9);
		assertEquals(home.getString(R.string.str_home_Connection_succeeded), text(R.id.tv_tips));
		polls(1);
		assertEquals(home.getString(R.string.str_home_not_connected), text(R.id.tv_tips));
		assertEquals(home.getString(R.string.str_btn_not_connected), text(R.id.tv_start));
		assertEquals(View.GONE, home.findViewById(R.id.layout_batter).getVisibility());

		// A camera of another model answering later counts as a second use and gets its own
		// picture.
		NativeLibs.sModel = "H6";
		NativeLibs.sBattery = 45;
		NativeLibs.sAnswering = true;
		polls(1);
		assertEquals(R.drawable.iv_device_h6, picture());
		assertEquals("45% power left", text(R.id.tv_batter));
		assertEquals(String.valueOf(uses + 2), text(R.id.text_tips).replaceAll("\\D", ""));

		// With home's needed permissions granted, the start button opens MainActivity.
		shadowOf(app).grantPermissions(home.needPermissions);
		home.findViewById(R.id.tv_start).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statusBitsGiveChargingFullOrTheBatteryAndRearmTheLowPowerWarning() {
		NativeLibs.sModel = "P5";
		NativeLibs.sBattery = 50;
		// Status 0b01 gives the charging text and leaves Apps.mCharging false; 0b11 then gives the
		// full text.
		NativeLibs.sStatus = 0b01;
		launch();
		polls(1);
		assertEquals(home.getString(R.string.str_home_Charging), text(R.id.tv_batter));
		assertFalse(Apps.mCharging);

		NativeLibs.sStatus = 0b11;
		polls(1);
		assertEquals(home.getString(R.string.str_home_Already_full), text(R.id.tv_batter));

		Apps.mLowPower10 = false;
		// 0b1000 falls back to the battery percentage, sets Apps.mCharging and keeps mLowPower10
		// false; the next answer with status 0 sets mLowPower10 again.
		NativeLibs.sStatus = 0b1000;
		polls(1);
		assertEquals("50% power left", text(R.id.tv_batter));
		assertTrue(Apps.mCharging);
		assertFalse(Apps.mLowPower10);

		NativeLibs.sStatus = 0;
		polls(1);
		assertTrue(Apps.mLowPower10);
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void minutesLeftFollowTheModelAndWhetherTheCameraSendsStatusBits() {
		// Under the Korean locale home shows minutes left: for P4 at 45% it is 15 with sStatus 0,
		// 10 once sStatus is -1, and 3 at 3%.
		NativeLibs.sModel = "P4";
		NativeLibs.sBattery = 45;
		launch();
		polls(1);
		assertEquals(home.getString(R.string.str_Still_usable) + 15 + home.getString(R.string.str_home_Minute), text(R.id.tv_batter));

		NativeLibs.sStatus = -1;
		polls(1);
		assertEquals(home.getString(R.string.str_Still_usable) + 10 + home.getString(R.string.str_home_Minute), text(R.id.tv_batter));

		NativeLibs.sBattery = 3;
		polls(1);
		assertEquals(home.getString(R.string.str_Still_usable) + 3 + home.getString(R.string.str_home_Minute), text(R.id.tv_batter));
	}
}
