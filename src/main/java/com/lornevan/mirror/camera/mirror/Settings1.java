/*
 * Builds the settings screen in code and stores each choice in the default SharedPreferences. The
 * camera and rotation lists store string indexes, and their change listeners only rewrite the
 * summary text; returning true lets the list persist the new value. The photo folder has no key:
 * it is picked in FolderSelectionActivity, started with request code 0, and saved in
 * onActivityResult. The remaining entries start outside intents, or show the about dialog through
 * showDialog(0) and onCreateDialog.
 */
package com.lornevan.mirror.camera.mirror;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.folderselectionlibrary.FolderSelectionActivity;

public class Settings1 extends PreferenceActivity {
	/**
	 * Default preferences, assigned in onCreate and read later by the listeners and by
	 * onActivityResult.
	 */
	public SharedPreferences prefs;
	/**
	 * Kept as a field so onActivityResult can show the newly chosen folder as its summary.
	 */
	public Preference photosFolderPreference;
	public Context appContext;
	/**
	 * A field rather than a local, so RotationChangeListener can turn a stored index back into its
	 * label.
	 */
	public CharSequence[] rotationLabels = new CharSequence[4];
	/**
	 * Set to this in onCreate; the inner listeners use it as the context for starting activities.
	 */
	public Activity activity = null;

	@Override
	public void onCreate(Bundle state) { 
		super.onCreate( state ); 
		appContext = getApplicationContext();
		activity = this;

		prefs = PreferenceManager.getDefaultSharedPreferences( this );

		// Create the root preference screen:
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen( this );
		
		// -------------------------------------------------------

		PreferenceCategory settingsCat = new PreferenceCategory( this );
		settingsCat.setTitle( R.string.settings );
		screen.addPreference(settingsCat);

		// Camera In Use preference
		@SuppressWarnings("deprecation")
		int numberOfCameras = Camera.getNumberOfCameras();
		// One entry per camera: the label is 1-based, and the stored value is the 0-based camera
		// index as a string.
		CharSequence[] cameraLabels = new CharSequence[numberOfCameras];
		CharSequence[] cameraValues = new CharSequence[numberOfCameras];
		// Stays 0 when no camera faces the front.
		int defaultCameraIndex = 0;
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// The last front-facing camera found becomes the default; with camera 0 facing back and
		// camera 1 facing front, the default is "1", shown as "Camera 2".
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			cameraLabels[i] = "Camera " + (i+1);
			cameraValues[i] = String.valueOf(i);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				defaultCameraIndex = i;
			}
		}

		// ListPreference stores strings, so the saved index is parsed back to an int; the summary
		// then adds 1 to show the 1-based label.
		int camera = Integer.valueOf(prefs.getString("camera_in_use", String.valueOf(defaultCameraIndex)));
		
		ListPreference cameraPref = new ListPreference( this );
		cameraPref.setEntries( cameraLabels );
		cameraPref.setEntryValues( cameraValues );
		cameraPref.setDialogTitle( R.string.camera_in_use );
		cameraPref.setKey( "camera_in_use" );
		cameraPref.setTitle( R.string.camera_in_use );
		cameraPref.setSummary( "Camera " + (camera+1) );
		// The listener only refreshes the summary, because the list itself saves the value.
		cameraPref.setOnPreferenceChangeListener( new CameraChangeListener() );
		settingsCat.addPreference( cameraPref );

		// Rotation Angle preference
		Resources res = getResources();
		// Values "0" to "3" are quarter-turn indexes, and label v shows v*90 degrees; for example
		// "2" is shown as "180 degrees".
		CharSequence[] rotationValues = new CharSequence[4];
		rotationLabels[0] = "0 " + res.getString( R.string.degrees );
		rotationLabels[1] = "90 " + res.getString( R.string.degrees );
		rotationLabels[2] = "180 " + res.getString( R.string.degrees );
		rotationLabels[3] = "270 " + res.getString( R.string.degrees );
		for (int v=0;v<4;v++) { 
			rotationValues[v] = String.valueOf(v);
		}
			
		ListPreference rotationPref = new ListPreference( this );
		rotationPref.setKey( "rotation" );
		rotationPref.setTitle( R.string.rotation );
		// "1" (90 degrees) matches the fallback used for the summary below.
		rotationPref.setDefaultValue( "1" );
		rotationPref.setEntries( rotationLabels );
		rotationPref.setEntryValues( rotationValues );
		// The stored string is used directly as an array index, so it must be one of "0" to "3".
		rotationPref.setSummary( rotationLabels[Integer.valueOf(prefs.getString("rotation", "1"))] );
		rotationPref.setOnPreferenceChangeListener( new RotationChangeListener() );
		settingsCat.addPreference( rotationPref );

		// Set Max Brightness
		CheckBoxPreference brightPref = new CheckBoxPreference( this );
		brightPref.setTitle( R.string.maximum_brightness );
		brightPref.setKey( "set_brightness" );
		// Checked until the user turns it off.
		brightPref.setDefaultValue( true );
		brightPref.setSummary( R.string.maximum_brightness_summary );
		settingsCat.addPreference( brightPref );

		// Set High FPS
		CheckBoxPreference highFpsPref = new CheckBoxPreference( this );
		highFpsPref.setTitle( R.string.high_fps );
		highFpsPref.setKey( "high_fps" );
		highFpsPref.setDefaultValue( true );
		highFpsPref.setSummary( R.string.high_fps_summary );
		settingsCat.addPreference( highFpsPref );
		
		// -------------------------------------------------------
		
		// Photo folder preference
		photosFolderPreference = new Preference( this );
		photosFolderPreference.setTitle( R.string.photos_folder );
		// The summary falls back to a "Mirror" folder under external storage, the same default
		// that PhotosFolderClickListener passes to the picker.
		photosFolderPreference.setSummary( prefs.getString("photos_folder", Environment.getExternalStorageDirectory().toString() + "/Mirror") );
		photosFolderPreference.setOnPreferenceClickListener( new PhotosFolderClickListener() );
		settingsCat.addPreference( photosFolderPreference );

		// -------------------------------------------------------

		// Extras
		PreferenceCategory extrasCat = new PreferenceCategory( this );
		extrasCat.setTitle( R.string.extras );
		screen.addPreference( extrasCat );

		// "More Free Apps" preference
		Preference moreFreeAppsPref = new Preference( this );
		moreFreeAppsPref.setTitle( R.string.more_free_apps );
		moreFreeAppsPref.setOnPreferenceClickListener( new MoreAppsClickListener() );
		extrasCat.addPreference( moreFreeAppsPref );
		
		// -------------------------------------------------------

		// Help preferences
		PreferenceCategory helpCat = new PreferenceCategory( this );
		helpCat.setTitle( R.string.help );
		screen.addPreference( helpCat );
		
		// Contact developer
		Preference contactPref = new Preference( this );
		contactPref.setTitle( R.string.contact_dev );
		contactPref.setOnPreferenceClickListener( new ContactClickListener() );
		helpCat.addPreference( contactPref );

		// Display about dialog preference
		Preference aboutPref = new Preference( this );
		aboutPref.setTitle( R.string.about );
		aboutPref.setOnPreferenceClickListener( new AboutClickListener() );
		helpCat.addPreference( aboutPref );

		// -------------------------------------------------------

		setPreferenceScreen( screen );
		
	}
	
	/**
	 * Stores the folder that FolderSelectionActivity returns under "folder" as photos_folder.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches startActivityForResult in PhotosFolderClickListener; a cancelled
		// pick or missing data leaves the setting unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			String folder = data.getStringExtra("folder");
			// commit writes synchronously, so the new folder is stored before the summary changes.
			prefs.edit().putString("photos_folder", folder).commit();
			photosFolderPreference.setSummary(folder);
		}
	}

	@Override 
	public Dialog onCreateDialog(int id) {
		// Id 0 is requested by AboutClickListener; the message includes the installed versionName.
		if (id==0) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder( this );
				builder.setMessage(
					getString( R.string.app_name ) + " version " + appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName + " - by SamplePublisher.")
					.setNeutralButton( "Close", null );
				AlertDialog alert = builder.create();
				return alert;
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, control falls through and null is returned, so no
				// dialog is shown.
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Listener for when user selects a new Camera to use.
	 *
	 */
	public class CameraChangeListener implements Preference.OnPreferenceChangeListener {
		@Override
		public boolean onPreferenceChange( Preference preference, Object newValue ) {
			// newValue is the entry value, for example "0", which is shown as "Camera 1".
			preference.setSummary( "Camera " + (Integer.parseInt((String) newValue)+1) );
			return true;
		}
	}

	/**
	 * Listener for when user selects a new Rotation angle.
	 *
	 */
	public class RotationChangeListener implements Preference.OnPreferenceChangeListener {
		@Override
		public boolean onPreferenceChange( Preference preference, Object newValue ) {
			// Maps the new index string to its label; for example "3" shows "270 degrees".
			preference.setSummary( rotationLabels[Integer.parseInt((String) newValue)] );
			return true;
		}
	}

	/**
	 * Listener for folder choosing for saving photos.
	 *
	 */
	public class PhotosFolderClickListener implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick( Preference preference ) {
			Intent intent = new Intent( activity, FolderSelectionActivity.class );
			// Hands the current folder, or the default, to the picker as the "folder" extra.
			intent.putExtra( "folder", prefs.getString( "photos_folder", Environment.getExternalStorageDirectory().toString() + "/Mirror" ) );
			startActivityForResult( intent, 0 );
			return false;
		}
	}
	
	/**
	 * Listener for when user clicks on "More Free Apps" button.
	 *
	 */
	public class MoreAppsClickListener implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick( Preference preference ) {
        		try {
        			// Opens a store search through the market: scheme; any exception, for example
        			// no app to handle it, is swallowed, so the click then does nothing.
        			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher") );
        			activity.startActivity( intent );
        		} catch (Exception e) {
        		}
	        return false;
		}
	}
	
	/**
	 * Listener for when user clicks on "contact developer" button.
	 *
	 */
	public class ContactClickListener implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			try {		    
			    // The version is needed for the subject line; if the lookup fails, no email intent
			    // is sent.
			    PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			        
			    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@apps.example"});
                // The subject combines the app name, version, device model and Android release,
                // for example "Mirror 1.2 (Pixel/Android 10)".
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + pInfo.versionName + " (" + android.os.Build.MODEL + "/Android " + android.os.Build.VERSION.RELEASE + ")");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "");
                activity.startActivity(i);
                
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Listener for when user clicks on the "about" preference.
	 *
	 */
	public class AboutClickListener implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Shows managed dialog 0, which onCreateDialog builds.
			showDialog( 0 );
			return false;
		}
	}
}
