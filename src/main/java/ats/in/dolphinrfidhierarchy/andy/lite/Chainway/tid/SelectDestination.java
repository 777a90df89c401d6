/*
 * Lets the user pick a destination from a list downloaded from a configured web server and returns
 * the chosen entry's fields to the calling activity. onCreate starts an asynchronous Volley GET.
 * The success callback turns the "resData" array into DestinationData entries, binds them to a
 * CustomAdapter and only then wires up the search view and the item click handler. Both the
 * success and the error path dismiss the progress dialog. Typing in the search view filters the
 * adapter. Tapping an item finishes the activity with the entry's values as intent extras.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDestination extends Activity implements SearchView.OnQueryTextListener {

	/**
	 * Replaced with a new list on every successful download and shared with the adapter built from
	 * it.
	 */
	static ArrayList<DestinationData> destinationportname;
	private static CustomAdapter adapter;
	private SearchView mSearchView;
	private ListView listView;

	boolean mSwiping = false;
	boolean mItemPressed = false;
	private static final int SWIPE_DURATION = 250;
	private static final int MOVE_DURATION = 150;
	List<String> destdata;
	BackgroundContainer mBackgroundContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.destination_list);
		listView = (ListView) findViewById(R.id.destinationList);
		mBackgroundContainer = (BackgroundContainer) findViewById(R.id.listViewBackground);

		// The list stays empty until the asynchronous response arrives, because the adapter is
		// only attached in the success callback.
		DownloadDataFromServer();
	}

	private void DownloadDataFromServer() {
		try {

			// With no connection only a toast is shown; the dialog is never created, so there is
			// nothing to dismiss.
			if (UtilityMethods.checkNetworkConnection(SelectDestination.this)) {
				final ProgressDialog gettingFlightDatafromServer = new ProgressDialog(
						SelectDestination.this);
				gettingFlightDatafromServer
						.setMessage("Downloading Destinations");
				gettingFlightDatafromServer.setIndeterminate(true);
				// Not cancelable, so it stays up until a response or error callback, a caught
				// exception, or the empty-IP branch dismisses it.
				gettingFlightDatafromServer.setCancelable(false);
				gettingFlightDatafromServer.show();

				String webServerIp = PreferenceConnector.readString(
						SelectDestination.this, "WEB_SERVER_IP",
						null);
				int webServerPort = PreferenceConnector.readInteger(
						SelectDestination.this,
						"WEB_SERVER_PORT", 8080);
				int webProtocol = PreferenceConnector.readInteger(
						SelectDestination.this,
						"WEB_PROTOCOL", 0);
				// Protocol 0 maps to https and 1 to http; any other stored value leaves the scheme
				// empty, so the URL starts directly with the host.
				String schemeType = "";
				if (webProtocol == 0)
					schemeType = "https://";
				else if (webProtocol == 1)
					schemeType = "http://";

				if (StringUtils.isNotEmpty(webServerIp)) {

					/**
					 * Building the total Webservice URL
					 */
					String urlService = schemeType + webServerIp + ":"
							+ webServerPort + "/EdgeWizard/op0015.14";
					// An empty map becomes an empty JSON object sent as the request body.
					Map<String, String> params = new HashMap<String, String>();

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JsonObjectRequest stringRequest = new JsonObjectRequest(
							Request.Method.GET, urlService,
							new JSONObject(params),
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {

									Log.d("response", response.toString());

									convertdowloadedResponseToJSON(response,
											gettingFlightDatafromServer);

								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("Error: ",
									String.valueOf(error.getMessage()));
							processErrorResponse(error,
									gettingFlightDatafromServer);
						}

					}) {
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {

							HashMap<String, String> params = new HashMap<String, String>();
							params.put("Content-Type",
									"application/json; charset=utf-8");

							return params;
						}
					};
					// Each attempt times out after 10 seconds, with Volley's default retry count
					// and backoff multiplier.
					stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					stringRequest.setTag(this);
					stringRequest.setShouldCache(false);
					System.out.println(stringRequest.toString() + ":"
							+ params.toString());

					requestQueue.add(stringRequest);

				} else {
					// Without a server IP no request is made and no message is shown; only the
					// dialog is closed.
					gettingFlightDatafromServer.dismiss();
				}
			} else {
				Toast.makeText(SelectDestination.this,
						"Network not available", Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes the parsed response: a non-null "resData" builds the list, anything else ends with a
	 * toast, and every path dismisses the dialog.
	 */
	private void convertdowloadedResponseToJSON(JSONObject response,
			ProgressDialog gettingFlightDatafromServer) {

		try {

			if (StringUtils.isNotEmpty(response.toString())) {
				Log.d("RESPONSE Decrypted", response.toString());
				System.out.println("SealData Asset Details: " + response);
				// isNull is true both when the key is absent and when it holds JSON null.
				if (!response.isNull("resData")) {

					Savingdownloadeddata(response);
					gettingFlightDatafromServer.dismiss();
				} else {
					gettingFlightDatafromServer.dismiss();
					Toast.makeText(SelectDestination.this,
							"No Destination available ", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				gettingFlightDatafromServer.dismiss();
				Toast.makeText(SelectDestination.this,
						"No Destination data available", Toast.LENGTH_SHORT)
						.show();

			}

		} catch (JSONException e) {
			// A malformed entry lands here, after the static list may already be partly filled but
			// before the adapter is set.
			e.printStackTrace();
			gettingFlightDatafromServer.dismiss();
			Toast.makeText(getBaseContext(),
					"exception raised:-" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			gettingFlightDatafromServer.dismiss();
			Toast.makeText(getBaseContext(),
					"exception raised:-" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	private void Savingdownloadeddata(JSONObject Response)
			throws JSONException {

		JSONArray json = Response.getJSONArray("resData");
		if (json != null) {
			destinationportname = new ArrayList<DestinationData>();
			for (int i = 0; i < json.length(); i++) {

				JSONObject c = json.getJSONObject(i);
				// Each entry must carry all four keys, or get throws JSONException to the caller;
				// values go through toString, so numbers arrive as text.
				destinationportname.add(new DestinationData(c.get("portType")
						.toString(), c.get("srNo").toString(), c.get(
						"locationCode").toString(), c.get("portsCovered")
						.toString()));

			}
			adapter = new CustomAdapter(destinationportname, getApplicationContext());
			listView.setAdapter(adapter);
			// Looked up before setupSearchView uses it. The query listener is registered only once
			// the adapter exists, so onQueryTextChange never sees a null adapter.
			mSearchView = (SearchView) findViewById(R.id.searchView1);

			listView.setTextFilterEnabled(true);

			setupSearchView();
			listView.getSelectedItem();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					DestinationData destination = (DestinationData) listView
							.getItemAtPosition(position);
					String destination_pk = destination.getPortsCovered();
					String locationCode = destination.getLocationCode();
					String srno = destination.getSrNo();
					String portCode = destination.getPortType();
					// "Destination" and "portsCovered" both carry the portsCovered value, and
					// "portCode" carries the portType value.
					Intent return_intent = new Intent();
					return_intent.putExtra("Destination", destination_pk);
					return_intent.putExtra("locationCode", locationCode);
					return_intent.putExtra("portCode", portCode);
					return_intent.putExtra("portsCovered", destination_pk);
					return_intent.putExtra("srno", srno);
					// The following setResult replaces this 777 code, so the caller receives
					// RESULT_OK.
					setResult(777, return_intent);
					SelectDestination.this.setResult(RESULT_OK, return_intent);
					SelectDestination.this.finish();
				}
			});
			listView.refreshDrawableState();
		}

	}

	/**
	 * Every Volley failure, whether timeout, HTTP error status or unreachable host, produces the
	 * same message.
	 */
	private void processErrorResponse(VolleyError error,
			ProgressDialog gettingFlightDatafromServer) {
		try {
			if (gettingFlightDatafromServer != null)
				gettingFlightDatafromServer.dismiss();

			Toast.makeText(SelectDestination.this,
					"Network connection not available", Toast.LENGTH_SHORT)
					.show();
			error.printStackTrace();

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupSearchView() {
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setSubmitButtonEnabled(true);

		mSearchView.setQueryHint("Select The Destination");
	}

	/**
	 * Refilters on every keystroke; returning false leaves SearchView's own handling in place.
	 */
	public boolean onQueryTextChange(String newText) {
		adapter.filter(newText);
		return false;
	}

	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Finishing without setResult means the caller receives RESULT_CANCELED and no extras.
	 */
	@Override
	public void onBackPressed() {

		this.finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
