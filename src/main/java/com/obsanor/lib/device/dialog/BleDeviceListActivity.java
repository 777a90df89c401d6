/*
 * Shows a dialog-styled list of nearby Bluetooth LE devices, lets the user pick one and returns
 * its address to the caller. onCreate builds the views and starts a scan at once. Each scan result
 * is handed to the UI thread and merged into a BleDeviceListAdapter, whose own background thread
 * refreshes the list while the scan runs. A scan ends by button, by item tap, by the 60-second
 * timeout or on destroy, and stopScanning halts both the radio scan and the adapter's refresher.
 * The chosen address goes back in the result intent under the DeviceList keys, together with the
 * id received at launch.
 */
package com.obsanor.lib.device.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.util.DrawUtil;

public class BleDeviceListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
    private static final String TAG  			    	    = BleDeviceListActivity.class.getSimpleName ();
	private static final boolean TEST_MODE				    = true;
	private static final int PADDING_SIZE				    =  5;
	private static final int TITLE_SIZE					    = 15;

	/**
	 * Length of one scan in milliseconds; startScanning posts mScanningStop with this delay, so a
	 * scan left alone ends after 60 s.
	 */
	private static final int SCAN_PERIOD                    = 60000;

	private static final String DEVICE_LIST_ACTIVITY_TITLE  = "Select a device to connect";
    private static final String SCAN_DEVICE_TITLE           = "Scan for devices";
	private static final String STOP_SCAN_TITLE             = "Stop";
    private static final String DEVICE_TITLE                = "BLE Devices";
	private static final String DEV_NAME_BLASTER			= "RFBlaster";
	private static final String DEV_NAME_PRISMA				= "RFPrisma";

    private LinearLayout layoutRoot;
    private TextView txtDevices;
    private Button btnScan;
    private ListView lstDevices;
    /**
     * Read from the launching intent and put back unchanged in the result intent next to the
     * chosen address.
     */
    private int deviceId;
    private BleDeviceListAdapter adpDevices;
    private BluetoothAdapter mBleAdapter;
    private Handler mHandler;
    /**
     * Set at the start of startScanning and cleared by stopScanning or a failed start; onClick,
     * onItemClick and onDestroy read it to decide whether a scan must be stopped.
     */
    private boolean mIsScanning                             = false;

    /**
     * The same device can be reported many times; the adapter merges repeats into one row and
     * keeps the latest RSSI.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback ()
    {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
        {
            if (device == null)
            {
                return;
            }

            ATLog.i (TAG, "+++ INFO. $mLeScanCallback.onLeScan([%s:%s], %d)", device.getName (), device.getAddress (), rssi);
            // The adapter's list and its notifyDataSetChanged call are handled on the UI thread,
            // so the add is posted there.
            runOnUiThread
            (
                new Runnable ()
                {
                    @Override
                    public void run()
                    {
                        ATLog.i (TAG, "+++ INFO. $mLeScanCallback.onLeScan().$Runnable().run()");

						// A failure while reading the name or adding the row, including a device
						// whose name is null, is logged and only that one result is dropped.
						try
						{
							if (device.getName ().trim () != null)
							{
								adpDevices.addItem (device, rssi);
							}
						}
						catch (Exception e)
						{
							ATLog.e (TAG, e, "--- ERROR. $mLeScanCallback.onLeScan().$Runnable().run() - Failed to add device [%s:%s]", device.getName (), device.getAddress ());

							return;
						}

						ATLog.i (TAG, "--- INFO. $mLeScanCallback.onLeScan().$Runnable().run()");
                    }
                }
            );
            ATLog.i (TAG, "--- INFO. $mLeScanCallback.onLeScan([%s:%s], %d)", device.getName (), device.getAddress (), rssi);
        }
    };

    /**
     * Timeout task that startScanning posts and stopScanning removes, so it fires only when a scan
     * has run for the full SCAN_PERIOD.
     */
    private Runnable mScanningStop = new Runnable ()
    {
        @Override
        public void run()
        {
            runOnUiThread
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ATLog.i (TAG, "+++ INFO. $mScanningStop.run()");

                        stopScanning ();

                        ATLog.i (TAG, "--- INFO. $mScanningStop.run()");
                    }
                }
            );
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // Window features must be requested before setContentView, which initWidgets calls; the
        // spinner then shows whether a scan is running.
        requestWindowFeature (Window.FEATURE_INDETERMINATE_PROGRESS);

        setTitle (DEVICE_LIST_ACTIVITY_TITLE);
        setTheme (android.R.style.Theme_Dialog);

        ATLog.i (TAG, "INFO. onCreate()");

        // The launching intent must carry extras, since getExtras returns null when it has none; a
        // missing DEVICE_ID key yields 0.
        deviceId = getIntent ().getExtras ().getInt (DeviceList.DEVICE_ID);

		mBleAdapter = BluetoothAdapter.getDefaultAdapter ();
        mHandler = new Handler ();

        // Must come before startScanning, which uses adpDevices and btnScan.
        initWidgets ();
        startScanning ();
    }

    @Override
    protected void onDestroy ()
    {
        ATLog.i (TAG, "INFO. onDestroy()");
        if (mIsScanning)
        {
            stopScanning ();
        }
        super.onDestroy ();
    }

    @Override
    public void onClick (View v)
    {
        ATLog.i (TAG, "INFO. onClick()");

        // Disabled first so a second tap cannot toggle again before the current start or stop is
        // done; both paths enable it again.
        btnScan.setEnabled (false);

        if (mIsScanning)
		{
			stopScanning ();
		}
		else
		{
			startScanning ();
		}
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        ATLog.i (TAG, "INFO. onItemClick(%d)", position);

		// Any tap ends a running scan first, even when the row then yields no device.
		if (mIsScanning)
		{
			stopScanning ();
		}

		BluetoothDevice device = adpDevices.getItem (position);

		if (device != null)
		{
			Intent intent = new Intent ();

			intent.putExtra (DeviceList.DEVICE_ID, deviceId);
			intent.putExtra (DeviceList.DEVICE_ADDRESS, device.getAddress ());
			setResult (RESULT_OK, intent);
			finish ();
		}
    }

    /**
     * Clears old rows, arms the timeout, starts the LE scan and then the adapter's refresher. If a
     * step throws, the UI goes back to idle, but the posted timeout stays and calls stopScanning
     * when it expires.
     */
    private synchronized void startScanning()
    {
        mIsScanning = true;

        ATLog.i (TAG, "INFO. startScanning()");

		setProgressBarIndeterminateVisibility (true);
        adpDevices.clear ();
		try
		{
			mHandler.postDelayed (mScanningStop, SCAN_PERIOD);
			mBleAdapter.startLeScan (mLeScanCallback);
			adpDevices.startup ();
		}
		catch (Exception e)
		{
			ATLog.e (TAG, e, "ERROR. Failed to start BLE device scanning");

			setProgressBarIndeterminateVisibility (false);
			mIsScanning = false;
			btnScan.setText (SCAN_DEVICE_TITLE);
			btnScan.setEnabled (true);

			return;
		}

        btnScan.setText (STOP_SCAN_TITLE);
        btnScan.setEnabled (true);
    }

    /**
     * Cancels the pending timeout so it cannot run a second stop later. adpDevices.shutdown joins
     * the refresher thread, so this call can block for up to one 400 ms sleep of that thread.
     */
    private synchronized void stopScanning()
    {
        setProgressBarIndeterminateVisibility (false);

        mIsScanning = false;
		mHandler.removeCallbacks (mScanningStop);

		ATLog.i (TAG, "INFO. stopScanning()");

		try
		{
			mBleAdapter.stopLeScan (mLeScanCallback);
			adpDevices.shutdown ();
		}
		catch (Exception e)
		{
			ATLog.e (TAG, e, "ERROR. Failed to stop BLE device scanning");
		}

        btnScan.setText (SCAN_DEVICE_TITLE);
        btnScan.setEnabled (true);
    }

	/**
	 * Builds the view tree in code: a title strip, the list taking the remaining height through
	 * weight 1, and the scan button at the bottom.
	 */
	private void initWidgets()
	{
		int padding = DrawUtil.getDip2Pixel (this, PADDING_SIZE);

		layoutRoot = new LinearLayout (this);
        txtDevices = new TextView (this);
		lstDevices = new ListView (this);
        adpDevices = new BleDeviceListAdapter ();
        btnScan = new Button (this);

        layoutRoot.setLayoutParams (new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutRoot.setOrientation (LinearLayout.VERTICAL);

        txtDevices.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txtDevices.setText (DEVICE_TITLE);
        txtDevices.setTextSize (TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE);
        txtDevices.setTextColor (Color.rgb (210, 210, 210));
        txtDevices.setBackgroundColor (Color.rgb (40, 55, 65));
        txtDevices.setPadding (padding, 0, 0, 0);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager ().getDefaultDisplay ().getMetrics (metrics);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        lstDevices.setLayoutParams (lp);
        lstDevices.setAdapter (adpDevices);
        lstDevices.setOnItemClickListener (this);

        btnScan.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnScan.setText (SCAN_DEVICE_TITLE);
        btnScan.setOnClickListener (this);

        layoutRoot.addView (txtDevices);
        layoutRoot.addView (lstDevices);
        layoutRoot.addView (btnScan);

        setContentView (layoutRoot);

		ATLog.i (TAG, "INFO. initWidgets()");
	}
}
