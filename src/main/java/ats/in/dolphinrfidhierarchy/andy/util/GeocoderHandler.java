/*
 * Shows an address carried by a Message in the location TextView of the given Activity.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

public class GeocoderHandler extends Handler
{  
	TextView tvLocation;
	Activity context;
	public GeocoderHandler(Activity context)
	{
		this.context=context;
				
	} 
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{  
		String locationAddress ;   
		// Only what == 1 carries a string under "address"; any other value sets the text to null.
		switch(msg.what)
		{
			case 1:
				locationAddress= msg.getData().getString("address");
			break;
			default:  
				locationAddress = null;  
		}  
		System.out.println("current location::"+locationAddress);
		// The view is looked up on every message, so the Activity's layout must contain it.
		tvLocation= (TextView) context.findViewById(R.id.tv_location_maintenance_tab_ID);
		tvLocation.setText(locationAddress);
	}   
	
	  
	}
