/*
 * Confirms leaving the app, opened from the home screen's back key. Yes just finishes this screen;
 * No starts MainActivity again and then finishes, so this screen does not stay behind it on the
 * back stack.
 */
package com.dm.apps.night.vision.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);

		// The home screen finished before this one opened, so Yes ends the app.
		findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
		});
	}
}
