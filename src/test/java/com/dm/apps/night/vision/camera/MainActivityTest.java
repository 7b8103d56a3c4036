/*
 * Robolectric tests of the home screen, each against a new local PromoServer. AsyncTasks run
 * inline, so the promo request finishes during onCreate, but its result and the stub ad load wait
 * on the main looper. The tests run that looper only through idle(), so anything checked before
 * idle() sees the screen before posted work has run. The helpers start the screen, click views or
 * grid items, answer the latest dialog and read the next started intent, which the tests then
 * compare with the expected screen or Play Store URI.
 */
package com.dm.apps.night.vision.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is the web page that the tests register as a handler, so the app can fall back to it
	 * when a market: URI cannot be opened.
	 */
	static final String WEB = "http://play.google.com/store/apps/details?id=";
	PromoServer server;

	@Before
	public void setUp() throws Exception {
		server = new PromoServer();
		// The promo fetch runs at once; its result reaches the screen on the next idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void idle() {
		// Runs everything queued on the main looper, including the stub ad's onAdLoaded and the
		// posted promo result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Created as the launcher does, with link set before onCreate; its looper not run yet. */
	static MainActivity create(String link) {
		// This uses create/start/resume instead of setup() so the looper is not run; the caller
		// decides when posted work happens.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		controller.get().link = link;
		return controller.create().start().resume().get();
	}

	MainActivity start() {
		MainActivity activity = create(server.link());
		idle();
		return activity;
	}

	static Intent started(MainActivity activity) {
		// Robolectric removes the intent it returns, so a second call gives the next one, or null
		// when nothing else was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static GridView grid(MainActivity activity) {
		return activity.findViewById(R.id.gridView1);
	}

	static linkclass.AdData promoted(MainActivity activity, int position) {
		GridView grid = grid(activity);
		// The item is clicked with a null view and with its position as the id; the item is read
		// back so the test can compare it with the dialog and the started URI.
		grid.performItemClick(null, position, position);
		return (linkclass.AdData) grid.getAdapter().getItem(position);
	}

	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void startShowsButtonsAndChecksForUpdate() {
		MainActivity activity = create(server.link());
		for (int id : new int[] { R.id.btn_camera, R.id.btn_Folder, R.id.btn_Rateus })
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		// The promo area is still hidden here because the looper has not run yet.
		assertEquals(View.GONE, activity.findViewById(R.id.staticlink_lay).getVisibility());
		assertEquals("please wait ad loading...", ShadowToast.getTextOfLatestToast());
		// The UpdateChecker stub logs under this tag when start() is called, so a log entry shows
		// that the check ran during startup.
		assertFalse(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());
	}

	@Test
	public void adShowsOnceLoadedUnlessUserMovedOn() {
		// Folder is clicked before the looper runs, so when the ad reports it has loaded, the user
		// has already left and nothing is shown; a second screen that stays does show it.
		click(create(server.link()), R.id.btn_Folder);
		idle();
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		start();
		assertEquals("show interstitial-ad-unit", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	MainActivity pressed(int id, Class<?> screen) {
		MainActivity activity = start();
		click(activity, id);
		assertEquals(screen.getName(), started(activity).getComponent().getClassName());
		return activity;
	}

	@Test
	public void cameraButtonOpensCameraAndFinishes() {
		assertTrue(pressed(R.id.btn_camera, Custom_CameraActivity.class).isFinishing());
	}

	@Test
	public void folderButtonOpensFolderAndStays() {
		assertFalse(pressed(R.id.btn_Folder, FolderActivity.class).isFinishing());
	}

	@Test
	public void rateUsOpensMarket() {
		MainActivity activity = start();
		click(activity, R.id.btn_Rateus);
		assertEquals("market://details?id=" + activity.getPackageName(), started(activity).getDataString());
	}

	@Test
	public void marketFallsBackToWebPage() {
		MainActivity activity = start();
		// With checkActivities on, starting an intent that nothing resolves throws. The market:
		// URIs stay unresolved and only the two web URLs are registered, so both Rate us and the
		// promo link must take the web fallback.
		shadowOf(activity.getApplication()).checkActivities(true);
		String app = ((linkclass.AdData) grid(activity).getAdapter().getItem(0)).getPackage_name();
		for (String id : new String[] { activity.getPackageName(), app })
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + id)), new ResolveInfo());
		click(activity, R.id.btn_Rateus);
		assertEquals(WEB + activity.getPackageName(), started(activity).getDataString());
		promoted(activity, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(WEB + app, started(activity).getDataString());
	}

	@Test
	public void promotedAppsAreUpToFourDistinctOthers() {
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.staticlink_lay).getVisibility());
		for (linkclass.AdData app : activity.arrAdData)
			assertNotEquals(activity.getPackageName(), app.getPackage_name());
		HashSet<String> shown = new HashSet<String>();
		for (int i = 0; i < grid(activity).getCount(); i++)
			shown.add(((linkclass.AdData) grid(activity).getAdapter().getItem(i)).getPackage_name());
		// The grid must hold exactly four items, and the set of their package names must also have
		// four entries, which rules out duplicates.
		assertEquals(4, grid(activity).getCount());
		assertEquals(4, shown.size());
	}

	@Test
	public void promoAreaStaysHiddenOnFailedRequestOrOffline() {
		// PromoServer has no context for /missing, so the JDK server answers 404 and the request
		// fails.
		MainActivity failed = create(server.base() + "/missing");
		idle();
		assertEquals(View.GONE, failed.findViewById(R.id.staticlink_lay).getVisibility());

		// Clearing the shared active network makes the next screen see no connection; its list
		// must stay empty, not just hidden.
		shadowOf(failed.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity offline = start();
		assertEquals(View.GONE, offline.findViewById(R.id.staticlink_lay).getVisibility());
		assertTrue(offline.arrAdData.isEmpty());
	}

	@Test
	public void promotedAppAsksBeforeOpeningMarket() {
		MainActivity activity = start();
		linkclass.AdData app = promoted(activity, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to open " + app.getApp_name() + " in Play Store?",
				shadowOf(dialog).getMessage());
		// Cancelling must close the dialog and start nothing; a second click then confirms, and
		// the app's market: URI is opened.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(started(activity));

		promoted(activity, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + app.getPackage_name(), started(activity).getDataString());
	}

	@Test
	public void backOpensExitAndFinishes() {
		MainActivity activity = start();
		// A single ACTION_DOWN of the back key is enough to open ExitActivity and finish the home
		// screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ExitActivity.class.getName(), started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeKeyEndsAppButRecentAppsDoesNot() {
		MainActivity activity = start();
		Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps");
		activity.sendBroadcast(intent);
		idle();
		assertFalse(activity.isFinishing());

		// putExtra replaces the reason on the same intent; only "homekey" finishes the activity
		// and kills its own process.
		activity.sendBroadcast(intent.putExtra("reason", "homekey"));
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
