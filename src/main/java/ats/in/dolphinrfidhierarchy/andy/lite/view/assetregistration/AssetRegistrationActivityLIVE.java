package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online asset registration. It shows MasterFragmentLIVE, GenericFragmentLIVE and InfoFragmentLIVE
 * in a pager, reads one tag and saves a new asset (op0015.2) or the edited one (op0015.3) on the
 * web server from the selections held in SingletonClass. An edit is opened with the extras
 * assetId and Keyupdate="update" after SingletonClass was filled from op0015.1.
 */
public class AssetRegistrationActivityLIVE extends BaseListActivity implements View.OnClickListener {

	/**
	 * Set when an edited asset opens, so the first category selection in MasterFragmentLIVE keeps
	 * the group and subgroup loaded from the server. MasterFragmentLIVE clears it after use.
	 */
	public static boolean categoryChange = false;
	/** Request code of the group/subgroup browse started by MasterFragmentLIVE. */
	private static final int REQUEST_CODE_GROUP_BROWSE = 112;
	/** Request code of the user pick started by InfoFragmentLIVE. */
	private static final int REQUEST_CODE_SELECT_USER = 12345;

	ImageButton btnHelp;
	Button btnRead, btnSave;
	TextView tvtagid, lblTagid;
	int readerIndex;
	/**
	 * Set by startSingleReadForFragment and cleared by the next onSingleRead, so it covers exactly
	 * one read.
	 */
	boolean isFromFragment = false;
	int pageIndex;
	String assetId;
	/** True when the screen edits an asset already on the server. */
	boolean isUpdate = false;
	LivePagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_registration_activity_main);
		Intent intent = getIntent();
		if (intent != null) {
			assetId = intent.getStringExtra("assetId");
			isUpdate = "update".equalsIgnoreCase(intent.getStringExtra("Keyupdate"));
		}
		// A new asset starts from an empty SingletonClass. An edit keeps what the list screen put
		// there.
		if (!isUpdate) {
			SingletonClass.clearSingletonObject();
		}
		categoryChange = isUpdate;
		initialiseUIFields();
	}

	private void initialiseUIFields() {
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new LivePagerAdapter(fm);
		pager.setAdapter(pagerAdapter);
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
			}
		});
		btnHelp = (ImageButton) findViewById(R.id.btn_help_asset_registration_activity_main_ID);
		btnHelp.setOnClickListener(this);
		btnRead = (Button) findViewById(R.id.btn_read_asset_registration_activity_main_ID);
		btnRead.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btn_save_asset_registration_activity_main_ID);
		btnSave.setOnClickListener(this);
		btnRead.setText("Read");
		btnSave.setText(isUpdate ? "Update" : "Save");
		tvtagid = (TextView) findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID);
		lblTagid = (TextView) findViewById(R.id.lbl_tag_id_asset_registration_activity_main_ID);
		// An edited asset shows the tag it already has; "0" means untagged.
		String epc = SingletonClass.getInstance().getEpcCode();
		if (isUpdate && epc != null && !epc.equals("0")) {
			tvtagid.setText(epc);
		} else {
			tvtagid.setText("");
		}
		try {
			lblTagid.setText(LabelProperties.getName("TAG_ID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SingletonClass.clearSingletonObject();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu m) {
		getMenuInflater().inflate(R.menu.menu_user_audit2, m);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.item_select_reader) {
			String model = Build.MODEL;
			if (model.contains("AT 911") || model.contains("AT911N")) {
				startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
			} else {
				startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onClick(View v) {
		if (v == btnHelp) {
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("HelpFile", "AssetReg");
			startActivity(intent);
		} else if (v == btnRead) {
			if (btnRead.getText().toString().equalsIgnoreCase("Read")) {
				startSingleRead();
				btnRead.setText("Stop");
			} else if (btnRead.getText().toString().equalsIgnoreCase("Stop")) {
				if (isInventoryRunning) {
					isInventoryRunning = false;
				}
				btnRead.setText("Read");
			}
		} else if (v == btnSave) {
			saveAssetToServer();
		}
	}

	/**
	 * 0 means not selected. The toast names only the first missing one.
	 */
	private boolean validate(String assetName, int categoryId, int division, int sector,
			int location, int department) {
		if (assetName == null || assetName.trim().length() == 0) {
			Toast.makeText(this, "Please Enter " + LabelProperties.getName("ASSET") + " Name.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (categoryId == 0 || categoryId == -1) {
			Toast.makeText(this, "Please Select " + LabelProperties.getName("CATEGORY"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (division == 0) {
			Toast.makeText(this, "Please Select " + LabelProperties.getName("DIVISION"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (sector == 0) {
			Toast.makeText(this, "Please Select " + LabelProperties.getName("SECTOR"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (location == 0) {
			Toast.makeText(this, "Please Select " + LabelProperties.getName("LOCATION"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (department == 0) {
			Toast.makeText(this, "Please Select " + LabelProperties.getName("DEPARTMENT"), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Posts the asset held in SingletonClass. The master fields take the names of bean/TagBean,
	 * the body of op0015.2 (see app/retrofit/API), the info fields those of the op0015.1 reply the
	 * edit starts from. A new asset goes to op0015.2, an edit to op0015.3 with its assetId, as the
	 * masters use .2 add, .3 edit, .4 delete; resCode res0000 is success.
	 */
	private void saveAssetToServer() {
		SingletonClass asset = SingletonClass.getInstance();
		if (!validate(asset.getAssetName(), asset.getCategoryId(), asset.getDivisionId(),
				asset.getSectorId(), asset.getLocationId(), asset.getDepartmentId())) {
			return;
		}
		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String http = "";
				if (protocol == 0) {
					http = "https://";
				} else if (protocol == 1) {
					http = "http://";
				}
				if (StringUtils.isNotEmpty(ip)) {
					final ProgressDialog savePD = new ProgressDialog(this);
					savePD.setMessage("Please Wait...");
					savePD.setIndeterminate(true);
					savePD.setCancelable(false);
					savePD.show();
					String url = http + ip + ":" + port + "/EdgeWizard/" + (isUpdate ? "op0015.3" : "op0015.2");
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					String tagId = tvtagid.getText().toString().trim();
					JSONObject jsonBody = new JSONObject();
					if (isUpdate) {
						jsonBody.put("assetId", assetId != null ? assetId : asset.getAssetId());
					}
					jsonBody.put("companyId", "1");
					jsonBody.put("assetNm", asset.getAssetName());
					jsonBody.put("serialNo", checkNull(asset.getSerialNo()));
					jsonBody.put("tagId", tagId.length() > 0 ? tagId : "0");
					jsonBody.put("categoryId", asset.getCategoryId());
					jsonBody.put("categoryType", String.valueOf(asset.getCategoryType()));
					jsonBody.put("groupMaster", String.valueOf(asset.getGroupMaster()));
					jsonBody.put("groupSubMaster", String.valueOf(asset.getSubGroupMaster()));
					jsonBody.put("batchId", String.valueOf(asset.getBatchId()));
					jsonBody.put("manufactureId", String.valueOf(asset.getManufacturerId()));
					jsonBody.put("vendorId", String.valueOf(asset.getVendorId()));
					jsonBody.put("inDocRefNo", String.valueOf(asset.getDocrefNoId()));
					jsonBody.put("divisionId", String.valueOf(asset.getDivisionId()));
					jsonBody.put("sectorId", String.valueOf(asset.getSectorId()));
					jsonBody.put("locationId", String.valueOf(asset.getLocationId()));
					jsonBody.put("departmentId", String.valueOf(asset.getDepartmentId()));
					jsonBody.put("rackId", checkNull(asset.getRackid()));
					jsonBody.put("slaveId", checkNull(asset.getCellid()));
					jsonBody.put("assetDesc", checkNull(asset.getStrDescription()));
					jsonBody.put("cost", checkNull(asset.getUnitCost()));
					jsonBody.put("assetQty", checkNull(asset.getQuantity()));
					jsonBody.put("warrantStDt", checkNull(asset.getStrWarrantyStartDate()));
					jsonBody.put("warrantEdDt", checkNull(asset.getStrWarrantyEndDate()));
					jsonBody.put("aqsDate", checkNull(asset.getStrAquisationDate()));
					jsonBody.put("expiryDt", checkNull(asset.getStrExpiryDate()));
					jsonBody.put("mainDt", checkNull(asset.getStrMaintDate()));
					jsonBody.put("inRegBy", PreferenceConnector.readString(this, "LOGIN_USER_ID", ""));

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									Log.d("response asset save", response.toString());
									savePD.dismiss();
									try {
										String resCode = response.optString("resCode");
										String resMsg = response.optString("resMsg");
										if (resCode.equalsIgnoreCase("res0000") || resMsg.equalsIgnoreCase("res0000")) {
											Toast.makeText(AssetRegistrationActivityLIVE.this,
													isUpdate ? "Asset Updated Successfully" : "Asset Saved Successfully",
													Toast.LENGTH_LONG).show();
											setResult(Activity.RESULT_OK);
											finish();
										} else {
											Toast.makeText(AssetRegistrationActivityLIVE.this, resMsg, Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							savePD.dismiss();
							Toast.makeText(AssetRegistrationActivityLIVE.this, "Unable to save asset", Toast.LENGTH_SHORT).show();
							error.printStackTrace();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String checkNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Routes the next single read to the master fragment instead of the tag id field.
	 */
	public void startSingleReadForFragment() {
		isFromFragment = true;
		startSingleRead();
	}

	public void backupSavedReaderId() {
		readerIndex = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
	}

	public void setSavedReaderId(int readerIndex) {
		savedReaderId = readerIndex;
		PreferenceConnector.writeInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", readerIndex);
	}

	public void resetSavedReaderId() {
		savedReaderId = readerIndex;
		PreferenceConnector.writeInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", savedReaderId);
	}

	@Override
	public void actionOnTag(String id) {
	}

	@Override
	public void actionOnTag(String id, float rssi) {
	}

	@Override
	public void actionOnTag(String id, String address, String name, String rssi) {
	}

	@Override
	public void changeButtonLableToStart() {
	}

	@Override
	public void changeButtonLableToStop() {
	}

	@Override
	public void onSingleRead(String id) {
		mp.play(mBeep, 1, 1, 0, 0, 1);
		if (isFromFragment) {
			isFromFragment = false;
			// A fragment-requested read reaches the master fragment only when page 0 is showing.
			if (pageIndex == 0) {
				MasterFragmentLIVE mFragment = (MasterFragmentLIVE) pagerAdapter.getFragment(0);
				if (mFragment != null) {
					mFragment.onSingleRead(id);
				}
			}
		} else {
			tvtagid.setText(id);
		}
		if (!isInventoryRunning) {
			btnRead.setText("Read");
		}
	}

	@Override
	public void onSingleRead(String id, float rssi) {
		onSingleRead(id);
	}

	@Override
	public void onSingleRead(String id, String address, String name, String rssi) {
		onSingleRead(id);
	}

	/**
	 * The browse (112) and user pick (12345) are started from this activity by the fragments, so
	 * their results are handed on to the fragment that started them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = null;
		if (requestCode == REQUEST_CODE_GROUP_BROWSE) {
			fragment = pagerAdapter.getFragment(0);
		} else if (requestCode == REQUEST_CODE_SELECT_USER) {
			fragment = pagerAdapter.getFragment(2);
		}
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Pages: 0 master, 1 generic, 2 info. The fragments are made once and kept, so results and
	 * reads can be handed to them.
	 */
	class LivePagerAdapter extends FragmentPagerAdapter {
		private final Fragment[] fragments = new Fragment[3];
		private final String[] titles = {"Master", "Generic", "Info"};

		LivePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (fragments[position] == null) {
				if (position == 0) {
					fragments[position] = new MasterFragmentLIVE();
				} else if (position == 1) {
					fragments[position] = new GenericFragmentLIVE();
				} else {
					fragments[position] = new InfoFragmentLIVE();
				}
			}
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		/**
		 * After a restart the pager takes its fragments back from the fragment manager, so those
		 * are looked up first by the tag FragmentPagerAdapter gives them.
		 */
		public Fragment getFragment(int position) {
			Fragment f = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.pager + ":" + position);
			return f != null ? f : getItem(position);
		}
	}
}
