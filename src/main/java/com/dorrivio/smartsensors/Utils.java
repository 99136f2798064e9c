package com.dorrivio.smartsensors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

/**
 * Helpers shared by all screens.
 */
public class Utils {

	/**
	 * Shows the about dialog: the app's name and description from the about layout, and the
	 * manifest's versionName. OK closes it.
	 */
	public static void showAboutDialog(Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.about, null);
		TextView version = (TextView) view.findViewById(R.id.version);
		try {
			version.setText("Version " + activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("About");
		builder.setView(view);
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
