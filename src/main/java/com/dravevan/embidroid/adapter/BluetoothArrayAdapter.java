package com.dravevan.embidroid.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravevan.embidroid.R;

import java.io.Serializable;
import java.util.List;

/**
 * Custom adapter to display a list of devices nicely
 */
public class BluetoothArrayAdapter extends ArrayAdapter<BluetoothDevice> implements Serializable
{
	private static final long serialVersionUID = -9138208845875464844L;
	private final Context context;
	private final List<BluetoothDevice> data;
	protected static final String TAG = BluetoothArrayAdapter.class.getSimpleName();

	/**
	 * Default constructor
	 */
	public BluetoothArrayAdapter(final Context context, final List<BluetoothDevice> data)
	{
		// getView inflates bluetooth_devices_listview_item itself, so this layout is not used for
		// rows.
		super(context, R.layout.activity_connect_device, data);
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Returns list of data (Devices to be displayed in this case)
	 * @return the data
	 */
	public List<BluetoothDevice> getData()
	{
		return data;
	}
	
	/**
	 * Allows fast access to a particular device in the List directly
	 * @param idx the device's index in the list
	 * @return the device
	 */
	public BluetoothDevice getDeviceAtPo(int idx)
	{
		// An index outside the list throws.
		return getData().get(idx);
	}
	
	/**
	 * Populates the list
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// This logs once for every row bound, each time the list redraws.
		Log.i(TAG, "getView for device:" + data.get(position).getName());
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call; convertView is never reused.
		final View rowView = inflater.inflate(R.layout.bluetooth_devices_listview_item, parent, false);
		final TextView txtDeviceNameView = (TextView) rowView.findViewById(R.id.textDevice);
		txtDeviceNameView.setText(data.get(position).getName());
		
		return rowView;
	}
}
