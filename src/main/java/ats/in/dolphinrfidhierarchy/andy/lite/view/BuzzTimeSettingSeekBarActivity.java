/*
 * Shows and edits the buzz time stored under BUZZ_TIME_IN_SEC. The stored value is ten times the
 * displayed number, and the seek bar progress is one fifth of it; for example, a stored 50
 * displays 5 and sets progress 1 through integer division.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

public class BuzzTimeSettingSeekBarActivity extends Activity implements SeekBar.OnSeekBarChangeListener{

	SeekBar seekBar;
	TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzz_time_settings);
		int timeInMil = PreferenceConnector.readInteger(this, "BUZZ_TIME_IN_SEC", 50);
		int val = timeInMil/10;
		int beepDuration = val/5;
		
		Log.v("beepDuration", ""+beepDuration);
			
		seekBar=(SeekBar)findViewById(R.id.seekbar);
		seekBar.setProgress(beepDuration);
		seekBar.setOnSeekBarChangeListener(this); 
		
		textView = (TextView)findViewById(R.id.textview);
		textView.setText(""+val);
	}

public void onProgressChanged(SeekBar seekBar, 
			int progress, boolean fromUser) {
		// Every change is saved immediately by re-reading the label: progress 4 shows 20 and
		// stores 200.
		textView.setText(""+(progress*5));
		PreferenceConnector.writeInteger(this, "BUZZ_TIME_IN_SEC", (Integer.parseInt(textView.getText().toString().trim()))*10);
		
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
