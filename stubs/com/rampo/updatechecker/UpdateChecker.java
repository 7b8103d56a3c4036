// Stand-in for the UpdateChecker library, which is not served here: the real one asks the app
// store for a newer version; this one finds none and shows nothing.
package com.rampo.updatechecker;

import android.app.Activity;
import android.util.Log;

public class UpdateChecker {
	private Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		Log.i("UpdateChecker", "no newer version of " + activity.getPackageName());
	}
}
