/*
 * Shows an invoice for replaced parts, sends it to a server and then opens the printing screen.
 * onCreate reads the parts list, their total cost and a parent asset id from the launching intent
 * and lists the parts. It then downloads optional service charges with GetServiceChargeFromServer
 * into arrTaxList, which feeds a second list. When the user ticks charges or the service-tax
 * checkbox, serviceChargeTotalAmount changes and the service tax and grand total fields are
 * recomputed. The upload button posts the parts, the ticked charges and the tax flag through
 * SendInvoiceDetailsTOServer; a reply with a company name and an invoice number opens
 * InvoicePrinterActivity with all totals.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.PartsReplcaeItem;
import ats.in.dolphinrfidhierarchy.andy.bean.TaxDetails;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDisplayActivity extends ListActivity implements View.OnClickListener {

	// replaced parts; each part is shown by its asset name
	ArrayList<PartsReplcaeItem> arrPartsList = new ArrayList<PartsReplcaeItem>();

	private InvoiceAssetCustomAdapter adapterAssets;
	private TaxDetailsCustomAdapter taxAdapter;

	/**
	 * partsTotalAmount comes from the intent and is never recomputed from the rows.
	 * serviceChargeTotalAmount is the running sum of the ticked charges. serviceTaxAmount is
	 * derived from that sum in calculateServiceTax.
	 */
	double partsTotalAmount, serviceTaxAmount, serviceChargeTotalAmount = 0.0;
	int partSizee;

	TextView tvPartTotal, tvToatlServiceChargeAmount, tvGrandTotal;

	// Progress Dialog
	private ProgressDialog pDialogMain;

	/**
	 * Prints every amount with exactly two decimals and no grouping: 5 becomes "5.00", 1234.5
	 * becomes "1234.50" and 0.5 becomes ".50", because the integer digits are optional.
	 */
	DecimalFormat df = new DecimalFormat("##.00");
	TextView tvServiceTax, lblServiceCost, lblCost;
	Button btnUploadAndPrint;
	CheckBox cbIncludeServiceTax;
	ListView lvServiceCharges;
	/**
	 * Starts empty and is swapped for a freshly built list by GetServiceChargeFromServer. Each
	 * entry's selected flag is changed only by the row checkboxes in TaxDetailsCustomAdapter.
	 */
	ArrayList<TaxDetails> arrTaxList = new ArrayList<TaxDetails>();
	String parentAssetId;
	/**
	 * Written only by calculateGrandTotal. The printer intent receives whatever value was last
	 * computed there.
	 */
	double grandTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialiseUIFields looks up its views.
		setContentView(R.layout.invoice_display_activity);
		Intent intent = getIntent();
		Bundle myBundle = intent.getExtras();
		arrPartsList = myBundle.getParcelableArrayList("myarraylist");
		partsTotalAmount = intent.getDoubleExtra("PART_TOTAL_COST", 0.0);
		parentAssetId = intent.getStringExtra("PARENT_ASSET_ID");
		// Must run before the charge download starts, because that task's onPostExecute calls
		// calculateGrandTotal, which uses the views and the checkbox looked up here.
		initialiseUIFields();
		partSizee = arrPartsList.size();
		adapterAssets = new InvoiceAssetCustomAdapter();
		setListAdapter(adapterAssets);
		// Charges arrive asynchronously, so the grand total is first shown only when this download
		// finishes.
		getserviceChargeDetails();
	}

	private void calculateServiceTax() {
		// The rate applies only to the service charge total, never to the parts. For example,
		// charges of 100.0 give 100.0 * 12.36 / 100 = 12.36.
		serviceTaxAmount = (serviceChargeTotalAmount * 12.36) / 100;
		tvServiceTax.setText("" + df.format(serviceTaxAmount));
	}

	/**
	 * Recomputes the tax first so the total never uses a stale tax. With parts 500.0, charges
	 * 100.0 and the box ticked, the total is 500 + 12.36 + 100 = 612.36. Unticked, it is 600.00.
	 */
	private void calculateGrandTotal() {
		calculateServiceTax();
		if (cbIncludeServiceTax.isChecked()) {
			grandTotal = partsTotalAmount + serviceTaxAmount + serviceChargeTotalAmount;
		} else {
			grandTotal = partsTotalAmount + serviceChargeTotalAmount;
		}
		tvGrandTotal.setText("" + df.format(grandTotal));
	}

	private void initialiseUIFields() {
		tvPartTotal = (TextView) findViewById(R.id.tv_part_total_amount_invoice_display_activity_ID);
		tvPartTotal.setText("" + df.format(partsTotalAmount));
		tvToatlServiceChargeAmount = (TextView) findViewById(R.id.tv_service_total_amount_invoice_display_activity_ID);
		tvGrandTotal = (TextView) findViewById(R.id.tv_grand_total_amount_invoice_display_activity_ID);
		tvServiceTax = (TextView) findViewById(R.id.tv_service_tax_percentage_invoice_display_activity_ID);
		btnUploadAndPrint = (Button) findViewById(R.id.btn_upload_and_print_invoice_display_activity_ID);
		btnUploadAndPrint.setOnClickListener(this);
		cbIncludeServiceTax = (CheckBox) findViewById(R.id.cb_service_tax_percentage_ID);
		// Starts ticked, so the first grand total includes the service tax.
		cbIncludeServiceTax.setChecked(true);
		cbIncludeServiceTax.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// Toggling only hides or shows the tax figure; the tax is still computed either
				// way, and only the total changes.
				if (cb.isChecked()) {
					tvServiceTax.setVisibility(View.VISIBLE);
				} else {
					tvServiceTax.setVisibility(View.GONE);
				}
				calculateGrandTotal();
			}
		});

		lvServiceCharges = (ListView) findViewById(R.id.listview_for_extra_charges_list);
		// The same font asset is applied to both currency labels, which show the R.string.rs text.
		Typeface tfRupee = Typeface.createFromAsset(getAssets(), "rupee.ttf");
		lblServiceCost = (TextView) findViewById(R.id.lbl_service_cost_invoice_display_activity_ID);
		lblServiceCost.setTypeface(tfRupee);
		lblServiceCost.setText(getResources().getString(R.string.rs));
		lblCost = (TextView) findViewById(R.id.lbl_cost_invoice_display_activity_ID);
		lblCost.setTypeface(tfRupee);
		lblCost.setText(getResources().getString(R.string.rs));
	}

	private void getserviceChargeDetails() {
		// pull data from server and update
		if (Util.isHavingServerDetails(getBaseContext())) {
			String webServerIp = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
			// Falls back to port 8070 when no port has been stored. The download and the upload
			// build the same URL, so only the request keys decide what the server does.
			int webServerPortNumber = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
			String URL = "https://" + webServerIp + ":" + webServerPortNumber
					+ "/ANDYLITESERVER/AssetReplacementInfo";
			System.out.println("URL::" + URL);
			new GetServiceChargeFromServer().execute(URL);
		} else {
			Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the upload button is routed through the activity's own listener; the service-tax
		// checkbox has its own anonymous listener.
		if (v == btnUploadAndPrint) {
			uploadPrintDetailsToServer();
		}
	}

	private void uploadPrintDetailsToServer() {
		// send invoice details to server; the server answers with the invoice number
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArrayParts = new JSONArray();
			int partsSize = arrPartsList.size();
			for (int i = 0; i < partsSize; i++) {
				JSONObject tempObj = new JSONObject();
				PartsReplcaeItem item = arrPartsList.get(i);
				System.out.println("tempObj::" + item);
				// Each part becomes one object with six fields taken directly from
				// PartsReplcaeItem. Cost is sent as the item returns it, without parsing.
				tempObj.put("CATEGORYID", item.getCategoryId());
				tempObj.put("COST", item.getCost());
				tempObj.put("ASSETNM", item.getAssetName());
				tempObj.put("GROUP_MASTER_ID", item.getGroupMasterId());
				tempObj.put("TAGID", item.getTagId());
				tempObj.put("ASSETID", item.getAssetId());
				jsonArrayParts.put(tempObj);
			}
			jsonObject.put("PARTS", jsonArrayParts);

			JSONArray jsonArrayCharges = new JSONArray();
			// arrTaxList is filled by GetServiceChargeFromServer and stays empty until that
			// download completes.
			int serviceTaxSize = arrTaxList.size();
			for (int i = 0; i < serviceTaxSize; i++) {
				JSONObject tempObj = new JSONObject();
				TaxDetails tax = arrTaxList.get(i);
				// Only ticked charges are sent. The charge's amount goes under the TAX_PERCENTAGE
				// key, the same key it was read from on download.
				if(tax.isSelected()){
					System.out.println("taxObj::" + tax);
					tempObj.put("TAX_NAME", tax.getTaxName());
					tempObj.put("TAXID", tax.getTaxId());
					tempObj.put("TAX_PERCENTAGE", tax.getTaxAmount());
					jsonArrayCharges.put(tempObj);
				}
			}
			jsonObject.put("CHARGES", jsonArrayCharges);
			jsonObject.put("PARENT_ASSET_ID", parentAssetId);
			// The server gets 1 or 0 to say whether the service tax was added to the total shown.
			if(cbIncludeServiceTax.isChecked()){
				jsonObject.put("IS_SERVICE_TAX_ADDED", 1);
			} else{
				jsonObject.put("IS_SERVICE_TAX_ADDED", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = jsonObject.toString();

		if (Util.isHavingServerDetails(getBaseContext())) {
			String webServerIp = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
			int webServerPortNumber = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
			String URL = "https://" + webServerIp + ":" + webServerPortNumber
					+ "/ANDYLITESERVER/AssetReplacementInfo";
			System.out.println("URL::" + URL);
			// The first argument is the URL and the second is the JSON payload; doInBackground
			// reads them in that order.
			new SendInvoiceDetailsTOServer().execute(URL, jsonStr);
		} else {
			Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uploads the invoice and keeps the reply's company name, invoice number, date and address in
	 * fields for onPostExecute. The result string is always null.
	 */
	class SendInvoiceDetailsTOServer extends AsyncTask<String, String, String> {
		String errorString, companyName, invoiceNo, serverDate, companyAddress;
		Date startTime, endTime;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			// Stores the dialog in the activity field shared with the download task; onPostExecute
			// dismisses whatever that field holds.
			pDialogMain = new ProgressDialog(InvoiceDisplayActivity.this);
			pDialogMain.setMessage("Sending data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		protected String doInBackground(String... args) {
			System.out.println("inside doInBackground");
			try {
				/* SENDING IMEI,USERNAME,PASSWORD,METHOD */
				String[] keyList = { "IMEI", "PASSWORD", "USER_NAME", "setInvoiceDetails" };
				String json = args[1];

				ArrayList<String> valueList = new ArrayList<String>();
				System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);

				valueList.add(Parameters.IMEI);
				valueList.add(Parameters.PASSWORD);
				valueList.add(Parameters.USER_NAME);
				valueList.add(json);

				// Appending "" turns a null result into the text "null", which does not parse as a
				// JSON object and so ends in the JSONException branch.
				String resultStr = ServerHttpConnction.getInstance().getDataFromUrl(args[0], valueList, keyList, getBaseContext())
						+ "";

				JSONObject rootObject = new JSONObject(resultStr);
				System.out.println("received json::" + rootObject);
				// getString throws if any of the four keys is missing. A partial reply then shows
				// "JSON Exception." and does not open the printer.
				companyName = rootObject.getString("CompanyName");
				invoiceNo = rootObject.getString("Invoice_ID");
				serverDate = rootObject.getString("CRDATE");
				companyAddress = rootObject.getString("ADDRESS");

				System.out.println("parts inserted in array");
			} catch (JSONException e) {
				errorString = "JSON Exception.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (IOException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (Exception e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			} else {
				// If the reply has an empty company name or invoice number, nothing opens and only
				// the dialog is dismissed, with no message shown.
				if (companyName != null && companyName.length() > 0) {
					if (invoiceNo != null && invoiceNo.length() > 0) {
						ArrayList<TaxDetails> selectedTaxes = new ArrayList<TaxDetails>();
						// Rebuilds the ticked subset so the printer receives the same charges that
						// were uploaded.
						for (TaxDetails tax : arrTaxList) {
							if(tax.isSelected()){
								selectedTaxes.add(tax);
							}
						}
						Bundle b = new Bundle();
						System.out.println("selected arrTaxes to print::"+selectedTaxes);
						Intent i = new Intent(InvoiceDisplayActivity.this, InvoicePrinterActivity.class);
						b.putParcelableArrayList("TAX_LIST", selectedTaxes);
						b.putParcelableArrayList("PART_LIST", arrPartsList);
						i.putExtras(b);
						i.putExtra("PART_TOTAL_COST", partsTotalAmount);
						// The printer gets the tax amount even when the checkbox is unticked;
						// GRAND_TOTAL shows whether the tax was counted.
						i.putExtra("SERVICE_TAX_AMOUNT", serviceTaxAmount);
						i.putExtra("SERVICE_CHARGE", serviceChargeTotalAmount);
						i.putExtra("COMPANY_NAME", companyName);
						i.putExtra("INVOICE_NO", invoiceNo);
						i.putExtra("GRAND_TOTAL", grandTotal);
						i.putExtra("DATE", serverDate);
						i.putExtra("COMPANY_ADDRESS", companyAddress);
						startActivity(i);
					}
				}
			}
			pDialogMain.dismiss();
		}
	}

	/**
	 * Caches the name, amount and checkbox views of one charge row so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolderForTax {
		TextView tvPartName;
		TextView tvCost;
		CheckBox cbSelected;
	}

	public class TaxDetailsCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public TaxDetailsCustomAdapter() {
			mInflater = LayoutInflater.from(InvoiceDisplayActivity.this);
		}

		@Override
		public int getCount() {
			return arrTaxList.size();
		}

		@Override
		public TaxDetails getItem(int position) {
			return arrTaxList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so no row can be told apart by its id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			// to findViewById() on each row.
			ViewHolderForTax holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_part_requirement, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolderForTax();
				holder.tvPartName = (TextView) convertView.findViewById(R.id.tv_part_name_rl_for_part_requirement_ID);
				holder.tvCost = (TextView) convertView.findViewById(R.id.tv_part_cost_rl_for_part_requirement_ID);
				holder.cbSelected = (CheckBox) convertView.findViewById(R.id.cb_is_part_required_rl_for_part_requirement_ID);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolderForTax) convertView.getTag();
			}
			final TaxDetails tempObj = arrTaxList.get(position);
			// The listener is replaced on each bind so that a recycled row changes the charge now
			// at this position, not the one it showed before.
			holder.cbSelected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// The total is adjusted step by step rather than summed again. With charges 50
					// and 30 both ticked it is 80; unticking the 30 leaves 50.
					if (cb.isChecked()) {
						tempObj.setSelected(true);
						serviceChargeTotalAmount = serviceChargeTotalAmount + tempObj.getTaxAmount();
					} else {
						tempObj.setSelected(false);
						serviceChargeTotalAmount = serviceChargeTotalAmount - tempObj.getTaxAmount();
					}
					// Refreshes the parts list adapter; the charge rows keep the checkbox state
					// the user just set.
					adapterAssets.notifyDataSetChanged();
					tvToatlServiceChargeAmount.setText("" + df.format(serviceChargeTotalAmount));
					calculateGrandTotal();
				}
			});

			// Bind the data efficiently with the holder.
			holder.cbSelected.setTag(position);
			// setChecked does not fire the click listener set above, so binding a row never
			// changes serviceChargeTotalAmount.
			holder.cbSelected.setChecked(tempObj.isSelected());
			holder.tvCost.setText("" + df.format(tempObj.getTaxAmount()));
			holder.tvPartName.setText(tempObj.getTaxName());

			return convertView;
		}
	}

	/**
	 * Downloads the service charges and rebuilds arrTaxList off the main thread; size records how
	 * many charges came back.
	 */
	class GetServiceChargeFromServer extends AsyncTask<String, String, String> {
		String errorString;
		Date startTime, endTime;
		int size = 0;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(InvoiceDisplayActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		protected String doInBackground(String... args) {
			System.out.println("inside doInBackground");
			try {
				/* SENDING IMEI,USERNAME,PASSWORD,METHOD */
				String[] keyList = { "IMEI", "PASSWORD", "USER_NAME", "getMobileServiceTax" };

				ArrayList<String> valueList = new ArrayList<String>();
				System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);

				valueList.add(Parameters.IMEI);
				valueList.add(Parameters.PASSWORD);
				valueList.add(Parameters.USER_NAME);
				// The fourth value is the IMEI again, sent under the getMobileServiceTax key.
				valueList.add(Parameters.IMEI);

				String resultStr = ServerHttpConnction.getInstance().getDataFromUrl(args[0], valueList, keyList, getBaseContext())
						+ "";

				JSONObject rootObject = new JSONObject(resultStr);
				System.out.println("received json::" + rootObject);
				JSONArray jsonArray = rootObject.getJSONArray("mobile_tax");
				size = jsonArray.length();
				// A new list is assigned before parsing, so an exception part-way through leaves
				// only the charges parsed so far.
				arrTaxList = new ArrayList<TaxDetails>();
				for (int i = 0; i < size; i++) {
					JSONObject tempObj = jsonArray.getJSONObject(i);
					TaxDetails reason = new TaxDetails(tempObj.getString("TAXID"), tempObj.getString("TAX_NAME"),
							Double.parseDouble(tempObj.getString("TAX_PERCENTAGE")), false);
					// Every downloaded charge starts unticked, so the starting service charge
					// total stays 0.0.
					arrTaxList.add(reason);
				}
				System.out.println("parts inserted in array");
			} catch (JSONException e) {
				errorString = "JSON Exception.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (IOException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (Exception e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			} else {
				// With zero charges, no adapter is set.
				if (size > 0) {
					taxAdapter = new TaxDetailsCustomAdapter();
					lvServiceCharges.setAdapter(taxAdapter);
				}
			}
			// The first grand total is computed here, also when the charges could not be
			// downloaded: the parts total plus a zero service charge.
			calculateGrandTotal();
			pDialogMain.dismiss();
		}
	}

	/**
	 * Caches the serial number, asset name and cost views of one part row.
	 */
	static class ViewHolder {
		TextView tvAssetName;
		TextView tvCost;
		TextView tvSrNo;
	}

	public class InvoiceAssetCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public InvoiceAssetCustomAdapter() {
			mInflater = LayoutInflater.from(InvoiceDisplayActivity.this);
		}

		@Override
		public int getCount() {
			return arrPartsList.size();
		}

		@Override
		public PartsReplcaeItem getItem(int position) {
			return arrPartsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_invoice, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.tvAssetName = (TextView) convertView.findViewById(R.id.tv_asset_name_row_layout_for_invoice_ID);
				holder.tvCost = (TextView) convertView.findViewById(R.id.tv_cost_row_layout_for_invoice_ID);
				holder.tvSrNo = (TextView) convertView.findViewById(R.id.tv_asset_sr_no_layout_for_invoice_ID);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			// Serial numbers start at 1: position 0 shows "1".
			holder.tvSrNo.setText(Integer.toString(position + 1));
			// Each part's cost must be a numeric string; Double.parseDouble throws on anything
			// else, including an empty cost.
			holder.tvCost.setText("" + df.format(Double.parseDouble(arrPartsList.get(position).getCost())));
			holder.tvAssetName.setText(arrPartsList.get(position).getAssetName());
			
			return convertView;
		}
	}
}
