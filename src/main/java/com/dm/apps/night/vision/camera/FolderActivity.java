/*
 * Reads the camera's picture folder once at creation and shows every file in it in a grid. Each
 * cell loads its image from the file's URI through Universal Image Loader and shows the file name.
 * A shot taken later appears only when this screen is created again.
 */
package com.dm.apps.night.vision.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Shows the pictures that the camera screen saved, each with its file name.
 */
public class FolderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);

		// Every file in the folder is listed, with no filter by type.
		File[] pictures = Custom_CameraActivity.pictureFolder(this).listFiles();
		GridView gridView = findViewById(R.id.gridView1);
		// The grid shows this view instead of cells when the folder holds no files.
		gridView.setEmptyView(findViewById(R.id.empty_text));
		gridView.setAdapter(new ArrayAdapter<File>(this, R.layout.fixlink_listitem, pictures) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				// Rows that scroll off are reused, and only a missing row is inflated; both get
				// their image and name set below.
				if (row == null)
					row = getLayoutInflater().inflate(R.layout.fixlink_listitem, parent, false);
				File picture = getItem(position);
				ImageLoader.getInstance().displayImage(Uri.fromFile(picture).toString(),
						(ImageView) row.findViewById(R.id.appicon));
				((TextView) row.findViewById(R.id.appname)).setText(picture.getName());
				return row;
			}
		});
	}
}
