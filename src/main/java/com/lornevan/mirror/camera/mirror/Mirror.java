/*
 * Runs a full-screen mirror: onResume prefers the last front-facing camera or the saved
 * "camera_in_use" index and attaches a CameraPreview. Its frame callback rotates, flips and crops
 * frames for software zoom and freezes on a requested capture; onResume also wires buttons, seek
 * bars and an orientation listener that turns the buttons, and onPause releases the camera and
 * restores brightness. Preferences hold the shared state: zoom and exposure, photo folder, last
 * image, and counters for ads, the rating prompt and promotion. A thread started in onCreate loads
 * a package list that onStop may promote. Controls fade out on a 5-second timer that every
 * showControls call restarts.
 */
package com.lornevan.mirror.camera.mirror;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lornevan.mirror.camera.R;

import app.mirror.CameraPreview;
import app.mirror.ColorEffectListener;
import app.mirror.ControlsAnimationRunnable;
import app.mirror.ControlsFadeRunnable;
import app.mirror.EffectsUnavailableListener;
import app.mirror.FramesToggleListener;
import app.mirror.FreezeToggleListener;
import app.mirror.HelpToggleListener;
import app.mirror.LightToggleListener;
import app.mirror.MarkDirtyListener;
import app.mirror.MirrorTimerTask;
import app.mirror.OpenLastImageListener;
import app.mirror.RotateListener;
import app.mirror.SettingsClickListener;
import app.mirror.StartStopListener;
import app.mirror.TimerCallback;
import app.mirror.ZoomToggleListener;
import app.mirror.ZoomUnsupportedListener;
import update.check.PromptListener;
import update.check.VersionCheckTask;
import update.check.VersionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Mirror extends Activity {
	/**
	 * Static, so it outlives the activity instance; onResume sets its ad listener to a
	 * TimerCallback bound to the current instance.
	 */
	public static InterstitialAd interstitial;
	public SharedPreferences prefs;
	public LinearLayout adLayout;
	public AdView bannerAd;

	/**
	 * The body is empty; onCreate and menu item 1 call it.
	 */
	public final void reserved() {}

	public SharedPreferences.Editor prefsEditor;

	/**
	 * -1 means there is nothing to restore. It holds the automatic-mode value only while onResume
	 * has switched automatic brightness to manual, so onPause knows to switch it back.
	 */
	public int brightnessMode = -1;
	public Camera camera;
	public CameraPreview cameraPreview;

	/**
	 * Index passed to Camera.open. onResume sets it to the last front-facing camera found and then
	 * lets the "camera_in_use" preference override it.
	 */
	public int cameraId = 0;
	public int cameraCount;

	public int effectIndex = 0;

	/**
	 * Filled in onResume from the camera's supported effects. If it is null or empty, the effects
	 * button gets EffectsUnavailableListener instead of ColorEffectListener.
	 */
	public List<String> colorEffects = null;

	public Activity activity;

	/**
	 * The angle the buttons were last animated to: 0, -90, -180 or 90. rotateButtons starts from
	 * it, so it must be updated after each rotation.
	 */
	public int orientation;

	public OrientationEventListener orientationEventListener;

	/**
	 * Guards showControls and hideControls so that each fade runs only when visibility actually
	 * changes.
	 */
	public boolean controlsVisible = true;

	/**
	 * Replaced on every showControls call. onPause and onBackPressed cancel it without a null
	 * check, so they depend on onResume having created it.
	 */
	public Timer hideControlsTimer = null;

	/**
	 * The compensation value last applied, which can be negative. The exposure bar shows it
	 * shifted up by the absolute minimum.
	 */
	public int exposureLevel = 0;
	/**
	 * Native zoom step, or software zoom step 0..8. onResume resets it to 0 each time.
	 */
	public int zoomLevel = 30;

	/**
	 * Written by the loader thread in loadFeaturedApps and read on the main thread in onStop.
	 */
	public ArrayList<String> featuredPackages = new ArrayList<String>();

	/**
	 * When true, the next processed frame is copied into capturedBitmap, the preview stops and the
	 * flag is cleared.
	 */
	public boolean captureRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Keeps the screen from dimming or locking while the user looks at the mirror.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main_mirror);

		// Initialize the Interstitial ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));

		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialAdRequest);

		adLayout = findViewById(R.id.fbbannerad);

		bannerAd = new AdView(this);
		bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adLayout.addView(bannerAd);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Add a test device to show Test Ads
		adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

		AdRequest adRequest = adRequestBuilder.build();

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;

		// The adaptive banner size expects dp. For example, 1080 px at density 2.75 gives (int)
		// 392.7 = 392 dp.
		int adWidth = (int) (adWidthPixels / density);

		// Determine the ad size to request.
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

		// Set the ad size on the AdView.
		bannerAd.setAdSize(adSize);

		// Start loading ads
		bannerAd.loadAd(adRequest);

		// prefs must be set here, because onResume reads it before anything else and the loader
		// thread started below uses it too.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		activity = this;

		reserved();

		int screenWidth = getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;

		// The package list is fetched off the main thread, because loadFeaturedApps may do network
		// I/O.
		new Thread(new FeaturedAppsLoader()).start();

		// Load remote settings.
		VersionChecker c = new VersionChecker();
		c.listener = new PreferenceCallback();
		Timer t = new Timer();
		// After 3 s the check runs on the Timer thread. PreferenceCallback stores the remote
		// settings as string preferences, which shouldShowAd, onResume and onStop then read.
		t.schedule(new VersionCheckTask(c, this), 3000L);
	}

	@Override
	public void onPause() {
		// Stops a pending hide from firing while the activity is paused.
		hideControlsTimer.cancel();
		// The orientation listener enabled in onResume stops with the screen.
		orientationEventListener.disable();
		if (camera != null) {
			// The preview is detached and the frame callback cleared before release, so neither
			// touches the released camera. camera is nulled so later null checks see it as gone.
			cameraPreview.setCamera(null);
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}

		((RelativeLayout) findViewById(R.id.mainLayout)).removeView(cameraPreview);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 drops this window's brightness override and returns it to the system level.
		lp.screenBrightness = -1;
		window.setAttributes(lp);
		// Automatic brightness switched off in onResume is switched back on.
		if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			try {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
			} catch (Exception e) {
				// A failure to write the system setting is only logged.
				e.printStackTrace();
			}
			brightnessMode = -1;
		}

		super.onPause();
	}

	/**
	 * Set when the app itself sends the user elsewhere: settings, the rating link, the back key,
	 * or a yes answer to the remote prompt. onStop skips promotion when it is set, and onResume
	 * clears it.
	 */
	public boolean leavingApp = false;

	@Override
	public void onResume() {
		super.onResume();
		Log.e("MIRROR", "pausingInternally = false;");
		leavingApp = false;
		// Same test as the boolean itself; brightness is forced unless "set_brightness" is false.
		if (String.valueOf(prefs.getBoolean("set_brightness", true)).equals(
				"true")) {
			try {
				brightnessMode = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE);
				// Only automatic mode is switched to manual and remembered. A manual mode leaves
				// brightnessMode at -1, so onPause does not change it.
				if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				} else {
					brightnessMode = -1;
				}
				Window window = getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// Forces full brightness for this window only; the system setting keeps its value.
				lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
				window.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Captured as final so the frame callback can use it. Its visibility tells the callback
		// whether software zoom is active.
		final ImageView softwareZoomImage = findViewById(R.id.softwareZoomImage);

		cameraPreview = new CameraPreview(activity);
		cameraPreview.frameListener = new CameraPreview.FrameListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onFrame(Bitmap bmp) {
				// Frames are processed only when a capture is pending or software zoom is showing;
				// otherwise the callback does nothing.
				if (captureRequested || softwareZoomImage.getVisibility() == View.VISIBLE) {
					// The previous frame is recycled before the new one replaces it.
					if (currentFrame != null) {
						currentFrame.recycle();
					}

					Matrix matrix = new Matrix();

					int rotation = 1;

					try {
						// The preference holds "0".."3". A missing or unparsable value leaves
						// rotation at 1.
						rotation = Integer.valueOf(prefs.getString("rotation",
								"1"));
					} catch (Exception e) {
						// Invalid rotation value.
					}

					int angle = 0;

					// Maps the preference to a frame angle: 0→180, 1→270, 2→0, 3→90. Any other
					// value leaves the angle at 0.
					switch (rotation) {
						case 0:
							angle = 180;
							break;
						case 1:
							angle = 270;
							break;
						case 2:
							angle = 0;
							break;
						case 3:
							angle = 90;
							break;
					}

					// Maps software zoom steps 0..8 to a crop factor of 1.0..5.0. For example,
					// step 4 gives 3.0.
					float softwareZ = 1.0f + (softwareZoom / 2.0f);

					// Every frame is rotated (by 0 at rotation preference 2), flipped and cropped.
					if (bmp != null) {

						// The rotation pivots on the frame centre, and the following postScale(-1,
						// 1) flips the image horizontally to make the mirror image.
						matrix.postRotate(angle, bmp.getWidth() / 2.0f,
								bmp.getHeight() / 2.0f);

						matrix.postScale(-1, 1);

						// Takes a centred crop. For example, 640x480 at factor 3.0 gives a 213x160
						// region at offset (213, 160); createBitmap then applies the matrix with
						// filtering.
						try {
							// Create a bitmap cropped according to the
							// current zoom.
							int subW = (int) (bmp.getWidth() / softwareZ);
							int subH = (int) (bmp.getHeight() / softwareZ);
							int xn = (int) ((bmp.getWidth() - subW) / 2.0f);
							int yn = (int) ((bmp.getHeight() - subH) / 2.0f);
							Bitmap newBmp = Bitmap.createBitmap(bmp, xn, yn,
									subW, subH, matrix, true);
							// createBitmap can return the source itself, so the source is recycled
							// only when a distinct bitmap came back.
							if (bmp != newBmp) {
								bmp.recycle();
							}
							bmp = newBmp;
						} catch (OutOfMemoryError ex) {
							throw ex;
						}
					}

					currentFrame = bmp;

					try {
						softwareZoomImage.setImageBitmap(bmp);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A separate copy is kept so that later frames recycling currentFrame cannot
					// affect the saved capture. Stopping the preview freezes the image, and
					// previewRunning records this for resumePreview.
					if (captureRequested) {
						if (capturedBitmap != null) {
							capturedBitmap.recycle();
							capturedBitmap = null;
						}

						capturedBitmap = Bitmap.createBitmap(currentFrame);

						camera.stopPreview();

						if (findViewById(R.id.lightFrame).getVisibility() == View.VISIBLE)
							findViewById(R.id.lightFrame)
									.setVisibility(View.INVISIBLE);

						previewRunning = false;
						captureRequested = false;

						// With native zoom no further frames are needed for display, so the
						// callback is dropped; with software zoom it stays attached.
						if (camera.getParameters().isZoomSupported()) {
							camera.setPreviewCallback(null);
						}
					}
				}
			}
		};

		((RelativeLayout) findViewById(R.id.mainLayout)).addView(cameraPreview,
				0, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

		// Any touch on the layout restarts the hide timer. Returning false lets the event continue
		// to other handlers.
		findViewById(R.id.mainLayout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showControls(Mirror.this);
						return false;
					}

				});

		int rotation = 1;

		try {
			rotation = Integer.valueOf(prefs.getString("rotation", "1"));
		} catch (Exception e) {}

		// Passes the rotation preference as degrees; for example, the default 1 gives 90.
		cameraPreview.displayRotation = rotation * 90;

		cameraCount = Camera.getNumberOfCameras();

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		boolean hasFrontCamera = false;

		// The loop does not stop early, so if several front cameras exist, the highest index wins.
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				hasFrontCamera = true;
			}
		}

		int showedMessage = prefs.getInt("no_front_camera_msg_shown", 0);

		// The notice appears at most once, only on a device with a single, non-front camera. The
		// flag is committed before the dialog is shown.
		if (!hasFrontCamera && cameraCount == 1 && showedMessage == 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("no_front_camera_msg_shown", 1);
			editor.commit();

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(R.string.no_front_cam).setNeutralButton("Close",
					null);
			AlertDialog alert = dialog.create();
			alert.show();
		}

		try {
			// A saved choice overrides the detected front camera. An unparsable value keeps the
			// detected one.
			cameraId = Integer.parseInt(prefs.getString("camera_in_use",
					String.valueOf(cameraId)));
		} catch (Exception e) {}

		try {
			// If opening fails, camera stays null. The code below checks for null before camera
			// calls in several places, and the try blocks catch the rest.
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			Toast.makeText(activity, "Failed to access camera. Please try again, or reboot your device.", Toast.LENGTH_SHORT).show();
		}

		cameraPreview.setCamera(camera);

		cameraPreview.mirror = this;

		// Each resume advances the rating counter. With onlyEveryFive set, the prompt can appear
		// only on resumes 6, 12, 18 and so on.
		showRateDialog(false, true);

		// Compared as a string, because remote settings are stored through putString.
		boolean hideFrames = prefs.getString("hide_frames_btn", "false").equals("true");

		if (hideFrames) {
			findViewById(R.id.frameBtn).setVisibility(View.GONE);
		}

		VerticalSeekBar zoomBar = findViewById(R.id.zoomSeekBar);

		zoomBar.setOnSeekBarChangeListener(new ZoomSeekListener());

		// Not all devices support native zoom.
		//
		int maxZoom = 8;

		// Native zoom takes the bar's range from the camera. Otherwise the fallback uses software
		// zoom with 8 steps, and tapping the zoomed image brings the controls back.
		if (camera != null && camera.getParameters().isZoomSupported()) {

			zoomBar.setMax(camera.getParameters().getMaxZoom());
			maxZoom = camera.getParameters().getMaxZoom();
		}
		else {
			softwareZoomImage.setImageDrawable(null);
			softwareZoomImage.setOnClickListener(new ShowControlsClickListener());
			zoomBar.setMax(8);
		}

		// Calling setZoom and then setProgress both applies the zoom and also fires
		// ZoomSeekListener, which applies it again and restarts the hide timer.
		zoomLevel = Math.min(maxZoom, zoomLevel);

		zoomLevel = 0;

		setZoom(zoomLevel);

		zoomBar.setProgress(zoomLevel);

		VerticalSeekBar exposureBar = findViewById(R.id.exposureSeekBar);

		if (camera != null && camera.getParameters().getMinExposureCompensation() != 0
			&& camera.getParameters().getMaxExposureCompensation() != 0) {

			// The bar runs from 0 to |min| + max. For example, min -12 and max 12 give a bar of
			// 0..24 with progress 12 for level 0.
			int maxExposure = camera.getParameters()
					.getMaxExposureCompensation();

			// Prevent negative exposures from being shown.
			exposureBar.setMax(Math.abs(camera.getParameters()
					.getMinExposureCompensation()) + maxExposure);

			exposureLevel = 0;

			setExposure(0);

			exposureBar.setProgress(exposureLevel
					+ Math.abs(camera.getParameters()
							.getMinExposureCompensation()));

			exposureBar.setOnSeekBarChangeListener(new ExposureSeekListener());
		}

		findViewById(R.id.galleryBtn).setOnClickListener(new OpenLastImageListener(this));

		boolean colorFiltersSupported = true;

		try {
			// A null camera throws here, and the catch treats that as no effect support.
			colorEffects = camera.getParameters().getSupportedColorEffects();
			if (colorEffects == null || colorEffects.size() < 1) {
				colorFiltersSupported = false;
			}
		} catch (Exception e) {
			// No support for effects.
			colorFiltersSupported = false;
		}

		ImageButton effectsBtn = findViewById(R.id.effectsBtn);

		if (colorFiltersSupported)
			effectsBtn.setOnClickListener(new ColorEffectListener(this));
		else
			effectsBtn.setOnClickListener(new EffectsUnavailableListener(this));

		findViewById(R.id.cameraImage).setOnClickListener(new StartStopListener(this));

		// Set the interstitial's ad listener.
		interstitial.setAdListener(new TimerCallback(this));

		findViewById(R.id.rotateImage).setOnClickListener(
				new RotateListener(this));

		findViewById(R.id.freezeImage).setOnClickListener(
				new FreezeToggleListener(this));

		((ImageButton) findViewById(R.id.showSliderBtn)).setOnClickListener(
				(camera != null && camera.getParameters().getMaxZoom() > 0) ?
						new ZoomToggleListener(this) : new ZoomUnsupportedListener(this));

		findViewById(R.id.settingsBtn).setOnClickListener(
				new SettingsClickListener(this));

		findViewById(R.id.tabatooBtn).setOnClickListener(
				new MarkDirtyListener(this));

		findViewById(R.id.lightImage).setOnClickListener(
				new LightToggleListener(this));

		findViewById(R.id.helpBtn).setOnClickListener(
				new HelpToggleListener(this));

		ImageButton framesBtn = findViewById(R.id.frameBtn);

		FramesToggleListener listener = new FramesToggleListener(this,
				framesBtn);

		framesBtn.setOnClickListener(listener);

		// The buttons start unrotated on each resume, so the tracked angle is reset to match.
		orientation = 0;

		orientationEventListener = new OrientationEventListener(
				this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Sensor degrees are snapped to four button angles: [315,45)→0, [45,135)→-90,
				// [135,215)→-180, the rest→90. The value -1 (orientation unknown) is ignored. For
				// example, 100° gives -90; buttons animate only when the snapped angle changes.
				if ((orientation >= 0 && (orientation < 45)) || orientation >= 315) {
					if (Mirror.this.orientation != 0) {
						rotateButtons(Mirror.this, Mirror.this.orientation, 0);
						Mirror.this.orientation = 0;
					}
				} else if (orientation >= 45 && orientation < 135) {
					if (Mirror.this.orientation != -90) {
						rotateButtons(Mirror.this, Mirror.this.orientation, -90);
						Mirror.this.orientation = -90;
					}
				} else if (orientation >= 135 && orientation < 215) {
					if (Mirror.this.orientation != -180) {
						rotateButtons(Mirror.this, Mirror.this.orientation, -180);
						Mirror.this.orientation = -180;
					}
				} else if (orientation != -1) {
					if (Mirror.this.orientation != 90) {
						rotateButtons(Mirror.this, Mirror.this.orientation, 90);
						Mirror.this.orientation = 90;
					}
				}
			}
		};

		orientationEventListener.enable();

		// Any earlier timer is cancelled before a new one is created. The first automatic hide
		// comes 5 s after resume.
		if (hideControlsTimer != null) {
			hideControlsTimer.cancel();
		}
		hideControlsTimer = new Timer();
		TimerTask action = new TimerTask() {
			@Override
			public void run() {
				hideControls(Mirror.this);
			}
		};
		hideControlsTimer.schedule(action, 5000L);

		// An empty folder preference gets external storage plus "/Mirror", which savePhoto then
		// reads.
		if (prefs.getString("photos_folder", "").equals("")) {
			prefsEditor = prefs.edit();

			prefsEditor.putString("photos_folder",
					Environment.getExternalStorageDirectory().toString() + "/Mirror");
			prefsEditor.commit();
		}

		// shouldShowAd advances the "onstart_counter" preference only when "onstart" reads "true".
		// defaultPref gives it "0", so it is off unless a remote setting turned it on.
		if (shouldShowAd("onstart")) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 2000);
		}
	}

	/**
	 * Thread to load the featured apps.
	 */
	public class FeaturedAppsLoader implements Runnable {
		/**
		 * Exceptions are only logged, so a failed load leaves whatever featuredPackages held
		 * before.
		 */
		@Override
		public void run() {
			try {
				loadFeaturedApps();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Picks the text source in order: a fresh download when a network is connected, else the
	 * stored raw data, else the built-in single-package default. It then rebuilds featuredPackages
	 * from the non-empty lines.
	 */
	public void loadFeaturedApps() {

		Log.v("MIRROR", "initFeaturedApps");
		String appsData;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			if (connectivityManager.getActiveNetworkInfo() != null &&
					connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {

				appsData = downloadText("http://www.featured-apps.example/mirror_apps.txt");

				Log.v("MIRROR", "1 appsData=" + appsData);

				// downloadText returns "" on any failure, so an empty result is treated as no
				// download and falls through to the stored data below.
				if (!appsData.equals("")) {
					// Reset the promote counter when the downloaded
					// list differs from the stored one.
					SharedPreferences.Editor editor = prefs.edit();
					// A download that differs from the stored list resets the promotion counter,
					// so the new apps are promoted; an unchanged list keeps counting to the cap.
					if (!appsData.equals(prefs.getString(
							"featured_apps_raw_data", "com.example.mirror"))) {
						editor.putInt("promote_counter3", 0);
					}

					editor.putString("featured_apps_raw_data", appsData);
					editor.commit();
				}
			}
			// Network not available:
			else {
				// Attempt to use the last featured apps.
				appsData = prefs.getString("featured_apps_raw_data",
						"com.example.mirror");
				Log.v("MIRROR", "2 appsData=" + appsData);
			}
		} catch (Exception ex) {
			appsData = prefs.getString("featured_apps_raw_data",
					"com.example.mirror");
			Log.v("MIRROR", "3 appsData=" + appsData);
			ex.printStackTrace();
		}

		if (appsData.equals("")) {
			// Attempt to use the last featured apps.
			appsData = prefs.getString("featured_apps_raw_data",
					"com.example.mirror");
			Log.v("MIRROR", "4 appsData=" + appsData);
		}

		// Parse package names into featuredPackages.
		//
		featuredPackages.clear();

		// For example, "a\n\nb\n" splits to ["a", "", "b"]; the trailing empty string is dropped
		// by split and the inner empty one by the check below.
		String[] lines = appsData.split("\\n");

		for (int i = 0; i < lines.length; i++) {
			if (!lines[i].equals("")) {
				featuredPackages.add(lines[i]);
			}
		}
	}

	public Bitmap capturedBitmap = null;

	public Bitmap currentFrame = null;

	public boolean previewRunning = true;

	public float softwareZoom = 0;

	/**
	 * Every child of buttonsLayout is cast to ImageButton, so that layout must contain only
	 * ImageButtons. fillAfter keeps each button at its final angle, because the animation turns
	 * only the drawing and not the view.
	 */
	public static void rotateButtons(Mirror activity, float oldAngle, float newAngle) {
		LinearLayout buttons = activity.findViewById(R.id.buttonsLayout);

		for (int i = 0; i < buttons.getChildCount(); i++) {
			ImageButton btn = (ImageButton) buttons.getChildAt(i);

			AnimationSet animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());
			animSet.setFillAfter(true);
			animSet.setFillEnabled(true);

			RotateAnimation rotate = new RotateAnimation(oldAngle, newAngle,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			rotate.setDuration(500);
			rotate.setFillAfter(true);
			animSet.addAnimation(rotate);

			btn.startAnimation(animSet);
		}
	}

	/**
	 * Every call restarts the 5-second hide timer, so touches and seek changes keep the controls
	 * up. The 300 ms fade-in is posted to the layout so it runs on the UI thread.
	 */
	public static void showControls(Mirror mirror) {

		if (mirror.hideControlsTimer != null) {
			mirror.hideControlsTimer.cancel();
		}
		mirror.hideControlsTimer = new Timer();
		TimerTask action = new MirrorTimerTask(mirror);
		mirror.hideControlsTimer.schedule(action, 5000L);

		if (!mirror.controlsVisible) {
			mirror.controlsVisible = true;
			Animation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setInterpolator(new DecelerateInterpolator());
			alpha.setStartOffset(0);
			alpha.setDuration(300);

			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(alpha);
			animationSet.setFillAfter(true);
			mirror.findViewById(R.id.controlsLayout).post(
					new ControlsFadeRunnable(mirror, animationSet));
		}
	}

	/**
	 * Called from the timer thread, so it only changes the flag and posts the 1-second fade-out to
	 * the view's UI thread.
	 */
	public static void hideControls(Mirror mirror) {
		if (mirror.controlsVisible) {
			mirror.controlsVisible = false;
			Animation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setInterpolator(new AccelerateInterpolator());
			alpha.setStartOffset(0);
			alpha.setDuration(1000);

			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(alpha);
			animationSet.setFillAfter(true);
			mirror.findViewById(R.id.controlsLayout).post(
					new ControlsAnimationRunnable(mirror, animationSet));
		}
	}

	/**
	 * Writes capturedBitmap as a JPEG into the photos folder. The name is built from local time
	 * plus the current millisecond, with no zero padding; Calendar.MONTH counts from 0, hence the
	 * +1.
	 */
	public final void savePhoto() {
		String extState = prefs.getString("photos_folder", Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Mirror");
		new File(extState).mkdirs();

		Calendar now = Calendar.getInstance();
		int millis = (int) (System.currentTimeMillis() % 1000);

		String file;

		file = String.format("picture_%d_%d_%d_%d_%d_%d_%d", now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
				now.get(Calendar.SECOND), millis);

		String fullPath = extState + "/" + file + ".jpg";

		boolean success = false;

		File newFile = new File(fullPath);
		// Quality 100 is the highest JPEG setting. If capturedBitmap is null, the exception is
		// caught and the failure toast is shown.
		try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
			capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

			outputStream.flush();

			success = true;
		} catch (Exception e) {
			success = false;
		}

		String message = (success) ? getString(R.string.picture_saved) + fullPath
				: getString(R.string.picture_failed);

		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();

		if (!success)
			return;

		// "last_image" is updated only after a successful write.
		prefs.edit().putString("last_image", fullPath).commit();

		// Notify the media scanner about the new photograph:

		Intent scanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.parse("file://" + fullPath);
		scanIntent.setData(uri);
		sendBroadcast(scanIntent);
	}

	public class ShowControlsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showControls(Mirror.this);
		}
	}

	/**
	 * Fires both for user drags and for setProgress calls; each change restarts the hide timer and
	 * applies the zoom.
	 */
	public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Mirror.showControls(Mirror.this);

			setZoom(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	}

	/**
	 * Converts bar progress back to a signed compensation. For example, with min -12, progress 5
	 * gives -7.
	 */
	public class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			findViewById(R.id.helpImage).setVisibility(View.GONE);
			Mirror.showControls(Mirror.this);

			// The bar starts at the minimum (negative) exposure.
			int minValue = Math.abs(camera.getParameters()
					.getMinExposureCompensation());

			setExposure(progress - minValue);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	}

	// Stores remote settings and tracks the user's answer.
	//
	public class PreferenceCallback implements PromptListener {
		/**
		 * Writes each remote attribute as a string preference, overwriting any earlier value.
		 * onAnswer marks only a YES answer as leaving, so onStop skips promotion.
		 */
		@Override
		public void setPreference(String attribute, String value) {
			Log.v("MIRROR5", "attribute=" + attribute + " value=" + value);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(attribute, value);
			editor.commit();
		}

		@Override
		public void onAnswer(Answer answer) {
			if (answer == Answer.YES) {
				leavingApp = true;
			}
		}
	}

	/**
	 * Undoes a capture freeze by restarting the preview and restoring the freeze icon. It expects
	 * camera to be non-null.
	 */
	public void resumePreview() {
		camera.startPreview();
		previewRunning = true;
		((ImageView) findViewById(R.id.freezeImage))
				.setImageResource(R.drawable.freez);
	}

	/**
	 * Any failure, including a null camera, shows a long toast (0x1 is Toast.LENGTH_LONG). The
	 * level is saved to "exposure_level" only after setParameters succeeds.
	 */
	@SuppressLint("WrongConstant")
	public final void setExposure(int exp) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setExposureCompensation(exp);
			camera.setParameters(parameters);

			exposureLevel = exp;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("exposure_level", exposureLevel);
			editor.commit();
		} catch (Exception e) {
			Toast.makeText(activity, "Error. Please report.", 0x00000001)
					.show();

		}
	}

	/**
	 * With native zoom, the step goes to the camera and errors there are swallowed. Otherwise
	 * softwareZoom is set and the zoom image is shown for any non-zero step, which makes the frame
	 * callback crop frames; zoomLevel and "zoom_level" are updated in both cases.
	 */
	@SuppressLint("WrongConstant")
	public final void setZoom(int zoom) {
		try {
			Camera.Parameters parameters = camera.getParameters();

			if (camera.getParameters().isZoomSupported()) {
				try {
					parameters.setZoom(zoom);
					camera.setParameters(parameters);
				} catch (Exception ex) {}
			} else {
				// When software zoom was off, the old image is cleared first so a stale frame is
				// not shown as zoom turns on.
				if (softwareZoom == 0) {
					((ImageView) findViewById(R.id.softwareZoomImage))
							.setImageDrawable(null);
				}

				softwareZoom = zoom;

				findViewById(R.id.softwareZoomImage).setVisibility(
						(softwareZoom == 0) ? View.INVISIBLE : View.VISIBLE);
			}

			zoomLevel = zoom;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("zoom_level", zoomLevel);
			editor.commit();
		} catch (Exception e) {
			Toast.makeText(activity, "Error. Please report.", 0x00000001).show();
		}
	}

	/*
	 * Returns true if the given ad should be shown, taking intervals (times
	 * the ad should not be shown before it gets shown for the first time) and
	 * frequency (how many times it should not be shown in a row before being
	 * shown again) into account.
	 */
	public final boolean shouldShowAd(String key) {

		// Is the given ad disabled?
		//
		boolean enabled = prefs.getString(key, defaultPref(key)).equals("true");

		// A key is enabled only when its stored or default value is exactly "true".
		if (!enabled)
			return false;

		// Increment display counter of the given ad.

		int count = prefs.getInt(key + "_counter", 0);
		// The counter advances only for enabled keys and is committed before the decision is made.
		count++;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key + "_counter", count);
		editor.commit();

		// Should we show the ad?

		int noadsCounter = Integer.parseInt(prefs.getString(key + "_noads_counter",
				defaultPref(key + "_noads_counter")));
		int adsInterval = Integer.parseInt(prefs.getString(key + "_ads_interval",
				defaultPref(key + "_ads_interval")));

		// With the defaults of 5 and 3, counts 5, 8, 11 and so on return true, while counts below
		// 5 and those in between return false.
		if (count >= noadsCounter && ((count - noadsCounter) % adsInterval) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Supplies defaults for keys with no stored value. "onexit" is enabled, "_noads_counter" keys
	 * give 5, "_ads_interval" keys give 3, and any other key gives "0", which shouldShowAd reads
	 * as disabled.
	 */
	public final String defaultPref(String attribute) {
		if (attribute.equals("onexit"))
			return "true";

		// The min # of this ad that can be shown in a row
		// before ads actually are shown.
		if (attribute.contains("_noads_counter"))
			return "5";

		// How often ads should be shown, after they start being showed,
		// until the next ad is finally shown.
		if (attribute.contains("_ads_interval"))
			return "3";

		return "0";
	}

	public final boolean showRateDialog(boolean close, boolean onlyEveryFive) {
		// "clickedSendFeedback" is 1 after yes and -1 after never; any non-zero value stops the
		// prompt for good.
		int counter = prefs.getInt("rate_counter", 0);
		int rateWasShown = prefs.getInt("clickedSendFeedback", 0);

		// The counter advances on every call, so both resumes and back-key presses count toward
		// the next prompt.
		counter++;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("rate_counter", counter);
		editor.commit();

		// Not before the 5th launch; when requested, only on
		// every 6th launch (6th, 12th, 18th, ...).
		if (counter < 5) {
			return false;
		}

		// Without onlyEveryFive, as on the back key, the prompt can appear on any call from the
		// 5th onward.
		if (onlyEveryFive && counter % 6 != 0)
			return false;

		if (rateWasShown != 0)
			return false;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.please_rate)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Yes marks the user as leaving, so onStop will not promote apps
								// over the store page opened here.
								SharedPreferences.Editor editor = prefs.edit();
								editor.putInt("clickedSendFeedback", 1);
								editor.commit();
								leavingApp = true;
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id="
												+ activity.getPackageName())));
							}
						})
				.setNeutralButton(R.string.not_now,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// With close set, as from the back key, dismissing the dialog also
								// finishes the activity.
								if (close) {
									activity.finish();
								}
							}
						})
				.setNegativeButton(R.string.never,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor neverEditor = prefs.edit();
								neverEditor.putInt("clickedSendFeedback", -1);
								neverEditor.commit();
								if (close) {
									activity.finish();
								}
							}

						});
		// Create the AlertDialog object and show it
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Performs the same camera teardown as onPause before finishing. camera is nulled, so the
		// later onPause skips the release.
		hideControlsTimer.cancel();
		if (camera != null) {
			cameraPreview.setCamera(null);
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * Static entry point that lets other classes trigger savePhoto with a Mirror instance.
	 */
	public static void savePhotoFor(final Mirror mirror) {
		mirror.savePhoto();
	}

	@SuppressLint("WrongConstant")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);

			// Adds one item, id 0, which onOptionsItemSelected opens as Settings1.
			menu.add(0, 0, 0, R.string.settings);

			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));

			telephonyManager.getNetworkCountryIso();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets leavingApp, so onStop will not promote. When the rating dialog appears,
			// the key is consumed and the activity stays until a dialog button finishes it.
			leavingApp = true;
			if (showRateDialog(true, false)) {
				return true;
			}
		}

		// Volume keys step zoom by one within [0, maxZoom] for native zoom or [0, 8] for software.
		// For example, native zoom 10 of max 10 stays at 10 on volume up.
		if (camera != null &&
				(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
				keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {

			int zoom = 0;

			if (camera.getParameters().isZoomSupported()) {
				zoom = camera.getParameters().getZoom();

				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					zoom++;
					zoom = Math.min(zoom, camera.getParameters().getMaxZoom());
				}
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					zoom--;
					zoom = Math.max(zoom, 0);
				}
			} else {
				zoom = (int) softwareZoom;
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					zoom++;
					zoom = Math.min(zoom, 8);
				}
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					zoom--;
					zoom = Math.max(zoom, 0);
				}
			}

			((VerticalSeekBar) findViewById(R.id.zoomSeekBar)).setProgress(zoom);

			// The seek bar and setZoom are both updated, so the bar, camera and preference stay in
			// step; returning true keeps the volume from changing.
			setZoom(zoom);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Handle selected options menu item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 opens Settings1 and marks leavingApp, so onStop does not treat the switch as
		// leaving the app.
		switch (item.getItemId()) {
			case 0: {
				leavingApp = true;
				Intent settingsIntentItem1 = new Intent(this,
						Settings1.class);
				startActivity(settingsIntentItem1);
				return true;
			}
			case 1: {
				reserved();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {

		// Remote settings can disable promotion through "stop_cross_promotion".
		boolean crossPromotionDisabled = prefs.getString("stop_cross_promotion", "false").equals("true");

		Log.v("MIRROR", "cross promotion disabled=" + crossPromotionDisabled);

		if (!leavingApp) {
			// Is the Play Store among the running tasks?
			boolean isPlayStore = false;
			// Scans up to 100 running tasks for one whose base activity belongs to the store
			// package; a failure leaves isPlayStore false.
			try {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> taskInfo = am
						.getRunningTasks(100);

				for (ActivityManager.RunningTaskInfo task : taskInfo) {
					if ("com.android.vending"
							.equals(task.baseActivity.getPackageName())) {
						isPlayStore = true;
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (isPlayStore && !crossPromotionDisabled) {

				// The counter rises on each qualifying stop. loadFeaturedApps resets it to 0 only
				// when the downloaded list changes.
				int promote_counter = prefs.getInt("promote_counter3", 0);

				promote_counter++;

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("promote_counter3", promote_counter);
				editor.commit();

				Log.e("MIRROR", "promote_counter3=" + promote_counter);

				// After more than 10 promotions, for example on the 11th qualifying stop, nothing
				// more is promoted until the counter is reset.
				if (promote_counter > 10) {
					super.onStop();
					return;
				}

				Log.v("MIRROR", "mFeaturedAppsPackages.size()=" +
						featuredPackages.size());

				// Try and promote applications one by one (i = 0 ... size())
				for (int i = 0; i < featuredPackages.size(); i++) {

					// Check if (i)th application is installed in device
					boolean installed = false;
					// A package counts as installed when getApplicationInfo finds it. The first
					// package not installed whose store page opens ends the loop, so at most one
					// page is launched per stop.
					try {
						getPackageManager().getApplicationInfo(
								featuredPackages.get(i), 0);
						installed = true;
					} catch (PackageManager.NameNotFoundException e) {
						installed = false;
					}

					Log.v("MIRROR", featuredPackages.get(i) + "="
							+ installed);

					// Not installed, try it!
					if (!installed) {
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ Uri.encode(featuredPackages.get(i)))));
							break;
						} catch (Exception ex) {
						}
					}

				}
			}
		}
		super.onStop();
	}

	/**
	 * Reads the URL line by line and appends "\n" after each line. Any exception is only logged,
	 * and the text read so far, possibly "", is returned.
	 */
	public static String downloadText(String source) {
		StringBuffer sb = new StringBuffer();

		try (InputStreamReader in = new InputStreamReader(new URL(source).openStream());
				BufferedReader bufferedreader = new BufferedReader(in)) {
			String str;

			while ((str = bufferedreader.readLine()) != null) {
				sb.append(str + "\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sb.toString();
	}

}
