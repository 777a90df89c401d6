package ats.in.dolphinrfidhierarchy.andy.view.maintenance;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.ReadTagMiniMe;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.RfidContainer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tag list of the maintenance screen (RfidContainer). "Read Tag" reads one tag with the selected
 * reader: NFC (index 0) through the host's enableNFCReadMode, which hands the tag back through
 * performSomeTask, or the MiniMe USB reader (index 1). Each tag is shown with the name of its
 * local asset; the selected tag and its asset go to the host. A tap opens the details, a long press
 * the web page, through OnTagSelectedListener. The list is kept across instances until clearData.
 * The fragment has no layout of its own, so its views are built here.
 */
public class MaintenanceFragment extends ListFragment implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/** Implemented by the host activity. */
	public interface OnTagSelectedListener {
		public void onTagSelected(int position, String tagid);

		public void onTagLongPress(int position, String tagId);
	}

	/** Tags read so far and the asset name of each, shared by every instance. */
	static ArrayList<String> arrTagIds = new ArrayList<String>();
	static ArrayList<String> arrRows = new ArrayList<String>();

	OnTagSelectedListener mListener;
	private ArrayAdapter<String> adapter;
	private Button btnRead;

	public static Fragment newInstance() {
		return new MaintenanceFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnTagSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTagSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		btnRead = new Button(getActivity());
		btnRead.setText("Read Tag");
		btnRead.setOnClickListener(this);
		root.addView(btnRead);
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		TextView empty = new TextView(getActivity());
		empty.setId(android.R.id.empty);
		empty.setText("No tag read");
		root.addView(empty);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arrRows);
		setListAdapter(adapter);
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle("Maintenance");
	}

	@Override
	public void onClick(View v) {
		if (v == btnRead) {
			int readerIndex = PreferenceConnector.readInteger(getActivity(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
			if (readerIndex == 0) {
				if (getActivity() instanceof RfidContainer) {
					((RfidContainer) getActivity()).enableNFCReadMode();
				}
			} else if (readerIndex == 1) {
				if (!isUsbConnected()) {
					Toast.makeText(getActivity(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
					return;
				}
				btnRead.setEnabled(false);
				new ReadTagMiniMe(getActivity()) {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (isAdded()) {
							btnRead.setEnabled(true);
							if (result != null && result.length() > 0) {
								performSomeTask(result);
							}
						}
					}
				}.execute();
			} else {
				Toast.makeText(getActivity(), "Please select NFC or MiniMe reader", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The host's status view must read exactly "Connected".
	 */
	private boolean isUsbConnected() {
		View v = getActivity().findViewById(ats.in.dolphinrfidhierarchy.andy.R.id.tv_usbstate);
		return v instanceof TextView && ((TextView) v).getText().toString().equals("Connected");
	}

	/**
	 * Takes one read tag: it is added once to the list with its local asset name and becomes the
	 * host's current tag and asset.
	 */
	public void performSomeTask(String tagUID) {
		if (tagUID == null || getActivity() == null) {
			return;
		}
		String tagId = tagUID.replace(" ", "").trim();
		HashMap<String, String> asset = null;
		try {
			asset = new DBHelper(getActivity()).getSingleAssetDetailsFromTagID(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String assetId = asset == null ? null : asset.get("ASSETID");
		String assetName = asset == null ? null : asset.get("assetnm");
		if (!arrTagIds.contains(tagId)) {
			arrTagIds.add(tagId);
			arrRows.add((assetName == null ? "Unknown tag" : assetName) + "\n" + tagId);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		setHostSelection(tagId, assetId, assetName);
		if (asset == null) {
			Toast.makeText(getActivity(), "No asset is paired with this tag", Toast.LENGTH_SHORT).show();
		}
	}

	private void setHostSelection(String tagId, String assetId, String assetName) {
		if (getActivity() instanceof RfidContainer) {
			RfidContainer host = (RfidContainer) getActivity();
			host.setTagID(tagId);
			host.setAssetID(assetId);
			host.setAssetName(assetName);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String tagId = arrTagIds.get(position);
		HashMap<String, String> asset = new DBHelper(getActivity()).getSingleAssetDetailsFromTagID(tagId);
		setHostSelection(tagId, asset == null ? null : asset.get("ASSETID"), asset == null ? null : asset.get("assetnm"));
		mListener.onTagSelected(position, tagId);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		mListener.onTagLongPress(position, arrTagIds.get(position));
		return true;
	}

	/**
	 * Empties the shared tag list, after a maintenance entry was saved.
	 */
	public void clearData() {
		arrTagIds.clear();
		arrRows.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
