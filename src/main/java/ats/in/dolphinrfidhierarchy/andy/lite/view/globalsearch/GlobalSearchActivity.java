/*
 * Lets the user search server-side assets by name or serial number, shows the matches 500 rows per
 * page, and opens a detail screen for a tapped row. The search button and the four arrow buttons
 * start GetAssetListFromServer. That task builds a SQL query string, can first fetch a match count
 * through getAssetListCount, then fetches rows through getAssetList and replaces arrAssetDetail,
 * which the adapter displays. The paging fields currentPageNumber, numberOfPages and
 * numberOfValues are shared between onClick and the task, and paging uses the first and last asset
 * IDs of the page on screen as its cursor. Tapping a row runs GetTagDetailsFromServer, which
 * downloads the asset photo when one is named and then starts AssetDetailsActivity with the asset
 * JSON.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.globalsearch;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetDetailsActivity;
import ats.in.dolphinrfidhierarchy.andy.services.DownloadImage;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Search for Asset.
 **/
public class GlobalSearchActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Page size: the row limit sent with each page query and the divisor used to turn the match
     * count into a page count.
     */
    int limitNumber = 500;
    /**
     * Trimmed text of the last search. The arrow buttons reuse it, so paging keeps the same filter
     * even if the edit box has changed since.
     */
    String searchText = "";
    TextView lblEnterAssetName;
    Button btnSearch;
    EditText edtAssetName;
    Spinner spSyncBy;
    TextView tvValueLable;
    /**
     * Text of the spinner entry last selected. The task compares it against the LabelProperties
     * names to choose the SQL column.
     */
    String asset_search_by;
    private MyCustomAdapter customAdapter;
    /**
     * Rows of the page on screen. GetAssetListFromServer replaces this list rather than adding to
     * it, and the arrow buttons read its first and last asset IDs.
     */
    public ArrayList<AssetDetails> arrAssetDetail = new ArrayList<>();
    ImageButton imgBtnFullRewind, imgBtnFullForward, imgBtnSingleForward, imgBtnSingleRewind;
    /**
     * numberOfValues is the match count from the last search and numberOfPages is derived from it.
     * currentPageNumber is 1-based after a search and 0 before any search.
     */
    int numberOfPages, numberOfValues, currentPageNumber;
    TextView tvPageCount, tvAssetCount, tvLBLassetCount;
    boolean isHavingImageServerDetails = false;
    /**
     * True only for a task started by the search button. It tells the task to recount matches and
     * reset to page 1. Arrow buttons clear it so the existing totals are kept.
     */
    boolean isButtonSearchClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.global_search);
        // The layout must be set before views are looked up. loadListData then attaches an adapter
        // over the still-empty list.
        initialiseUIFields();
        loadListData();
    }

    @Override
    protected void onListItemClick(final ListView l, View v, int position, long id) {
        // The tapped position indexes arrAssetDetail directly; the id argument is not used, since
        // the adapter reports 0 for every row.
        getTagDetailsFromServer(arrAssetDetail.get(position).getEpcCode());

    }

    /**
     * Starts a lookup of one asset by its EPC code. The URL uses the stored live server IP and
     * port (port defaults to 8070) and the AssetInfoServlet path, and the request method is
     * getAssetEPCInfo. Without server settings it only shows a toast.
     */
    public void getTagDetailsFromServer(String epcCode) {
        // Null, empty or whitespace-only codes stop here with a prompt, and no request is sent.
        if (epcCode == null || epcCode.toString().trim().length() <= 0) {
            Toast.makeText(this, "Please read tag First.", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isHavingServerDetails = Util.isHavingServerDetails(this);
        if (isHavingServerDetails) {
            String SERVER_IP = PreferenceConnector.readString(this, "LIVE_SERVER_IP", null);
            int SERVER_PORT = PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070);
            String SERVER_URL = "https://" + SERVER_IP + ":" + SERVER_PORT + "/ANDYLITESERVER/AssetInfoServlet";
            System.out.println("URL::" + SERVER_URL);
            GetTagDetailsFromServer getTagDetailsFromServer = new GetTagDetailsFromServer();
            // Order matters: doInBackground reads the URL, the lookup value and the method name
            // from indices 0, 1 and 2.
            getTagDetailsFromServer.execute(new String[]{SERVER_URL, epcCode, "getAssetEPCInfo"});
        } else {
            Toast.makeText(this, "Please Check settings.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one asset's details off the UI thread. A non-null errorString marks failure.
     * jsonAssetDetailObj1 carries the assetDetails object to onPostExecute and to the detail
     * screen.
     */
    class GetTagDetailsFromServer extends AsyncTask<String, String, String> {
        private ProgressDialog pDialogMain;
        private JSONObject jsonAssetDetailObj1;
        String errorString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the run so onPostExecute judges only this run's outcome.
            errorString = null;
            pDialogMain = new ProgressDialog(GlobalSearchActivity.this);
            pDialogMain.setMessage("Downloading data please wait...");
            pDialogMain.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialogMain.setCancelable(false);
            pDialogMain.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String SERVER_URL = params[0];
            String value = params[1];
            value = value.trim();
            String methodName = params[2];
            try {
                ServerHttpConnction serverHttpConnction = ServerHttpConnction.getInstance();
                // The fourth parameter name is the method name itself, and its value is the
                // trimmed EPC. It is sent with the credentials taken from Parameters.
                String[] parameterNames = {"IMEI", "PASSWORD", "USER_NAME", methodName};
                ArrayList<String> parameterValues = new ArrayList<String>();
                System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);
                parameterValues.add(Parameters.IMEI);
                parameterValues.add(Parameters.PASSWORD);
                parameterValues.add(Parameters.USER_NAME);
                parameterValues.add(value);

                Object result = serverHttpConnction.getDataFromUrl(SERVER_URL, parameterValues, parameterNames, GlobalSearchActivity.this);
                JSONObject jsonObj = new JSONObject(String.valueOf(result));
                System.out.println("received json::" + jsonObj);
                jsonAssetDetailObj1 = new JSONObject();
                JSONObject assetDetails = jsonObj.getJSONObject("assetDetails");
                System.out.println("asset jObj ::" + assetDetails.toString());
                // An assetDetails object with one key or none counts as not found; at least two
                // keys are needed to accept it.
                if (assetDetails.length() > 1) {
                    jsonAssetDetailObj1 = assetDetails;
                } else {
                    errorString = "TAG details does not exists on server.";
                }
                // The reply must also contain a tagDetails object. If it does not, the
                // JSONException handler overwrites the outcome with the not-registered message,
                // even when assetDetails was accepted.
                jsonObj.getJSONObject("tagDetails");
            } catch (JSONException e) {
                errorString = "This tag is not registered on server.";
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                errorString = "Network is unreachable.";
                System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
                System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                errorString = "Request time out. Please try again.";
            } catch (ClientProtocolException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (IOException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }
            // The outcome travels through errorString and jsonAssetDetailObj1; the return value is
            // not used.
            return null;
        }

        @Override
        protected void onPostExecute(String str_result) {
            super.onPostExecute(str_result);
            pDialogMain.dismiss();
            if (errorString != null) {
                // On failure the details are discarded, so no detail screen opens.
                jsonAssetDetailObj1 = null;
                Toast.makeText(GlobalSearchActivity.this, errorString, Toast.LENGTH_LONG).show();
            } else {
                // The parent folder is created first because mkdir makes only one level; the image
                // folder below depends on it existing.
                File dolphinDirectoryPath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
                if (!dolphinDirectoryPath.exists()) {
                    dolphinDirectoryPath.mkdir();
                }
                String str_assetPhotoName = null;
                try {
                    // A reply without PHOTO leaves the name null, and control falls through to
                    // opening the details directly.
                    str_assetPhotoName = jsonAssetDetailObj1.getString("PHOTO");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                File image_directory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
                if (!image_directory.exists()) {
                    image_directory.mkdir();
                }

                // A photo name of zero or one characters counts as no photo.
                if (str_assetPhotoName != null && str_assetPhotoName.length() > 1) {

                    System.out.println("imageName name::" + str_assetPhotoName);
                    final DownloadImage di = new DownloadImage(GlobalSearchActivity.this);
                    di.execute(new String[]{image_directory.toString(), str_assetPhotoName});
                    // The detail screen starts only after the download finishes. The return below
                    // keeps the screen from being started a second time.
                    di.whenDone(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonAssetDetailObj1 != null) {
                                Intent inte = new Intent(GlobalSearchActivity.this, AssetDetailsActivity.class);
                                inte.putExtra("data", jsonAssetDetailObj1.toString());
                                startActivity(inte);
                            }
                        }
                    });
                    return;
                }

                // Path with no photo: the detail screen opens immediately.
                if (jsonAssetDetailObj1 != null) {
                    Intent inte = new Intent(GlobalSearchActivity.this, AssetDetailsActivity.class);
                    inte.putExtra("data", jsonAssetDetailObj1.toString());
                    startActivity(inte);
                }
            }

        }
    }

    /**
     * Attaches a fresh adapter. It is called after each successful fetch so the list shows the new
     * arrAssetDetail.
     */
    private void loadListData() {
        customAdapter = new MyCustomAdapter(getBaseContext());
        setListAdapter(customAdapter);
    }

    private void initialiseUIFields() {
        tvValueLable = (TextView) this.findViewById(R.id.tv_select_item_value_asset_asset_activity);

        spSyncBy = (Spinner) this.findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
        spSyncBy.setOnItemSelectedListener(this);

        List<String> list_assetType = new ArrayList<String>();
        // A placeholder first entry; onClick refuses to search while it is selected. The other two
        // entries are the labels the task compares to choose a column.
        list_assetType.add("--SELECT--");
        list_assetType.add(LabelProperties.getName("ASSET"));
        list_assetType.add(LabelProperties.getName("PRODUCT_NO"));

        ArrayAdapter<String> dataAdapter_assetType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_assetType);
        dataAdapter_assetType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSyncBy.setAdapter(dataAdapter_assetType);

        tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);

        tvLBLassetCount = (TextView) findViewById(R.id.tv_lbl_asset_count);
        tvAssetCount = (TextView) findViewById(R.id.tv_asset_count_asset_inventory_activity_ID);

        imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
        imgBtnFullRewind.setOnClickListener(this);

        imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
        imgBtnFullForward.setOnClickListener(this);

        imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
        imgBtnSingleForward.setOnClickListener(this);

        imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
        imgBtnSingleRewind.setOnClickListener(this);

        tvLBLassetCount.setText("Total " + LabelProperties.getName("ASSET") + " in DB= ");
        // Before any search the counter reads P(0/0). With currentPageNumber 0 and numberOfPages
        // 0, every arrow button's condition is false, so arrows do nothing.
        currentPageNumber = 0;
        tvPageCount.setText("P(" + 0 + "/" + 0 + ")");

        edtAssetName = (EditText) this.findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
        btnSearch = (Button) this.findViewById(R.id.btn_search_asset_search_activity_ID);
        btnSearch.setOnClickListener(this);
        lblEnterAssetName = (TextView) findViewById(R.id.tv_enter_asset_name_search_activity_ID);

        // If the label lookup fails, the layout's default text stays and setup continues.
        try {
            lblEnterAssetName.setText("Enter " + LabelProperties.getName("ASSET") + " Name");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //-------------table adapter for asset list----------------------------
    public class MyCustomAdapter extends BaseAdapter {

        /**
         * The row count and row contents come from the activity's arrAssetDetail, so the adapter
         * shows whatever list that field refers to at draw time.
         */
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;

        /**
         * Holds the four TextViews of a row so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView assetID, assetName, epcCode, serial;
        }

        public MyCustomAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
            imageLoader = new ImageLoader(ctx.getApplicationContext());
        }

        public int getCount() {
            return arrAssetDetail.size();
        }

        public AssetDetails getItem(int position) {
            Log.v("inside getItem" + position, arrAssetDetail.get(position).toString());
            return arrAssetDetail.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; row clicks rely on position instead.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a new row is inflated and its holder stored in the tag;
            // otherwise the tag is reused. Both paths then set all four fields, so a recycled row
            // shows no stale text.
            if (convertView == null) {
                System.out.println("convertView is null");
                convertView = mInflater.inflate(R.layout.asset_row_layout_global_search, null);
                viewHolder = new ViewHolder();
                viewHolder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
                viewHolder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
                viewHolder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
                viewHolder.serial = (TextView) convertView.findViewById(R.id.tv_serial);
                convertView.setTag(viewHolder);
            } else {
                System.out.println("convertView is NOT null");
                viewHolder = (ViewHolder) convertView.getTag();
                System.out.println("convertView.getTag()::" + convertView.getTag().toString());

            }

            viewHolder.assetID.setText(arrAssetDetail.get(position).getAssetID());
            viewHolder.assetName.setText(arrAssetDetail.get(position).getAssetName());
            viewHolder.serial.setText(arrAssetDetail.get(position).getSerialNo());
            viewHolder.epcCode.setText(arrAssetDetail.get(position).getEpcCode());
            return convertView;
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------------------------
    //-----------------------------------
    // api for getting asset list
    public class GetAssetListFromServer extends AsyncTask<String, String, String> {
        /**
         * Loads one page of results. The params are, in order: lastId cursor, row limit, mode (10,
         * 20 or 30), and raw search text. onClick is the only caller shown.
         */
        private final ProgressDialog dialog = new ProgressDialog(GlobalSearchActivity.this);
        String errorStr;
        boolean status = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            this.dialog.show();
            // The list is emptied before the fetch, so the screen clears while loading and stays
            // empty if the fetch fails.
            arrAssetDetail = new ArrayList<AssetDetails>();
            customAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            String lastId = params[0];
            String lmt = params[1];
            int val = Integer.parseInt(params[2]);
            // quotes are doubled so the search text stays inside the LIKE literal
            String seachTxt = params[3].replace("'", "''");

            String searchBy = "assetnm";
            // The column defaults to assetnm when the selected text matches neither label.
            if (asset_search_by.equalsIgnoreCase(LabelProperties.getName("ASSET"))) {
                searchBy = "assetnm";
            } else if (asset_search_by.equalsIgnoreCase(LabelProperties.getName("PRODUCT_NO"))) {
                searchBy = "serialno";
            }
            errorStr = null;
            status = false;

            // -1 is used when no company id is stored, so the query then filters on companyid=-1.
            int companyId = (PreferenceConnector.readInteger(GlobalSearchActivity.this, "COMPANY_ID", -1));
            try {

                String query = null;
                if (isButtonSearchClicked) {
                    // A new search always reports page 1; onPostExecute shows it.
                    currentPageNumber = 1;
                    // The count uses the same ASSETID bound, column, text and company filters as
                    // mode 10, so the page count matches what forward paging returns.
                    String queryForCount = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET where ASSETID>" + lastId + " and " + searchBy + " like '%" + seachTxt + "%'" + " and companyid=" + companyId;
                    numberOfValues = getAssetListCount(queryForCount);
                    // Worked example: 1203 matches gives 1203/500 = 2 full pages, and the
                    // remainder 203 adds one more, for 3. With zero matches the page count is
                    // forced to 1, so the counter reads P(1/1).
                    numberOfPages = (numberOfValues / limitNumber);
                    int remainigRecord = (numberOfValues % limitNumber);
                    if (remainigRecord > 0) {
                        numberOfPages++;
                    }
                    if (numberOfPages == 0) {
                        numberOfPages = 1;
                    }

                }

                // 10: page after lastId, 20: page before lastId, 30: last page
                switch (val) {
                    case 10:
                        query = "SELECT TOP " + lmt + " ASSETID,ASSETNM,TAGID,SERIALNO FROM ASSET  WHERE ASSETID>" + lastId + " AND " + searchBy + " LIKE '%" + seachTxt + "%' AND COMPANYID=" + companyId;
                        break;
                    case 20:
                        // Mode 20: the inner query takes the lmt matching IDs just below lastId in
                        // descending order. The outer query re-sorts them ascending, so a backward
                        // page is in the same order as a forward page.
                        query = "SELECT ASSETID,ASSETNM,TAGID,SERIALNO FROM ( SELECT TOP " + lmt + " ASSETID,ASSETNM,TAGID,SERIALNO FROM ASSET WHERE ASSETID<" + lastId + " AND " + searchBy + " LIKE '%" + seachTxt + "%' AND COMPANYID=" + companyId + " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                        break;
                    case 30:
                        // Mode 30 is like mode 20 but has no ID bound, so it yields the highest
                        // lmt matching IDs, which form the last page. The caller passes the last
                        // page's size as lmt.
                        query = "SELECT ASSETID,ASSETNM,TAGID,SERIALNO FROM ( SELECT TOP " + lmt + " ASSETID,ASSETNM,TAGID,SERIALNO FROM ASSET WHERE " + searchBy + " LIKE '%" + seachTxt + "%' AND COMPANYID=" + companyId + " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                        break;
                    default:

                        break;
                }
                // Any other mode leaves query null, and the list stays empty.
                if (query != null) {
                    JSONArray arr = getAssetList(query);
                    arrAssetDetail = parseJasonArray(arr);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorStr = e.getMessage();
            }

            return null;
        }

        /**
         * Each element must hold ASSETID, ASSETNM, TAGID and SERIALNO. A missing key throws
         * JSONException, which aborts the whole page and is recorded by the catch in
         * doInBackground.
         */
        public ArrayList<AssetDetails> parseJasonArray(JSONArray arr) throws JSONException {
            ArrayList<AssetDetails> arr_AssetDetails = new ArrayList<AssetDetails>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jObj = arr.getJSONObject(i);
                AssetDetails details = new AssetDetails(jObj.getString("ASSETID"), jObj.getString("ASSETNM"), jObj.getString("TAGID"), jObj.getString("SERIALNO"));
                arr_AssetDetails.add(details);
            }
            return arr_AssetDetails;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            System.out.println("numberOfPages::" + numberOfPages);
            // The counters are refreshed even when the fetch failed, using whatever paging values
            // were set before the error.
            tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
            tvAssetCount.setText("" + numberOfValues);
            if (errorStr != null) {
                Toast.makeText(GlobalSearchActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            } else {
                // Only a successful fetch re-attaches the adapter over the new list.
                loadListData();
            }

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The display text itself is stored. Search and column choice later compare this text, not
        // the position.
        asset_search_by = parent.getItemAtPosition(position).toString();
        if (!asset_search_by.equals("--SELECT--")) {
            if (asset_search_by.equals(LabelProperties.getName("ASSET"))) {
                tvValueLable.setText(LabelProperties.getName("ASSET"));
            } else if (asset_search_by.equals(LabelProperties.getName("PRODUCT_NO"))) {
                tvValueLable.setText(LabelProperties.getName("PRODUCT_NO"));
            }
        } else {
            // The placeholder restores the default label from resources.
            tvValueLable.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_asset_search_activity_ID:
                // The search is blocked while the placeholder is selected.
                if (asset_search_by.equals("--SELECT--")) {
                    Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
                } else {
                    isButtonSearchClicked = true;
                    isHavingImageServerDetails = UtilityMethods.isHavingImageServerDetails(GlobalSearchActivity.this);
                    searchText = edtAssetName.getText().toString().trim();
                    // A new search starts in mode 10 with cursor "3" and the full page size.
                    // Setting isButtonSearchClicked makes the task recount matches first.
                    new GetAssetListFromServer().execute(new String[]{"3", Integer.toString(limitNumber), "10", searchText});
                }
                break;

            case R.id.forward_full_ID:
                System.out.println("inside imgBtnFullForward ");
                // Runs only when the user is not already on the last page.
                if (currentPageNumber < numberOfPages) {
                    isButtonSearchClicked = false;
                    currentPageNumber = numberOfPages;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                    // Worked example: 1203 matches leaves a remainder of 203, so the last page
                    // fetches the top 203 IDs. With exactly 1000 matches the remainder is 0, so it
                    // fetches a full 500.
                    int remainingValues = (numberOfValues % limitNumber);
                    int valueForQuery = limitNumber;
                    if (remainingValues > 0) {
                        valueForQuery = remainingValues;
                    }
                    new GetAssetListFromServer().execute(new String[]{"3", Integer.toString(valueForQuery), "30", searchText});
                }
                break;
            case R.id.forward_single_ID:
                System.out.println("inside imgBtnSingleForward ");
                // Needs rows on screen, because the last row's ID is the forward cursor.
                if (currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()) {
                    isButtonSearchClicked = false;
                    currentPageNumber += 1;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                    int index = arrAssetDetail.size() - 1;
                    // Mode 10 with the last row's ID returns the next matches with larger IDs.
                    new GetAssetListFromServer().execute(new String[]{arrAssetDetail.get(index).getAssetID(), Integer.toString(limitNumber), "10", searchText});
                }
                break;
            case R.id.rewind_full_ID:
                System.out.println("inside imgBtnFullRewind ");
                // Full rewind reruns the first-page query, but with isButtonSearchClicked false,
                // so the stored totals are kept.
                if (currentPageNumber > 1) {
                    isButtonSearchClicked = false;
                    currentPageNumber = 1;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                    new GetAssetListFromServer().execute(new String[]{"3", Integer.toString(limitNumber), "10", searchText});
                }
                break;
            case R.id.rewind_single_ID:
                System.out.println("inside imgBtnSingleRewind ");
                if (currentPageNumber > 1 && !arrAssetDetail.isEmpty()) {
                    isButtonSearchClicked = false;
                    currentPageNumber -= 1;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                    // The first row's ID with mode 20 fetches the page just before the current
                    // one.
                    new GetAssetListFromServer().execute(new String[]{arrAssetDetail.get(0).getAssetID(), Integer.toString(limitNumber), "20", searchText});
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends the query as the value of getAssetSearchQuery to the InventoryServlet URL and returns
     * the assetDetailList array. Without server settings it shows a toast and returns null.
     */
    private JSONArray getAssetList(String query) throws JSONException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            ClientProtocolException, EmptyStringException, IOException {
        ServerHttpConnction serverCon = null;
        JSONArray arr = null;
        boolean isHavingServerDetails = Util.isHavingServerDetails(getBaseContext());
        if (isHavingServerDetails) {
            String SERVER_IP = PreferenceConnector.readString(this, "LIVE_SERVER_IP", null);
            int SERVER_PORT = PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070);
            String SERVER_URL = "https://" + SERVER_IP + ":" + SERVER_PORT + "/ANDYLITESERVER/InventoryServlet";
            System.out.println("URL::" + SERVER_URL);
            serverCon = ServerHttpConnction.getInstance();
            String[] parameterNames = new String[]{"IMEI", "PASSWORD", "USER_NAME", "getAssetSearchQuery"};
            ArrayList<String> parameterValues = new ArrayList<String>();
            System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);
            parameterValues.add(Parameters.IMEI);
            parameterValues.add(Parameters.PASSWORD);
            parameterValues.add(Parameters.USER_NAME);
            parameterValues.add(query);

            Object obj = serverCon.getDataFromUrl(SERVER_URL, parameterValues, parameterNames, getBaseContext());
            JSONObject jsonObj = new JSONObject(String.valueOf(obj));
            System.out.println("received json::" + jsonObj);
            arr = jsonObj.getJSONArray("assetDetailList");
        } else {
            Toast.makeText(GlobalSearchActivity.this, "Please Check live settings.", Toast.LENGTH_SHORT).show();
        }
        return arr;
    }

    /**
     * Same request shape as getAssetList, but with getAssetCountQuery. It returns the reply's
     * AssetCount, or 0 when no server settings exist.
     */
    private int getAssetListCount(String query) throws JSONException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            ClientProtocolException, EmptyStringException, IOException {
        ServerHttpConnction serverCon = null;
        int totalRecords = 0;
        boolean isHavingServerDetails = Util.isHavingServerDetails(getBaseContext());
        if (isHavingServerDetails) {
            String SERVER_IP = PreferenceConnector.readString(this, "LIVE_SERVER_IP", null);
            int SERVER_PORT = PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070);
            String SERVER_URL = "https://" + SERVER_IP + ":" + SERVER_PORT + "/ANDYLITESERVER/InventoryServlet";
            System.out.println("URL::" + SERVER_URL);
            serverCon = ServerHttpConnction.getInstance();
            String[] parameterNames = new String[]{"IMEI", "PASSWORD", "USER_NAME", "getAssetCountQuery"};
            ArrayList<String> parameterValues = new ArrayList<String>();
            System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);
            parameterValues.add(Parameters.IMEI);
            parameterValues.add(Parameters.PASSWORD);
            parameterValues.add(Parameters.USER_NAME);
            parameterValues.add(query);

            Object obj = serverCon.getDataFromUrl(SERVER_URL, parameterValues, parameterNames, getBaseContext());
            JSONObject jsonObj = new JSONObject(String.valueOf(obj));
            // If AssetCount is missing, getInt throws JSONException, which reaches the task's
            // catch and sets errorStr.
            totalRecords = jsonObj.getInt("AssetCount");
        } else {
            Toast.makeText(GlobalSearchActivity.this, "Please Check live settings.", Toast.LENGTH_SHORT).show();
        }
        return totalRecords;
    }

}
