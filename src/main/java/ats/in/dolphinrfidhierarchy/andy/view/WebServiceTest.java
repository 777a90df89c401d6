/*
 * Subclasses BaseListActivity with only super.onCreate and empty bodies for every button-label and
 * tag callback, so any tag reads or button changes the base class reports are ignored here.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.os.Bundle;

import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

public class WebServiceTest  extends BaseListActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	@Override
	public void changeButtonLableToStart() {
		
	}
	@Override
	public void changeButtonLableToStop() {
		
	}
	/**
	 * The actionOnTag and onSingleRead overloads differ only in the extra values they receive:
	 * RSSI, or security flag, battery life and code strings.
	 */
	@Override
	public void actionOnTag(String tag) {
		
	}
	@Override
	public void actionOnTag(String tag, float rssi) {
		
	}
	@Override
	public void actionOnTag(String tag, String SecurityFlag, String BatteryLife, String RfidCode) {
		
	}
	@Override
	public void onSingleRead(String scannedString) {
		
	}
	@Override
	public void onSingleRead(String scannedString, float rssi) {
		
	}
	@Override
	public void onSingleRead(String epc, String SecurityFlag, String BatteryLife, String RfidCode) {
	
	}

}
