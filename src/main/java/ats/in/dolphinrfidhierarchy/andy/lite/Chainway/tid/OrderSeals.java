/*
 * Activity that only inflates the order_seals layout and adds no behaviour of its own.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

import android.app.Activity;
import android.os.Bundle;

import ats.in.dolphinrfidhierarchy.andy.R;

public class OrderSeals extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_seals);

	}
}
