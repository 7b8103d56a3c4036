/*
 * Runs the app's home screen: camera, folder and rate buttons, an interstitial ad, and a grid of
 * other apps to promote. The interstitial is shown as soon as it loads, unless admobshow was
 * cleared because the user already left this screen. When online, AdDataFetch posts this app's
 * package name to a server on a background thread. getAdData parses the JSON reply into arrAdData,
 * leaving out this app's own entry, and the task copies up to four random entries into arraydata.
 * data_handler then shows them on the UI thread, and tapping an entry asks before opening it in
 * the Play Store.
 */
package com.dm.apps.night.vision.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.apps.night.vision.camera.linkclass.AdData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rampo.updatechecker.UpdateChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	public static final String TAG = "MainActivity";
	/**
	 * Scratch slot used by GridViewAdapter.getView; it holds the current row's holder only for the
	 * length of one getView call.
	 */
	RecordHolder RecordHolder;
	ImageButton camera, folder,rateus;
	InterstitialAd interstitialAd;
	/**
	 * Cleared by each navigation away (camera, folder, back) so that an interstitial which
	 * finishes loading later is not shown over another screen.
	 */
	boolean admobshow = true;

	GridView gridView;
	private Context mContext;
	String responseText;
	String pakage_name;

	String link = "http://apps.example/frontpagelink.php";
	/**
	 * Every fetched entry except this app's own; getAdData appends to it on the background thread
	 * and nothing here clears it.
	 */
	ArrayList<linkclass.AdData> arrAdData = new ArrayList<linkclass.AdData>();

	/**
	 * The random subset, at most four entries, that data_handler hands to showAd.
	 */
	ArrayList<linkclass.AdData> arraydata = new ArrayList<linkclass.AdData>();
	/**
	 * Indices of arrAdData already drawn, so the subset has no repeated entry.
	 */
	ArrayList<Integer> picked;

	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		new UpdateChecker(this).start();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		
		Toast.makeText(getApplicationContext(), "please wait ad loading...", 100).show();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (admobshow) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());

		camera = findViewById(R.id.btn_camera);
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// finish() takes the home screen off the back stack, while the folder button below
				// leaves it there so Back returns here.
				admobshow = false;

				Intent intent = new Intent(getApplicationContext(),
						Custom_CameraActivity.class);
				startActivity(intent);
				finish();
			}
		});

		folder = findViewById(R.id.btn_Folder);
		folder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				admobshow = false;
				Intent intent = new Intent(getApplicationContext(),
						FolderActivity.class);
				startActivity(intent);
			}
		});
		
		rateus = findViewById(R.id.btn_Rateus);
		rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Rateus();
			}
		});
		
		
		//ad view code starts from here
		mContext = this;

		// The loader must be initialised before GridViewAdapter calls displayImage; the options
		// use one placeholder for loading, empty and failed images.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Offline, no fetch runs and staticlink_lay keeps its layout visibility.
		if (isOnline()) {
			new AdDataFetch().execute();

		}
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {

				Log.e("Home::", "On Home Called...");
				// A Home press sends the task back, finishes the activity and then ends the whole
				// process.
				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

	}
	
	
	protected void Rateus()
	{
		// Tries the market: scheme first, and falls back to the web store page when no installed
		// app handles that scheme.
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
			}
		}


	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connecting-or-connected,
		// available and connected; a null network gives false before any other check.
		return netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}

	/**
	 * An empty list does nothing; otherwise each call inflates another fixlink_layout into
	 * staticlink_lay and makes it visible.
	 */
	private void showAd(final ArrayList<linkclass.AdData> data) {
		if (data.size() > 0) {
			RelativeLayout re = findViewById(R.id.staticlink_lay);
			re.setVisibility(View.VISIBLE);

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View addView = inflater.inflate(R.layout.fixlink_layout, null);

			re.addView(addView);

			gridView = addView.findViewById(R.id.gridView1);

			GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
					R.layout.fixlink_listitem, data);
			gridView.setAdapter(gridViewAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position indexes the same list given to the adapter.
					gotoAppStore(data.get(position).getApp_name(), data.get(
							position).getPackage_name());
				}

			});
		}
	}

	/******** ask before opening the chosen app in the Play Store *********/
	private void gotoAppStore(String AppName, final String appPackage) {
		final Context context = mContext;
		AlertDialog.Builder InstallDialog = new AlertDialog.Builder(context);
		InstallDialog.setTitle(AppName);
		// Not cancelable, so only Yes or No closes the dialog.
		InstallDialog.setCancelable(false);
		InstallDialog
				.setMessage("Are you sure you want to open " + AppName + " in Play Store?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ appPackage)));
						} catch (android.content.ActivityNotFoundException anfe) {
							context.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ appPackage)));
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertInstall = InstallDialog.create();
		alertInstall.show();
	}

	private class AdDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAdData();

				// Example: with 10 entries, indices are drawn from 0 to 9 and the loop stops after
				// 4 distinct picks; with 2 entries it stops at 2, because i must also stay below
				// the list size.
				if (arrAdData.size() > 0) {
					Random rand = new Random();

					arraydata = new ArrayList<linkclass.AdData>(4);
					picked = new ArrayList<Integer>(4);
					// pick up to 4 distinct entries, drawing again on repeats
					int i = 0;
					while (i < 4 && i < arrAdData.size()) {
						int index = rand.nextInt(arrAdData.size());
						// A repeated index is drawn again without advancing i, so the loop ends
						// only after enough distinct indices are found.
						if (picked.contains(index))
							continue;
						picked.add(index);
						arraydata.add(arrAdData.get(index));
						i++;
					}

				}
				// Message 0 is sent even when nothing was picked, so data_handler checks the size
				// itself; message 99 has no case there, so a failure shows nothing.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

	}
	@SuppressLint("NewApi")
	private void getAdData() {
		DefaultHttpClient client = new DefaultHttpClient();
		// Lifts the StrictMode limits for the thread running this method, which here is the
		// AsyncTask's background thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		HttpPost httppost = new HttpPost(link);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			// Sends the package name as the form field packagename; the reply must be a JSON
			// object whose data array holds objects with app_name, package_name and app_icon.
			nameValuePairs.add(new BasicNameValuePair("packagename",
					mContext.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			try {
				// When the request fails, responseText keeps its earlier value, which is null on the
				// first call.
				HttpResponse response = client.execute(httppost);
				responseText = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.toString();

			}

			Log.i("Response : ", responseText);
			JSONObject mainObject = new JSONObject(responseText);
			JSONArray innerArray = mainObject.getJSONArray("data");

			for (int i = 0; i < innerArray.length(); i++) {
				JSONObject jobj = innerArray.getJSONObject(i);

				// getString throws JSONException when a key is missing; the catch below is empty,
				// so the rest of the array is skipped without a message.
				String app_name = jobj.getString("app_name");
				String package_name = jobj.getString("package_name");
				String app_icon = jobj.getString("app_icon");

				pakage_name = getApplicationContext().getPackageName();
				pakage_name = pakage_name.trim();
				// Drops the entry naming this app itself, compared against the trimmed package
				// name.
				if (!package_name.equals(pakage_name)) {
					AdData adData = new AdData();
					adData.setApp_name(app_name);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);
					arrAdData.add(adData);
					// Publishes this same list object into the static field of AdData, so both
					// names refer to one list.
					AdData.setArrAdData(arrAdData);
				}
			}

		} catch (JSONException je) {
		} catch (IOException e) {
		} finally {
			// In finally, so the connection manager is shut down on success and on failure alike.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens ExitActivity and closes this screen; every key, Back or not, is also passed
		// to super and reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			admobshow = false;
			Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
			startActivity(intent);
			finish();
		}

		super.onKeyDown(keyCode, event);
		return true;
	}
	
	/**
	 * Binds each AdData to a row of fixlink_listitem: the icon loaded from its URL, plus the app
	 * name.
	 */
	private class GridViewAdapter extends ArrayAdapter<linkclass.AdData> {
		int layoutResourceId;
		Context context;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public GridViewAdapter(Context mcontext, int resource,
				ArrayList<AdData> objects) {
			super(mcontext, resource, objects);
			layoutResourceId = resource;
			this.context = mcontext;
			this.data = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Only a newly inflated row gets a holder and the icon animation; a recycled row keeps
			// the holder stored in its tag.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

				RecordHolder = new RecordHolder();
				RecordHolder.appIcon = row.findViewById(R.id.appicon);
				RecordHolder.appName = row.findViewById(R.id.appname);

				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.adlist);
				RecordHolder.appIcon.startAnimation(anim);
				row.setTag(RecordHolder);
			}
			RecordHolder = (RecordHolder) row.getTag();
			AdData temp = data.get(position);

			// Loads the icon from the entry's URL into this row's image view.
			image_loader.displayImage(temp.getApp_icon(),
					RecordHolder.appIcon);

			RecordHolder.appName.setText(temp.getApp_name());

			return row;

		}
	}
	/**
	 * Caches a row's two child views so that rebinding a recycled row needs no findViewById.
	 */
	static class RecordHolder {
		ImageView appIcon;
		TextView appName;
	}
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and
	 * showAd may touch views.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (arraydata.size() > 0)
					showAd(arraydata);
				break;
			}
		}
	};


}
