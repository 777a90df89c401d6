/*
 * Holds scanned BLE devices as ListView rows, one row per matching name and address, showing the
 * name, the address and the last RSSI. addItem either appends a new row or updates the RSSI of an
 * existing one, which findItem locates by comparing normalized names and trimmed addresses.
 * Between startup and shutdown a background thread posts notifyDataSetChanged to the main thread
 * every 400 ms, so RSSI changes, which do not notify on their own, reach the screen. Row views are
 * built in code and recycled through a DeviceListViewHolder kept as each row's tag.
 */
package com.obsanor.lib.device.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.util.DrawUtil;
import com.obsanor.lib.util.SysUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class BleDeviceListAdapter extends BaseAdapter
{
	private static final String TAG = BleDeviceListAdapter.class.getSimpleName();

	/**
	 * Anchored at both ends, so replaceAll either empties the whole name or leaves it as is:
	 * "-_abc1" becomes empty, "Sensor-_1" stays unchanged.
	 */
	private static final String REGULAR_DEV_NAME            = "^-_[a-zA-Z0-9]*$";

	private ArrayList<DeviceListItem> mDevice               = new ArrayList<> ();
	private Thread mUpdater 								= null;
	private volatile boolean mIsAlivedUpdater 				= false;
	/**
	 * Posts run on the thread that built the adapter; the activity builds it in initWidgets on the
	 * main thread.
	 */
	private Handler mHandler								= new Handler ();

	// Background loop that refreshes the list on the main thread every 400 ms
	private Runnable mUpdateList = new Runnable ()
	{
		@Override
		public void run()
		{
			while (mIsAlivedUpdater)
			{
				// notifyDataSetChanged must run on the main thread, so this loop only posts
				// mMainUpdate and does not call it directly.
				mHandler.post (mMainUpdate);

				SysUtil.sleep (400);
			}
		}
	};

	private Runnable mMainUpdate = new Runnable ()
	{
		@Override
		public void run()
		{
			notifyDataSetChanged ();
		}
	};

	/**
	 * Each call starts a new thread, so every call needs a matching shutdown; the activity pairs
	 * them through startScanning and stopScanning.
	 */
	public void startup()
	{
		mIsAlivedUpdater = true;
		mUpdater = new Thread (mUpdateList);
		mUpdater.start ();
	}

	/**
	 * Clears the flag and waits until the loop sees it, which can take up to one 400 ms sleep. An
	 * interrupt during the wait is ignored and the reference is dropped anyway.
	 */
	public void shutdown()
	{
		if (mUpdater == null)
		{
			return;
		}

		if (mUpdater.isAlive ())
		{
			mIsAlivedUpdater = false;

			try
			{
				mUpdater.join ();
			}
			catch (InterruptedException e)
			{
			}
		}

		mUpdater = null;
	}

	/**
	 * Must run on the main thread, since it changes the list and may notify the ListView. A repeat
	 * sighting only updates the RSSI and does not notify, so the refresher thread is what makes
	 * that change visible.
	 */
	public void addItem(BluetoothDevice device, int rssi)
	{
		DeviceListItem item = findItem (device);

		if (item == null)
		{
			try
			{
				item = new DeviceListItem (device, rssi);
				mDevice.add (item);
				notifyDataSetChanged ();
			}
			catch (Exception e)
			{
				ATLog.e (TAG, e, "ERROR. addItem(%s, %d) - Failed to add item", item.toString (), rssi);

				return;
			}
		}
		else
		{
			item.setRssi (rssi);
		}

		ATLog.d (TAG, "INFO. addItem(%s, %d)", item.toString (), rssi);
	}

	public void Update()
	{
		notifyDataSetChanged ();
	}

	public void clear()
	{
		mDevice.clear ();
		notifyDataSetChanged ();
	}

	/**
	 * Linear search. Names on both sides go through the same trim and regex as
	 * DeviceListItem.getName, and a null name counts as empty, so two devices whose names both end
	 * up empty are matched by address alone.
	 */
	private DeviceListItem findItem(BluetoothDevice device)
	{
		for (DeviceListItem item : mDevice)
		{
			String name = "";

			try
			{
				name = item.getName ();
			}
			catch (Exception e)
			{
			}

			String deviceName = device.getName ();
			if (name.equals (deviceName == null ? "" : deviceName.trim ().replaceAll (REGULAR_DEV_NAME, "")) == true)
			{
				if (item.getAddress ().equals (device.getAddress ().trim ()) == true)
				{
					return item;
				}
			}
		}

		return null;
	}

	@Override
	public int getCount()
	{
		return mDevice.size ();
	}

	@Override
	public BluetoothDevice getItem(int position)
	{
		// Returns the BluetoothDevice, not the row object; the activity reads the address from it.
		return mDevice.get (position).getDevice ();
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids change after clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		DeviceListViewHolder holder;

		// A row built here stores its holder as the view's tag, and that is what the cast in the
		// recycled branch reads back.
		if (view == null)
		{
			holder = new DeviceListViewHolder (parent);
			view = holder.getView ();
		}
		else
		{
			holder = (DeviceListViewHolder) view.getTag ();
		}

		holder.setItem (mDevice.get (position));

		return view;
	}

	/**
	 * One row: the device and the most recent RSSI reported for it. The name and address getters
	 * catch failures and return empty strings.
	 */
	private class DeviceListItem
	{
		private BluetoothDevice mDevice = null;
		private int mRssi              = 0;

		private DeviceListItem(BluetoothDevice device, int rssi)
		{
			mDevice = device;
			mRssi = rssi;
		}

		private BluetoothDevice getDevice()
		{
			return mDevice;
		}

		private String getName()
		{
			if (mDevice == null)
			{
				return "";
			}

			try
			{
				return mDevice.getName ().trim ().replaceAll (REGULAR_DEV_NAME, "");
			}
			catch (Exception e)
			{
			}

			return "";
		}

		private String getAddress()
		{
			String address = "";

			try
			{
				if (mDevice == null)
				{
					return "";
				}

				address = mDevice.getAddress ().trim ();
			}
			catch (Exception e)
			{

			}

			return address;
		}

		private int getRssi()
		{
			return mRssi;
		}

		private void setRssi(int rssi)
		{
			mRssi = rssi;
		}

		@Override
		public String toString()
		{
			return String.format (Locale.US, "%s[%s]", getName (), getAddress ());
		}
	}

	/**
	 * Builds one row: name above address on the left with weight 5, and RSSI on the right with
	 * weight 2, so the RSSI column gets two sevenths of the width.
	 */
	private class DeviceListViewHolder
	{
		private static final int PADDING_SIZE       =  5;
		private static final int NAME_SIZE          = 18;
		private static final int ADDRESS_SIZE       = 16;
		private static final int RSSI_SIZE          = 18;

		private LinearLayout layoutRoot;
		private TextView txtName;
		private TextView txtAddress;
		private TextView txtRssi;

		private DeviceListViewHolder(View parent)
		{
			Context context = parent.getContext ();
			int padding = DrawUtil.getDip2Pixel (context, PADDING_SIZE);
			LinearLayout layoutName = null;

			layoutRoot = new LinearLayout (context);
			layoutName = new LinearLayout (context);
			txtName = new TextView (context);
			txtAddress = new TextView (context);
			txtRssi = new TextView (context);

			layoutRoot.setLayoutParams (new AbsListView.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutRoot.setOrientation (LinearLayout.HORIZONTAL);
			layoutRoot.setPadding (padding, padding, padding, padding);
			layoutRoot.setGravity (Gravity.CENTER_VERTICAL);

			layoutName.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 5.0f));
			layoutName.setOrientation (LinearLayout.VERTICAL);
			layoutName.setGravity (Gravity.CENTER_VERTICAL);

			txtName.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			txtName.setTextSize (TypedValue.COMPLEX_UNIT_SP, NAME_SIZE);

			txtAddress.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			txtAddress.setTextSize (TypedValue.COMPLEX_UNIT_SP, ADDRESS_SIZE);
			txtAddress.setTextColor (Color.rgb (127, 127, 127));

			txtRssi.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
			txtRssi.setTextSize (TypedValue.COMPLEX_UNIT_SP, RSSI_SIZE);

			layoutName.addView (txtName);
			layoutName.addView (txtAddress);
			layoutRoot.addView (layoutName);
			layoutRoot.addView (txtRssi);
			layoutRoot.setTag (this);
		}

		private View getView()
		{
			return layoutRoot;
		}

		private void setItem(DeviceListItem item)
		{
			txtName.setText (item.getName ());
			txtAddress.setText (item.getAddress ());
			// Raw RSSI with a unit suffix, for example "-67 dBm".
			txtRssi.setText (item.getRssi () + " dBm");
		}
	}
}
