package ats.in.dolphinrfidhierarchy.andy.util.gps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Locale;

/**
 * Shows the point given by the "latitude" and "longitude" extras (doubles) in the device's map
 * app, with a marker, and closes. Without a map app it says so and closes.
 */
public class DisplayLocationOnMap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);
		String point = String.format(Locale.ENGLISH, "%f,%f", latitude, longitude);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + point + "?q=" + point));
		try {
			startActivity(mapIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No map application found. Location: " + point,
					Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
