/*
 * Shows how many untagged assets the server holds, splits them into consecutive row-number ranges
 * of a size the user types, fetches the chosen range into a checkable list, and on Go writes that
 * list into the local asset-tag-pair table. GetAssetCountFromServerTask delivers the count through
 * the handler, which triggers calculateRanges; the spinner selection sets lower and upper, which
 * the Search button passes to GetAssetFromServerTask. The fetched list is shared by reference with
 * GetAssetListAdapter, so select-all and per-row checkboxes change the same items. Go finishes
 * with result code 112 only when a non-empty list was fetched.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.util.ArrayList;
import java.util.List;

public class GetAssetActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener{
	
	private TextView tvTotalAssets,lblNo,lblRange;
	private Button btnDone, btnSearch, btnGo;
	private Spinner spSyncBy;
	private CheckBox cbSelectAll;
	
	private ArrayAdapter<String> dataAdapter;
	
	/**
	 * Parallel to limits: the label at index i describes the range at index i, and the spinner
	 * position is used to index limits directly.
	 */
	private List<String> lables;
	
	private EditText editText;
	
	/**
	 * Untagged asset count last received from the server; it is 0 both when there are none and
	 * when the count task could not reach the server.
	 */
	private int aResponse;
	
	public static final int RESULT_GET_ASSET_ACTIVITY = 112;
	
	private ListView listView;
	
	private ArrayList<Limits> limits;
	
	/**
	 * Inclusive row-number bounds for the next Search; they stay 0 until calculateRanges has built
	 * at least one range.
	 */
	private int lower, upper;
	
	private GetAssetListAdapter adapter;
	
	private ArrayList<AssetTagInfoItem> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_asset_activity);
		
		initialiseUIFields();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}

	private void initialiseUIFields() {
		
		listView = (ListView) findViewById(R.id.listView);
		tvTotalAssets = (TextView) findViewById(R.id.tvTotalAssets);
		lblNo = (TextView) findViewById(R.id.lblNo);
		lblRange = (TextView) findViewById(R.id.lblRange);
		
		lblNo.setText("Enter no. of "+LabelProperties.getName("ASSET")+"s to Tag : ");
		lblRange.setText("Select range of "+LabelProperties.getName("ASSET")+"s to Tag : ");
		
		editText = (EditText) findViewById(R.id.etNo);
		
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		btnGo = (Button) findViewById(R.id.btnGo);
		btnGo.setOnClickListener(this);
		
		spSyncBy = (Spinner)findViewById(R.id.spinner);
		
		spSyncBy.setOnItemSelectedListener(this);

		lables = new ArrayList<String>();
		
		limits = new ArrayList<Limits>();
		
		// The task is started before dataAdapter exists, but its result arrives as a handler
		// message processed on the UI thread after onCreate returns, so calculateRanges always
		// finds the adapter in place.
		GetAssetCountFromServerTask task = new GetAssetCountFromServerTask(this);
		task.setHandler(handler);
		task.execute("");
		
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lables);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spSyncBy.setAdapter(dataAdapter);
		
		cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
		cbSelectAll.setFocusable(false);
		
		// Sets or clears the selection flag on every fetched item and redraws the list; before any
		// Search, arrayList is null and only the box itself changes.
		cbSelectAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				if (((CheckBox) v).isChecked()) {
					if (arrayList != null) {
						for (AssetTagInfoItem item : arrayList) {
							item.setSelected(true);
						}
					}
				} else {
					if (arrayList != null) {
						for (AssetTagInfoItem item : arrayList) {
							item.setSelected(false);
						}
					}
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
			}
		});
	}
	
	/**
	 * Receives the count that GetAssetCountFromServerTask puts under the "message" key, shows it,
	 * and rebuilds the ranges in case a page size was already typed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			aResponse = message.getData().getInt("message");
			if (aResponse!=0) {
				tvTotalAssets.setText("Total Untagged "+LabelProperties.getName("ASSET")+"s :"+ aResponse);
			} else if(aResponse==0){
				tvTotalAssets.setText("Total Untagged "+LabelProperties.getName("ASSET")+"s :" + "(No Untagged Assets Available Currently)");
			}
			
			calculateRanges();
		}
	};
	
	/**
	 * Splits aResponse into pages of the entered size, rounding the page count up; e.g. 25 assets
	 * with 10 entered gives count 3 and the ranges 1 --> 10, 11 --> 20, 21 --> 25, while 5 assets
	 * with 10 entered gives the single range 1 --> 5. Nothing happens when the count is 0, the
	 * field is empty, or 0 is entered.
	 */
	public void calculateRanges() {
		
		if (aResponse != 0 && editText.getText().toString().length() != 0) {
			lables.clear();
			limits.clear();

			int enteredNo = Integer.parseInt(editText.getText().toString());

			if (enteredNo != 0) {

				int count = aResponse / enteredNo;
				int remainder = aResponse % enteredNo;
				if (remainder != 0) {
					count = count + 1;
				}

				if (aResponse <= enteredNo) {

					lables.add("1" + " --> " + aResponse);

					limits.add(new Limits(1, aResponse));

				} else {

					lables.add("1" + " --> " + enteredNo);

					limits.add(new Limits(1, enteredNo));

					// Ranges after the first start at (i - 1) * enteredNo + 1; only the last one
					// is cut short to aResponse when the count does not divide evenly.
					for (int i = 2; i <= count; i++) {

						if (i == count && aResponse % enteredNo != 0) {

							lables.add(((i - 1) * enteredNo + 1) + " --> " + aResponse);

							limits.add(new Limits(((i - 1) * enteredNo + 1), aResponse));

						} else {

							lables.add(((i - 1) * enteredNo + 1) + " --> " + (i * enteredNo));

							limits.add(new Limits(((i - 1) * enteredNo + 1), (i * enteredNo)));
						}
					}
				}

				dataAdapter.notifyDataSetChanged();

				// Defaults the bounds to the first range so Search works even if the user never
				// touches the spinner.
				lower = limits.get(0).getLower();
				upper = limits.get(0).getUpper();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		lower = limits.get(position).getLower();
		upper = limits.get(position).getUpper();
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {
			if (editText.getText() != null && editText.getText().toString().length() != 0) {
				calculateRanges();
			} else {
				Toast.makeText(this, "Please enter no. of Assets to Search", Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == R.id.btnSearch) {
			
			// The list and adapter are built on the UI thread once the rows have arrived, so the
			// screen is not held while they are fetched.
			GetAssetFromServerTask task = new GetAssetFromServerTask(this) {
				@Override
				protected void onPostExecute(ArrayList<AssetTagInfoItem> result) {
					super.onPostExecute(result);
					GetAssetActivity.this.arrayList = result;
					adapter = new GetAssetListAdapter(GetAssetActivity.this, result);
					listView.setAdapter(adapter);
				}
			};
			task.execute(lower, upper);

		} else if (v.getId() == R.id.btnGo) {
			
			// The local table is cleared before the whole fetched list is written, so it holds
			// only the latest page.
			if (arrayList!=null && arrayList.size()!=0) {
				DBHelper dbHelper=new DBHelper(this);
				dbHelper.deleteAssetTagPairTableData();
				dbHelper.putDataIntoAssetTagPairTable(arrayList);
				
				setResult(RESULT_GET_ASSET_ACTIVITY);
				this.finish();
			} else {
				this.finish();
			}

		}
	}
	
	class Limits {
		int lower;
		int upper;

		public Limits(int l, int u) {
			lower = l;
			upper = u;
		}

		public int getLower() {
			return lower;
		}

		public void setLower(int lower) {
			this.lower = lower;
		}

		public int getUpper() {
			return upper;
		}

		public void setUpper(int upper) {
			this.upper = upper;
		}
	}

}
