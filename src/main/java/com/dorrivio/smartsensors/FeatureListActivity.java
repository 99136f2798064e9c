package com.dorrivio.smartsensors;

import android.app.ListActivity;
import android.content.pm.FeatureInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists by name every system feature that the package manager reports, a row each.
 */
public class FeatureListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.features_main);

		List<String> names = new ArrayList<String>();
		// The package manager answers null when the system reports no features.
		FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
		if (features != null) {
			for (FeatureInfo feature : features) {
				// The OpenGL ES version entry has no name, so it gets no row.
				if (feature.name != null) {
					names.add(feature.name);
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.listitem, R.id.feature_name, names));
	}
}
