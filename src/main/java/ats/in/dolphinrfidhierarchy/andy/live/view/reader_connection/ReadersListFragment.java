/*
 * Fills a list with the names of the phone's paired Bluetooth devices. A tap either closes the
 * hosting activity or shows a toast. Which one happens depends only on
 * DolphinLiteApplication.mConnectedReader, a reader object shared across the app. The tapped row
 * is not passed on anywhere.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection;

import android.app.ListFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices a Zebra reader can be among. Choosing one closes the screen
 * when the reader SDK holds a connected reader (DolphinLiteApplication.mConnectedReader);
 * otherwise the reader is reported as not connected.
 */
public class ReadersListFragment extends ListFragment {

    private static final String TAG = "ReadersListFragment";

    /**
     * Display texts for the adapter; a device without a name shows its MAC address instead.
     */
    private final ArrayList<String> names = new ArrayList<String>();

    public static ReadersListFragment newInstance() {
        return new ReadersListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("No readers available");
        // Cleared first so that a second onActivityCreated, for example after the activity is
        // recreated, does not list the devices twice.
        names.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or no permission to read the bonded set, the list stays empty and the
        // empty text is shown.
        if (adapter != null) {
            try {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                if (devices != null) {
                    for (BluetoothDevice device : devices) {
                        String name = device.getName();
                        names.add(name != null ? name : device.getAddress());
                    }
                }
            } catch (SecurityException e) {
                Log.e(TAG, "no permission to list paired devices", e);
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The screen closes only when the shared reader is non-null and isConnected() also returns
        // true; a null field or a reader reporting false both lead to the toast.
        if (DolphinLiteApplication.mConnectedReader != null
                && DolphinLiteApplication.mConnectedReader.isConnected()) {
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
        }
    }
}
