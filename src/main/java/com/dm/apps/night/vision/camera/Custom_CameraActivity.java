/*
 * Runs a camera preview with a capture button and saves each shot as a JPEG in the folder that
 * pictureFolder returns, which FolderActivity also lists. Showing the preview needs two things
 * that can happen in either order: an open camera and a ready surface. openCamera runs on resume
 * and after the permission answer, and surfaceCreated sets the flag; both then call startPreview,
 * and whichever comes second starts the preview. onPause releases the camera and clears the field,
 * so the next resume opens it again.
 */
package com.dm.apps.night.vision.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Custom_CameraActivity extends Activity implements SurfaceHolder.Callback {

	public static final String TAG = "Custom_CameraActivity";
	Camera camera;
	SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview checks it so the camera
	 * is never attached to a surface that does not exist yet.
	 */
	boolean surfaceReady = false;

	/** The one folder where pictures are saved and listed. */
	static File pictureFolder(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		holder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
		holder.addCallback(this);

		findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Taps do nothing while no camera is open, for example before the permission is
				// granted.
				if (camera != null)
					camera.takePicture(null, null, jpegCallback);
			}
		});

		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The request code is never checked: onRequestPermissionsResult reopens whatever the
			// answer, and openCamera checks the permission again itself.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		openCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.release();
			// Clearing the field matters because openCamera only opens a camera when this is null.
			camera = null;
		}
	}

	private void openCamera() {
		if (camera == null
				&& checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			// With no argument this opens the first back-facing camera; the preview starts here
			// only if the surface already exists.
			camera = Camera.open();
			startPreview();
		}
	}

	private void startPreview() {
		if (camera != null && surfaceReady) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				Log.e(TAG, "preview failed", e);
			}
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera taken) {
			File file = new File(pictureFolder(Custom_CameraActivity.this),
					"IMG_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				Toast.makeText(getApplicationContext(), "Picture saved: " + file.getName(),
						Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "Picture not saved", Toast.LENGTH_SHORT).show();
			}
			// The preview stops once a picture is taken.
			taken.startPreview();
		}
	};
}
