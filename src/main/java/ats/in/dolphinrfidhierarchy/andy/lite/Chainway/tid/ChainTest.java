/*
 * Test screen whose Read button asks the base reader activity for a single tag read. Every
 * onSingleRead overload funnels into the one-argument version, which beeps and shows the tag text.
 * The bulk-read callbacks and button-label callbacks are left empty.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity2;

public class ChainTest extends BaseListActivity2 implements View.OnClickListener {
	private Button Read;
	TextView data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chain_test);
		data = (TextView) findViewById(R.id.data);
		Read = (Button) findViewById(R.id.Read_ch);
		// The button has its own anonymous listener, so the activity's onClick below is not
		// reached from it.
		Read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 startSingleRead();

			}
		});
	}



	@Override
	public void onSingleRead(String tagData) {
		// mp and mBeep are inherited from the base activity.
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
		System.out.println("received tagid::" + tagData);
		data.setText(tagData);
	}

	@Override
	public void onSingleRead(String tagData, float rsii) {
		// The signal value is ignored and only the tag text is displayed.
		onSingleRead(tagData);
	}

	@Override
	public void onSingleRead(String epc, String tid, String userdata, String transponder) {
		// Only the EPC is displayed; TID, user data and transponder are discarded.
		onSingleRead(epc);
	}

	@Override
	public void actionOnTag(String paramString) {

	}

	@Override
	public void actionOnTag(String paramString, float paramFloat) {

	}

	@Override
	public void actionOnTag(String epc, final String tid, final String userdata, final String transponder) {

	}

	@Override
	public void changeButtonLableToStart() {

	}

	@Override
	public void changeButtonLableToStop() {

	}

	@Override
	public void onClick(View v) {

	}

}
