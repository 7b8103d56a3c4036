/*
 * Robolectric tests of the screens that the home screen opens. open() turns off the network,
 * presses a home-screen control or back, and builds the target screen from the exact intent that
 * MainActivity started, so the tests follow the real path between screens. The tests cover saving
 * a shot and seeing it listed, releasing the camera, asking for the permission, an empty folder,
 * and both exit answers.
 */
package com.dm.apps.night.vision.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Presses the home screen's view (or back, for 0), offline, and opens the screen it starts. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, int viewId) {
		// Going offline first keeps MainActivity from loading promotions, so these tests need no
		// PromoServer.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 0 means the back key; this works because view ids are never 0.
		if (viewId == 0)
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else
			main.findViewById(viewId).performClick();
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
	}

	static GridView folderGrid() {
		// A new FolderActivity is built on each call, so the grid lists the folder as it is at
		// that moment.
		return (GridView) open(FolderActivity.class, R.id.btn_Folder).get().findViewById(R.id.gridView1);
	}

	static void grantCamera() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@Test
	public void capturedPictureIsSavedAndListedInFolder() {
		// The permission is granted before the screen opens, so openCamera in onResume succeeds
		// and the capture button has a camera.
		grantCamera();
		ActivityController<Custom_CameraActivity> camera = open(Custom_CameraActivity.class, R.id.btn_camera);
		camera.get().findViewById(R.id.btn_capture).performClick();
		// The toast is checked right after the click, so the picture callback must already have
		// run inside performClick.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Picture saved"));
		assertEquals(1, folderGrid().getCount());

		// The camera is read before pause because onPause clears the field.
		Camera opened = camera.get().camera;
		camera.pause();
		assertTrue(shadowOf(opened).isReleased());
	}

	@Test
	public void cameraAsksForPermissionAndOpensOnceGranted() {
		Custom_CameraActivity camera = open(Custom_CameraActivity.class, R.id.btn_camera).get();
		// Without the permission, onCreate asked for it and onResume left the camera null. After
		// the grant, calling the result directly opens the camera, and its ignored arguments can
		// be null.
		assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(camera.camera);
		grantCamera();
		camera.onRequestPermissionsResult(1, null, null);
		assertNotNull(camera.camera);
	}

	@Test
	public void emptyFolderSaysSo() {
		GridView grid = folderGrid();
		assertEquals(0, grid.getCount());
		// With zero items the grid shows the empty view set in FolderActivity.
		assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
	}

	@Test
	public void exitYesEndsAndNoReturnsHome() {
		ExitActivity exit = open(ExitActivity.class, 0).get();
		exit.findViewById(R.id.btn_yes).performClick();
		assertTrue(exit.isFinishing());

		// No is tried on a new exit screen, since Yes already finished the first one; No must
		// start MainActivity and still finish.
		exit = open(ExitActivity.class, 0).get();
		exit.findViewById(R.id.btn_no).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}
}
