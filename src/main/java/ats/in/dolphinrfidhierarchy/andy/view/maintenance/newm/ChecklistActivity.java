/*
 * Shows the maintenance checklist for the asset held in MaintenanceSingletonClass, one frequency
 * type at a time, and submits the result. On start, setButtonVisibility reveals a button for each
 * type code 0–7 in the singleton's checklistType, and the items of the first type are copied into
 * this activity's list, which the adapter reads. The options menu opens SelectChecklistTypes. The
 * types it returns are loaded from the local MAINTENANCE_SLAVE table or, through
 * GetChecklistFromServer, from the live server, and both paths merge only rows with key 7 whose
 * VALUE3 is 1. Saving checks that every mandatory item is ticked and writes all items into the
 * singleton's JSON. That JSON is then posted online through SendMaintenanceDetailsToServer, which
 * also uploads the picture and signature, or saved locally after a dialog; a successful save
 * clears the shared state.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.MaintenanceDataManager;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistActivity extends ListActivity implements View.OnClickListener {

    Button btnBack,btnSave;
    Button btnStandared,btnDaily,btnWeekly,btnFortnight,btnMonthly,btnQuaterly,btnHalfYearly,btnYearly;
    /**
     * Rows of the one type currently shown, filtered from the singleton's list. They are the same
     * objects, not copies, so ticking a row here marks the shared item that saveData later checks.
     */
    ArrayList<MaintenanceSlave> arrMaintenanceChecklist=new ArrayList<MaintenanceSlave>();
    private MyCustomAdapterForListData customAdapter;
    /**
     * When true, a picture file is deleted after a successful upload. A signature file is deleted
     * after a successful upload whatever this flag holds.
     */
    boolean isDeleteImageChecked;
    /**
     * Progress dialog shared by the two network tasks. Each task creates a new one in onPreExecute
     * and dismisses it in onPostExecute.
     */
    private ProgressDialog pDialogMain;
    Button btnNext;
    /**
     * Request code that onActivityResult matches to recognise the reply from SelectChecklistTypes.
     */
    private static final int GET_CHECKLIST_TYPES = 10;
    /**
     * Sets the layout before wiring views, because initialiseUIFields looks every view up with
     * findViewById, which needs the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_checklist_new);


        initialiseUIFields();
    }

    /**
     * Binds the ten buttons to this click handler and reveals the type buttons. It then attaches
     * the adapter and shows the first stored type.
     */
    private void initialiseUIFields(){
        btnBack=(Button) findViewById(R.id.btn_back_fragment_check_list_ID);
        btnBack.setOnClickListener(this);

        btnNext=(Button) findViewById(R.id.btn_next_fragment_check_list_ID);
        btnNext.setOnClickListener(this);

        btnSave=(Button) findViewById(R.id.btn_save_fragment_check_list_ID);
        btnSave.setOnClickListener(this);

        btnStandared=(Button) findViewById(R.id.btn_standared_new_maintenance_checklist_ID);
        btnStandared.setOnClickListener(this);
        btnDaily=(Button) findViewById(R.id.btn_daily_new_maintenance_checklist_ID);
        btnDaily.setOnClickListener(this);
        btnWeekly=(Button) findViewById(R.id.btn_weekly_new_maintenance_checklist_ID);
        btnWeekly.setOnClickListener(this);
        btnFortnight=(Button) findViewById(R.id.btn_fortnight_new_maintenance_checklist_ID);
        btnFortnight.setOnClickListener(this);
        btnMonthly=(Button) findViewById(R.id.btn_monthly_new_maintenance_checklist_ID);
        btnMonthly.setOnClickListener(this);
        btnQuaterly=(Button) findViewById(R.id.btn_quaterly_new_maintenance_checklist_ID);
        btnQuaterly.setOnClickListener(this);
        btnHalfYearly=(Button) findViewById(R.id.btn_half_yearly_new_maintenance_checklist_ID);
        btnHalfYearly.setOnClickListener(this);
        btnYearly=(Button) findViewById(R.id.btn_yearly_new_maintenance_checklist_ID);
        btnYearly.setOnClickListener(this);



        // Has to run after the buttons are found, since it changes their visibility. The size it
        // returns shows whether any type exists to display.
        int size=setButtonVisibility();

        customAdapter = new MyCustomAdapterForListData(this);

        setListAdapter(customAdapter);
        // With no stored types, no list is built and the adapter reports zero rows.
        if(size>0){
            // After the loads in this class sort checklistType, index 0 holds the lowest code as a
            // string. For example, ["2","5"] opens on the weekly list.
            String selectedType= MaintenanceSingletonClass.getInstance().checklistType.get(0);
            if (selectedType != null) {
                getArrayListForSelectedType(selectedType);
            }
        }

    }

    /**
     * Maps each stored type code to its button and makes that button visible. It never hides a
     * button, so calling it again after a merge only adds buttons. A null code becomes -1 and
     * falls to the default case. A non-numeric code makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int setButtonVisibility(){
        int size= MaintenanceSingletonClass.getInstance().checklistType.size();
        for (int i = 0; i < size; i++) {
            String typeId = MaintenanceSingletonClass.getInstance().checklistType.get(i);
            if(typeId==null){
                typeId="-1";
            }
            switch (Integer.parseInt(typeId)) {

                case 0:btnStandared.setVisibility(View.VISIBLE);
                    break;
                case 1:btnDaily.setVisibility(View.VISIBLE);
                    break;
                case 2:btnWeekly.setVisibility(View.VISIBLE);
                    break;
                case 3:btnFortnight.setVisibility(View.VISIBLE);
                    break;
                case 4:btnMonthly.setVisibility(View.VISIBLE);
                    break;
                case 5:btnQuaterly.setVisibility(View.VISIBLE);
                    break;
                case 6:btnHalfYearly.setVisibility(View.VISIBLE);
                    break;
                case 7:btnYearly.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        return size;
    }

    /**
     * Inflates the checklist menu, which holds the entry for choosing more types.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_checklist, menu);
        return true;
    }


    /**
     * Opens the type picker for a result. The call is still passed to the superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item.getItemId()==R.id.item_more_options){
            startActivityForResult(new Intent(getApplication(),SelectChecklistTypes.class),GET_CHECKLIST_TYPES);
        }

        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Handles the picker's reply. TYPES is a comma-separated list of codes such as "0,1,3,4", and
     * it goes straight into the SQL IN clause or the server request. An empty string only logs. If
     * the reply has no extras, nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == GET_CHECKLIST_TYPES && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("TYPES")) {
                String receivedTypes = b.getString("TYPES");//0,1,3,4
                if (receivedTypes.length() > 0) {
                    System.out.println("received TYPES::" + receivedTypes);

                    String assetID = MaintenanceSingletonClass.getInstance().getAssetID();

                    // Any source other than "LOCAL" goes to the live server.
                    if(MaintenanceSingletonClass.getInstance().getDataFechFrom().equals("LOCAL")){

                        ArrayList<MaintenanceSlave> attMaintenanceSlave = new ArrayList<MaintenanceSlave>();
                        // Joins the slave rows to the asset through CATEGORYID, so only checklist
                        // rows of this asset's category come back, ordered by SLAVEID and then
                        // KEYID.
                        String slavageQuery = "SELECT KEYID,SLAVEID,VALUE1,VALUE2,VALUE3,VALUE4 FROM MAINTENANCE_SLAVE as ms" +
                                " INNER JOIN ASSET ON ASSET.CATEGORYID = ms.CATEGORYID AND ASSETID ="+assetID+" WHERE VALUE4 IN ("+receivedTypes+") ORDER BY SLAVEID, KEYID";
                        attMaintenanceSlave = new DBHelper(getBaseContext()).getMaintenanceSlaveData(slavageQuery);
                        System.out.println("attMaintenanceSlave::" + attMaintenanceSlave);
                        int size= attMaintenanceSlave.size();
                        for (int i = 0; i < size; i++) {

                            // Keeps only rows with key 7 whose VALUE3 is "1". The null test comes
                            // first so that parseInt never sees null. isInChecklist skips rows
                            // already merged, so picking the same type twice adds nothing.
                            if (attMaintenanceSlave.get(i).getKeyId() == 7 && attMaintenanceSlave.get(i).getValue3() != null
                                    && Integer.parseInt(attMaintenanceSlave.get(i).getValue3()) == 1
                                    && !isInChecklist(attMaintenanceSlave.get(i))) {
                                MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.add(attMaintenanceSlave.get(i));
                                // Records each type once. Merging ten rows of type "2" adds "2" a
                                // single time.
                                if(!MaintenanceSingletonClass.getInstance().checklistType.contains(attMaintenanceSlave.get(i).getValue4())) {
                                    MaintenanceSingletonClass.getInstance().checklistType.add(attMaintenanceSlave.get(i).getValue4());
                                }
                            }
                        }

                        // The sort is a string sort. It orders the single-digit codes 0–7
                        // correctly, and the buttons are then refreshed. The list on screen stays
                        // as it was until a type button is tapped.
                        Collections.sort(MaintenanceSingletonClass.getInstance().checklistType);
                        setButtonVisibility();


                    } else {
                        // The server path runs only when server details are stored. Otherwise a
                        // toast asks the user to check the settings.
                        if(Util.isHavingServerDetails(this)){

                            String selectedIpAdress = PreferenceConnector.readString(this, "LIVE_SERVER_IP", null);
                            // Port 8070 is used when none is stored.
                            int selectedPort = PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070);
                            String LIVE_URL = "https://" + selectedIpAdress + ":" + selectedPort + "/ANDYLITESERVER/AssetInfoServlet";
                            System.out.println("URL::" + LIVE_URL);

                            // Parameter order is URL, types, asset id, and doInBackground reads
                            // them by that position.
                            new GetChecklistFromServer().execute(LIVE_URL, receivedTypes,assetID);

                        } else {
                            Toast.makeText(this,"Please Check Live settings.",Toast.LENGTH_SHORT ).show();
                        }

                    }
                } else {
                    System.out.println("didnt selected any type");
                }
            }
        }
    }

    /** A checklist item is the same item when its slave and key ids match. */
    private boolean isInChecklist(MaintenanceSlave slave) {
        // Linear scan of the shared list, comparing by slave id and key id rather than by object
        // equality.
        for (MaintenanceSlave item : MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist) {
            if (item.getSlaveId() == slave.getSlaveId() && item.getKeyId() == slave.getKeyId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the same category query as the local branch of onActivityResult. It keeps any row
     * whose VALUE3 parses to 1, with no key-7 filter. Duplicates are detected with List.contains,
     * so they depend on MaintenanceSlave's equals, unlike the id comparison in isInChecklist.
     */
    void getChecklistForSelectedTypes(String assetID,String receivedTypes){

        ArrayList<MaintenanceSlave> attMaintenanceSlave = new ArrayList<MaintenanceSlave>();
        String slavageQuery = " SELECT KEYID,SLAVEID,VALUE1,VALUE2,VALUE3,VALUE4 FROM MAINTENANCE_SLAVE as ms" +
                " INNER JOIN ASSET ON ASSET.CATEGORYID = ms.CATEGORYID AND ASSETID ="+assetID+" WHERE VALUE4 IN ("+receivedTypes+") ORDER BY SLAVEID, KEYID";
        attMaintenanceSlave = new DBHelper(this).getMaintenanceSlaveData(slavageQuery);
        System.out.println("attMaintenanceSlave::" + attMaintenanceSlave);
        int size= attMaintenanceSlave.size();
        for (int i = 0; i < size; i++) {

            if (Integer.parseInt(attMaintenanceSlave.get(i).getValue3()) == 1) {
                if (!MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.contains(attMaintenanceSlave.get(i))) {
                    MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.add(attMaintenanceSlave.get(i));
                    if(!MaintenanceSingletonClass.getInstance().checklistType.contains(attMaintenanceSlave.get(i).getValue4())) {
                        MaintenanceSingletonClass.getInstance().checklistType.add(attMaintenanceSlave.get(i).getValue4());
                    }
                }else{
                    System.out.println("object already added::"+attMaintenanceSlave.get(i).getValue1());
                }

            }
        }
        // Keeps index 0 at the lowest code, which initialiseUIFields relies on.
        Collections.sort(MaintenanceSingletonClass.getInstance().checklistType);
    }

    /**
     * Rebuilds the shown list from the shared list, keeping items whose VALUE4 equals the chosen
     * code. The adapter reads the outer field on every call, so replacing the field and then
     * notifying is enough to refresh the rows.
     */
    private void getArrayListForSelectedType(String selectedType) {
        arrMaintenanceChecklist = new ArrayList<MaintenanceSlave>();
        System.out.println("selectedType:::" + selectedType);
        for (int i = 0, loopCount = MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.size(); i < loopCount; i++) {
            String str = MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).getValue4();
            // An item with no type becomes "" and so matches no code.
            if (str == null) {
                str = "";
            }
            if (selectedType.equals(str)) {
                arrMaintenanceChecklist.add(MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i));

            }
        }
        customAdapter.notifyDataSetChanged();
        // The code must be numeric here, because it is parsed to pick the highlighted button.
        setButtonImages(Integer.parseInt(selectedType));
    }

    /**
     * Resets all eight buttons to their unselected image and then highlights the one matching the
     * code. Codes outside 0–7 leave every button unselected.
     */
    private void setButtonImages(int selectedType) {
        btnStandared.setBackgroundDrawable(getResources().getDrawable(R.drawable.standard_un_selected));
        btnDaily.setBackgroundDrawable(getResources().getDrawable(R.drawable.daily_unselected));
        btnWeekly.setBackgroundDrawable(getResources().getDrawable(R.drawable.weekly_un_selected));
        btnFortnight.setBackgroundDrawable(getResources().getDrawable(R.drawable.fortnight_un_selected));
        btnMonthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.monthly_un_selected));
        btnQuaterly.setBackgroundDrawable(getResources().getDrawable(R.drawable.quarterly_un_selected));
        btnHalfYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yearly_un_selected));
        btnYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.yearly_un_selected));

        System.out.println("selectedType in setButtonImages::"+selectedType);
        switch (selectedType) {
            case 0:
                btnStandared.setBackgroundDrawable(getResources().getDrawable(R.drawable.standard_selected));
                break;
            case 1:
                btnDaily.setBackgroundDrawable(getResources().getDrawable(R.drawable.daily_selected));
                break;
            case 2:
                btnWeekly.setBackgroundDrawable(getResources().getDrawable(R.drawable.weekly_selected));
                break;
            case 3:
                btnFortnight.setBackgroundDrawable(getResources().getDrawable(R.drawable.fortnight_selected));
                break;
            case 4:
                btnMonthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.monthly_selected));
                break;
            case 5:
                btnQuaterly.setBackgroundDrawable(getResources().getDrawable(R.drawable.quarterly_selected));
                break;
            case 6:
                btnHalfYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yearly_selected));
                break;
            case 7:
                btnYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.yearly_selected));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back_fragment_check_list_ID:
                finish();
                break;
            case R.id.btn_daily_new_maintenance_checklist_ID:
                getArrayListForSelectedType("1");
                break;
            case R.id.btn_fortnight_new_maintenance_checklist_ID:
                getArrayListForSelectedType("3");
                break;
            case R.id.btn_half_yearly_new_maintenance_checklist_ID:
                getArrayListForSelectedType("6");
                break;
            case R.id.btn_monthly_new_maintenance_checklist_ID:
                getArrayListForSelectedType("4");
                break;
            case R.id.btn_next_fragment_check_list_ID:
                startActivity(new Intent(this, HistoryListActivity.class));
                break;
            case R.id.btn_quaterly_new_maintenance_checklist_ID:
                getArrayListForSelectedType("5");
                break;
            case R.id.btn_save_fragment_check_list_ID:
                saveData();
                break;
            case R.id.btn_standared_new_maintenance_checklist_ID:
                getArrayListForSelectedType("0");
                break;
            case R.id.btn_weekly_new_maintenance_checklist_ID:
                getArrayListForSelectedType("2");
                break;
            case R.id.btn_yearly_new_maintenance_checklist_ID:
                getArrayListForSelectedType("7");
                break;
        }

    }

    /**
     * Needs an asset id in the singleton. Validation covers the whole shared list, not just the
     * type on screen, so an unticked mandatory item on a hidden type also blocks saving.
     */
    private void saveData() {
        String id = MaintenanceSingletonClass.getInstance().getAssetID();
        if (id != null && id.length() > 0) {

            int size=0;
            boolean isChecklistCompleted = true;
            size=MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.size();
            for (int i = 0; i < size; i++) {
                System.out.println("arrIsChecked[" + i + "]==" + MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).isIschecked());

                // VALUE2 equal to 1 marks an item as mandatory. The first mandatory item that is
                // not ticked ends the scan with a failure.
                if (Integer.parseInt(MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).getValue2()) == 1 &&
                        !MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).isIschecked()) {
                    isChecklistCompleted = false;

                    break;
                }
            }


            if (isChecklistCompleted) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // Every item is sent, whether mandatory or not. For example, a ticked optional
                    // item becomes {CHECKLIST_ISMANDATORY:"0", CHECKLIST_STATUS:"1", ...}, with
                    // its text as the comment and VALUE4 as the type.
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = new JSONObject();

                        obj.put("CHECKLIST_ISMANDATORY", MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).getValue2());
                        if (MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).isIschecked()) {
                            obj.put("CHECKLIST_STATUS", "1");
                        } else {
                            obj.put("CHECKLIST_STATUS", "0");
                        }
                        obj.put("CHECKLIST_COMMENT", MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).getValue1());
                        obj.put("CHECKLIST_TYPE", MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.get(i).getValue4());
                        System.out.println("obj::" + obj);
                        jsonArray.put(obj);

                    }

                    // The checklist array is stored in the singleton before rootJsonObject is
                    // turned into a string. The same string goes either to the server or into the
                    // local save.
                    MaintenanceSingletonClass.getInstance().subJsonObject.put("MAINTENANCE_MASTER_CHECKLIST",jsonArray);

                    String camere=MaintenanceSingletonClass.getInstance().rootJsonObject.toString();
                    String selectedIpAdress = PreferenceConnector.readString(this, "LIVE_SERVER_IP", null);
                    int selectedPort = PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070);
                    String LIVE_URL = "https://" + selectedIpAdress + ":" + selectedPort + "/ANDYLITESERVER/AssetInfoServlet";
                    ConnectionDetector cd = new ConnectionDetector(this);
                    // Online, the data is posted to the server and the images follow after a
                    // success. Offline, a dialog informs the user and the data is saved locally
                    // together with the two file paths.
                    if (cd.canConnectToInternet()) {
                        //its online so send data to server
                        new SendMaintenanceDetailsToServer().execute(LIVE_URL,camere);
                    } else {
                        //save data to local db
                        showDialog(camere, MaintenanceSingletonClass.getInstance().getCaptuedImageFilePath(),
                                MaintenanceSingletonClass.getInstance().getSignaturePath());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Kindly check all mandatory fields.", Toast.LENGTH_SHORT).show();
            }



        } else {
            Toast.makeText(this, "Please read Asset First.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The local save happens only when OK is pressed. The dialog is not made non-cancelable, so
     * dismissing it any other way saves nothing. Success is judged by the result containing
     * "SUCCESS-DATA Insert". After a success, the local rows are removed before
     * clearFieldsAfetSuccessfullyUpload drops the singleton that supplies their keys.
     */
    private void showDialog(final String jsonString, final String captuedImageFilePath, final String signaturePath) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Internet connection is not available saving details locally.");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int whichButton) {

                        try {

                            JSONObject jsonObject = new JSONObject(jsonString);
                            MaintenanceDataManager maintenanceDataManager = new MaintenanceDataManager(
                                    ChecklistActivity.this);
                            String result = maintenanceDataManager.savtToAssetMaintenance(jsonObject, captuedImageFilePath, signaturePath);
                            System.out.println("result::" + result);

                            if (result.contains("SUCCESS-DATA Insert")) {
                                deleteValueFromMaintenanceAssetTable();
                                Toast.makeText(ChecklistActivity.this, "Status updated successfully.", Toast.LENGTH_SHORT).show();
                                clearFieldsAfetSuccessfullyUpload();
                            } else {
                                Toast.makeText(ChecklistActivity.this, "Status update failed.", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                });
        builder.show();
    }

    /**
     * Removes the pending local maintenance entry that matches the submitted record. It reads
     * ASSETID, GCM_RECEIVED_DATE_TIME and MAINTENANCE_TYPE from MAINTENANCE.MAINTENANCE_MASTER in
     * rootJsonObject, so it must run before the singleton is cleared.
     */
    private void deleteValueFromMaintenanceAssetTable() {

        try{

            JSONObject maintenanceObj = (JSONObject) MaintenanceSingletonClass.getInstance().rootJsonObject.get("MAINTENANCE");
            JSONObject masterMaintenenceObject = (JSONObject) maintenanceObj.get("MAINTENANCE_MASTER");
            String AssetId = (String) masterMaintenenceObject.get("ASSETID");
            System.out.println("assetId::"+AssetId);
            String gcmReceDate=null;
            if (masterMaintenenceObject.has("GCM_RECEIVED_DATE_TIME")) {
                gcmReceDate = (String) masterMaintenenceObject.get("GCM_RECEIVED_DATE_TIME");
            }
            String selectedMaintenanceType="";
            try{
                // If MAINTENANCE_TYPE is absent, the JSONException is caught here and the type
                // stays "". The match then needs an empty type column.
                selectedMaintenanceType=(String) masterMaintenenceObject.get("MAINTENANCE_TYPE");
            }catch(Exception e){
                e.printStackTrace();
            }
            // Without a received date there is no entry to match, and nothing is deleted.
            if(gcmReceDate!=null && gcmReceDate.length()>0){
                System.out.println("gcmReceDateL::::"+gcmReceDate);
                DBHelper dbHelper=new DBHelper(this);
                String sqlQuery="SELECT ID FROM MAINTENANCE_ASSET WHERE ASSET_ID='"+AssetId+"' AND GCM_RECEIVED_DATE='"+gcmReceDate+
                        "' AND MAINTENANCE_TYPE='"+selectedMaintenanceType+"'";
                // The row id is read before any deletion, because it is the ROW_ID key for the two
                // related tables. Once the MAINTENANCE_ASSET row is deleted, it could no longer be
                // looked up. Nothing is deleted unless a positive id comes back.
                int idFromTable=dbHelper.populateID(sqlQuery);
                if(idFromTable>0){
                    String whereClause="ASSET_ID='"+AssetId+"' AND GCM_RECEIVED_DATE='"+gcmReceDate+
                            "' AND MAINTENANCE_TYPE='"+selectedMaintenanceType+"'";

                    int deleteCount=dbHelper.deleteValuesFromTable("MAINTENANCE_ASSET",whereClause);
                    System.out.println("MAINTENANCE_ASSET deleteCount==="+deleteCount);
                    String gcmWhereClause="ROW_ID="+idFromTable;
                    int GMMdeleteCount=dbHelper.deleteValuesFromTable("GCM_MAINTENANCE_MASTER", gcmWhereClause);
                    System.out.println("GCM_MAINTENANCE_MASTER GMMdeleteCount==="+GMMdeleteCount);
                    int GMSdeleteCount=dbHelper.deleteValuesFromTable("GCM_MAINTENANCE_SLAVE", gcmWhereClause);
                    System.out.println("GCM_MAINTENANCE_SLAVE GMSdeleteCount==="+GMSdeleteCount);
                }
            }else{
                System.out.println("gcmReceDate is null or length is <0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void clearFieldsAfetSuccessfullyUpload() {
        /**
         * 1. remove arr list elements
         * 2. delete singleton elements
         * 3. delete singleton object=MaintenanceSingletonClass.setmInstance(null)
         * 4. reset the status buttons, the list and the main screen data
         */
        arrMaintenanceChecklist.clear();
        // Clears the shared list and type list before the instance is dropped, so anything still
        // holding the old instance sees empty lists.
        MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.clear();
        MaintenanceSingletonClass.getInstance().checklistType.clear();
        MaintenanceSingletonClass.setmInstance(null);
        // Hides every type button, because no types remain. The adapter then redraws with the
        // emptied list.
        setVisiblityOfAllStatusButtons();
        customAdapter.notifyDataSetChanged();
        MaintenanceMainActivity maintenanceMainActivity=new MaintenanceMainActivity();
        maintenanceMainActivity.clearData();

    }

    /**
     * Hides all eight type buttons, the opposite of setButtonVisibility's reveal-only behaviour.
     */
    private void setVisiblityOfAllStatusButtons(){
        btnStandared.setVisibility(View.GONE);
        btnDaily.setVisibility(View.GONE);
        btnWeekly.setVisibility(View.GONE);
        btnFortnight.setVisibility(View.GONE);
        btnMonthly.setVisibility(View.GONE);
        btnQuaterly.setVisibility(View.GONE);
        btnHalfYearly.setVisibility(View.GONE);
        btnYearly.setVisibility(View.GONE);

    }

    /**
     * Caches one row's views in the row's tag, so a recycled row is not searched with findViewById
     * again.
     */
    static class ViewHolder {
        TextView count;
        TextView compulsory;
        TextView description;
        CheckBox cbIsChecked;

    }
    /**
     * List adapter over the outer arrMaintenanceChecklist field. It reads the field on each call,
     * so it always follows whichever list getArrayListForSelectedType last built.
     */
    public class MyCustomAdapterForListData extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        ViewHolder holder;

        public MyCustomAdapterForListData(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;

        }

        /**
         * Returns the list size. An empty list gives 0 through the else branch.
         */
        @Override
        public int getCount() {
            if (arrMaintenanceChecklist.size() > 0) {
                return arrMaintenanceChecklist.size();
            } else {
                return 0;
            }
        }

        @Override
        public MaintenanceSlave getItem(int position) {
            Log.v("inside getItem"+position, arrMaintenanceChecklist.get(position).toString());
            return arrMaintenanceChecklist.get(position);
        }

        /**
         * Every row reports id 0, so row ids carry no meaning here.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one row, reusing the holder from the recycled view's tag when one exists. The
         * click listener is set again on every bind, because a recycled checkbox must update the
         * item now at this position, not the item it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_layout_for_checklist, null);
                holder = new ViewHolder();
                holder.count = (TextView) convertView.findViewById(R.id.tv_number_row_layout_for_checklist_ID);
                holder.compulsory = (TextView) convertView.findViewById(R.id.tv_condition_row_layout_for_checklist_ID);
                holder.description = (TextView) convertView.findViewById(R.id.tv_question_row_layout_for_checklist_ID);
                holder.cbIsChecked = (CheckBox) convertView.findViewById(R.id.cb_question_is_checked_row_layout_for_checklist_ID);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MaintenanceSlave tempObj = arrMaintenanceChecklist.get(position);
            holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      CheckBox chkBox = (CheckBox) view;
                      if (chkBox.isChecked()) {
                          tempObj.setIschecked(true);
                      } else {
                          tempObj.setIschecked(false);
                      }
                      // Redraws the rows so the colours follow the new ticked state.
                      customAdapter.notifyDataSetChanged();
                  }
            });
            holder.cbIsChecked.setTag(position);
            // The state is set from the item after the listener is attached. setChecked does not
            // fire the click listener, so the item is not changed by this line.
            holder.cbIsChecked.setChecked(tempObj.isIschecked());
            holder.description.setText(arrMaintenanceChecklist.get(position).getValue1());
            holder.count.setText(Integer.toString(position + 1));

            // Colours follow VALUE2 and the ticked state. A ticked item is green. An unticked
            // optional item is black with the marker hidden. An unticked mandatory item (VALUE2
            // "1") is red with the marker shown.
            if (Integer.parseInt(arrMaintenanceChecklist.get(position).getValue2()) != 1) {

                // not mandatory, so the compulsory marker is hidden
                holder.compulsory.setVisibility(View.GONE);
                if (tempObj.isIschecked()) {
                    holder.count.setTextColor(Color.GREEN);
                    holder.description.setTextColor(Color.GREEN);
                } else {
                    holder.count.setTextColor(Color.BLACK);
                    holder.description.setTextColor(Color.BLACK);
                }
            } else {
                holder.compulsory.setVisibility(View.VISIBLE);
                if (tempObj.isIschecked()) {
                    holder.count.setTextColor(Color.GREEN);
                    holder.description.setTextColor(Color.GREEN);
                } else {
                    holder.count.setTextColor(Color.RED);
                    holder.description.setTextColor(Color.RED);

                }
            }
            return convertView;


        }
    }
    /**
     * Fetches checklist rows for the chosen types from the live server off the UI thread. It
     * merges them into the shared list under the same rule as the local branch, then reveals the
     * matching buttons. The result value is unused, and errorString alone tells onPostExecute
     * whether the fetch failed.
     */
    class GetChecklistFromServer extends AsyncTask<String, String, String> {

        String errorString;
        Date startTime, endTime;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorString = null;
            startTime = new Date();

            pDialogMain = new ProgressDialog(ChecklistActivity.this);
            pDialogMain.setMessage("Downloading data please wait...");
            pDialogMain.setIndeterminate(false);
            pDialogMain.setCancelable(false);
            pDialogMain.show();
        }

        @Override
        protected String doInBackground(String... params) {


            String LIVE_URL = params[0];
            // Both values are trimmed before they are sent as request parameters.
            String receivedTypes = params[1].trim();
            String assetID = params[2].trim();


            try {

                // Names are paired with values by position. The last name, getChecklist, carries
                // the comma-separated type codes.
                String reqParamNames[] = {"IMEI", "PASSWORD", "USER_NAME", "ASSET_ID", "getChecklist"};

                ArrayList<String> reqParamValues = new ArrayList<String>();

                System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);
                reqParamValues.add(Parameters.IMEI);
                reqParamValues.add(Parameters.PASSWORD);
                reqParamValues.add(Parameters.USER_NAME);
                reqParamValues.add(assetID);
                reqParamValues.add(receivedTypes);

                ServerHttpConnction httpConnction = ServerHttpConnction.getInstance();
                // A null response becomes the text "null" through String.valueOf. The JSONObject
                // constructor rejects that text, and the failure ends up as "JSON Exception.".
                String strJsonResponse = String.valueOf(httpConnction.getDataFromUrl(LIVE_URL, reqParamValues, reqParamNames, ChecklistActivity.this));
                JSONObject jsonObject = new JSONObject(strJsonResponse);
                System.out.println("received json::" + jsonObject);
                JSONArray assetInfoObject = jsonObject.getJSONArray("MAINTENANCE_SLAVE");
                for (int i = 0, size = assetInfoObject.length(); i < size; i++) {
                    JSONObject jObj = assetInfoObject.getJSONObject(i);

                    // Each row becomes a MaintenanceSlave that starts unticked. Non-numeric KEYID
                    // or SLAVEID values throw and are reported through the general catch.
                    MaintenanceSlave maintenanceSlave = new MaintenanceSlave(Integer.parseInt(jObj
                            .getString("KEYID")), Integer.parseInt(jObj.getString("SLAVEID")),
                            jObj.getString("VALUE1"), jObj.getString("VALUE2"),
                            jObj.getString("VALUE3"),jObj.getString("VALUE4"), false);


                    if (Integer.parseInt(jObj.getString("KEYID")) == 7) {
                        System.out.println("jObj.getString(VALUE3)::"+jObj.getString("VALUE3"));
                        // org.json returns a JSON null as the text "null" from getString, so that
                        // text is excluded before parsing.
                        if (jObj.getString("VALUE3") != null && !jObj.getString("VALUE3").equals("null")) {
                            if (Integer.parseInt(jObj.getString("VALUE3")) == 1 && !isInChecklist(maintenanceSlave)) {
                                MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.add(maintenanceSlave);

                                if(!MaintenanceSingletonClass.getInstance().checklistType.contains(maintenanceSlave.getValue4())){
                                    MaintenanceSingletonClass.getInstance().checklistType.add(maintenanceSlave.getValue4());
                                }
                            }
                        }
                    }
                }

                // Sorted while still off the UI thread, so the buttons are refreshed from an
                // ordered list in onPostExecute.
                Collections.sort(MaintenanceSingletonClass.getInstance().checklistType);

            } catch (JSONException e) {
                e.printStackTrace();
                errorString = "JSON Exception.";
            }catch (HttpHostConnectException e) {
                errorString = "Network is unreachable.";
                System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
                System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
                e.printStackTrace();
            }catch (UnsupportedEncodingException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (SocketTimeoutException s) {
                errorString = "Request time out. Please try again.";
            } catch (ClientProtocolException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }   catch (IOException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }
            catch (Exception e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // A failure shows the message, while a success only reveals new type buttons. In both
            // cases the dialog is dismissed afterwards.
            if(errorString!=null){

                Toast.makeText(ChecklistActivity.this,errorString,Toast.LENGTH_LONG).show();

            } else {
                setButtonVisibility();
            }
            pDialogMain.dismiss();
        }
    }
    /**
     * Posts the serialized maintenance JSON to the live server, reads the RESPONSE field, and on
     * success starts the picture and signature uploads before clearing the shared state.
     */
    class SendMaintenanceDetailsToServer extends AsyncTask<String, String, String> {

        /**
         * The status starts as "", and errorString stays null unless a catch sets it.
         */
        String errorString,maintenamceUpdateStatus=new String();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialogMain = new ProgressDialog(ChecklistActivity.this);
            pDialogMain.setMessage("Updating Details Please wait...");
            pDialogMain.setIndeterminate(false);
            pDialogMain.setCancelable(false);
            pDialogMain.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String LIVE_URL=params[0];
                String jsonData = params[1];
                System.out.println("json data string ::"+jsonData);
                // The fourth name, setMaintenaceInfo, carries the whole JSON string, matched by
                // position to the values below.
                String parameters[] = {"IMEI","PASSWORD","USER_NAME","setMaintenaceInfo"};

                ArrayList<String> values = new ArrayList<String>();
                values.add(Parameters.IMEI);
                values.add(Parameters.PASSWORD);
                values.add(Parameters.USER_NAME);
                values.add(jsonData);

                ServerHttpConnction httpConnction = ServerHttpConnction.getInstance();
                String strJsonResponse =String.valueOf( httpConnction.getDataFromUrl(LIVE_URL, values, parameters,ChecklistActivity.this));
                JSONObject jsonObject = new JSONObject(strJsonResponse);
                maintenamceUpdateStatus=jsonObject.getString("RESPONSE");

            }catch (JSONException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }catch (SocketTimeoutException s) {
                errorString = "Request time out. Please try again.";
            } catch (HttpHostConnectException e) {
                errorString = e.getCause().getMessage();
                System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
                System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }catch (ClientProtocolException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }   catch (IOException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }
            catch (Exception e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pDialogMain.dismiss();
            if (errorString != null) {

                Toast.makeText(ChecklistActivity.this, errorString, Toast.LENGTH_LONG).show();

            } else {
                System.out.println("maintenamceUpdateStatus::"+maintenamceUpdateStatus);
                // Only the exact text "ERROR-Data Insert Error" counts as a failure. Any other
                // RESPONSE value is treated as a success.
                if(maintenamceUpdateStatus.equals("ERROR-Data Insert Error")){
                    Toast.makeText(ChecklistActivity.this, "Data Updation failed....",Toast.LENGTH_LONG ).show();
                }else{

                    Toast.makeText(ChecklistActivity.this, "Data Updated successfully....",Toast.LENGTH_LONG ).show();

                    //delete rows from local tables
                    deleteValueFromMaintenanceAssetTable();

                    // The part after the last dash is passed to the uploads as the record id. For
                    // example, "SUCCESS-123" gives "123", and a response with no dash passes the
                    // whole text.
                    String []arr=maintenamceUpdateStatus.split("-");
                    int length=arr.length;
                    // Both paths are read before clearFieldsAfetSuccessfullyUpload drops the
                    // singleton. The uploads get them as parameters, so clearing afterwards does
                    // not affect them.
                    String captuedImageFilePath=MaintenanceSingletonClass.getInstance().getCaptuedImageFilePath();
                    String signaturePath=MaintenanceSingletonClass.getInstance().getSignaturePath();

                    //call new thread for image and send
                    if(captuedImageFilePath!=null && captuedImageFilePath.trim().length()>0){
                        File f=new File(captuedImageFilePath.trim());

                        if(f.exists()){
                            String fileName="ID";
                            // The tag "ID" makes the upload name "ASSET_MAINTENANCE_ID_<id>.jpg".
                            // onPostExecute of the upload task uses that name to tell the picture
                            // from the signature.
                            new ConnectWithSeverUploadImage().execute(fileName,captuedImageFilePath.trim(),arr[length-1]);
                        }
                    }

                    if(signaturePath!=null && signaturePath.trim().length()>0){
                        File f=new File(signaturePath.trim());
                        System.out.println("file path::"+f.toString());
                        if(f.exists()){
                            String fileName="SIGNATURE";
                            // The signature upload is a separate task and can run alongside the
                            // picture upload, each with its own dialog.
                            new ConnectWithSeverUploadImage().execute(fileName,signaturePath.trim(),arr[length-1]);
                        }
                    }


                    // The local rows were deleted above while the singleton still held the
                    // submitted record, so clearing comes last.
                    clearFieldsAfetSuccessfullyUpload();

                }
            }
        }
    }

    /**
     * Uploads one file taken at execute time as tag, source path and record id. The file is moved
     * into the DolphinATSLive folder under an encrypted name, sent, and deleted after success
     * according to its type.
     */
    class ConnectWithSeverUploadImage extends AsyncTask<String, String, String> {

        String uploadStatus=new String();

        String errorStr;
        /**
         * Created together with the task. The tasks are built in the activity's callbacks, so this
         * happens on the UI thread.
         */
        private final ProgressDialog dialogImageUpload = new ProgressDialog(ChecklistActivity.this);
        File path;
        String fileName;
        String id;
        String encrFileName;
        boolean flag=true;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogImageUpload.setMessage("Uploading Image Please Wait...");
            dialogImageUpload.setCancelable(false);
            dialogImageUpload.show();
        }
        @Override
        protected String doInBackground(String... params) {

            errorStr=null;
            String selectedIpAdress = PreferenceConnector.readString(ChecklistActivity.this, "LIVE_SERVER_IP", null);
            int selectedPort = PreferenceConnector.readInteger(ChecklistActivity.this, "LIVE_SERVER_PORT", 8070);
            String LIVE_URL = "https://" + selectedIpAdress + ":" + selectedPort + "/ANDYLITESERVER/UploadImage";

            path=new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive/");

            File filen = new File(params[1]);
            // If the source file no longer exists, no request is made and uploadStatus stays "".
            if(filen.exists()){
                id=params[2];
                try{

                    // For example, tag "SIGNATURE" and id "123" give
                    // "ASSET_MAINTENANCE_SIGNATURE_123.jpg".
                    fileName="ASSET_MAINTENANCE_"+params[0]+"_"+id+".jpg";

                    // picture is moved to the DolphinATSLive folder under an encrypted name
                    MCrypt mcrypt = new MCrypt(ChecklistActivity.this);
                    encrFileName=mcrypt.encrypt1(fileName);
                    System.out.println("encrFileName::"+encrFileName);
                    File from = new File(path, encrFileName);
                    System.out.println("to::"+from.toString());
                    // The file is moved rather than copied, so the original path is gone
                    // afterwards. The upload reads from the new location.
                    filen.renameTo(from);
                    System.out.println("sending file::"+from.toString());
                    String responce = String.valueOf(Util.uploadPictureToServer(from.toString(),LIVE_URL,ChecklistActivity.this));
                    JSONObject uploadImageObject=new JSONObject(responce);
                    // The server's RESPONSE text decides success in onPostExecute, by whether it
                    // starts with SUCCESS.
                    uploadStatus=uploadImageObject.getString("RESPONSE");

                    System.out.println("received json::" + uploadImageObject);


                }catch (InvalidKeyException e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                }catch (InvalidAlgorithmParameterException e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                }catch (IllegalBlockSizeException e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                }catch (BadPaddingException e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                }catch (EmptyStringException e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                }catch (JSONException e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                } catch (Exception e) {
                    errorStr = e.getMessage();
                    e.printStackTrace();
                }
            }

                    return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before any toast, whether the upload worked or not.
            if(dialogImageUpload.isShowing()){
                dialogImageUpload.dismiss();
            }

            if (errorStr != null) {
                System.out.println("error");
                Toast.makeText(ChecklistActivity.this, errorStr, Toast.LENGTH_LONG).show();

            } else {
                System.out.println("error null");
                if(uploadStatus.startsWith("SUCCESS")){
                    // Only the picture's name contains "ASSET_MAINTENANCE_ID", so any other name
                    // is treated as the signature.
                    if(fileName.contains("ASSET_MAINTENANCE_ID")){
                        Toast.makeText(ChecklistActivity.this, "Image Uploaded Successfully", Toast.LENGTH_LONG).show();
                        if(isDeleteImageChecked){
                            File file = new File(path, encrFileName);
                            if (file.exists()){
                                file.delete();
                            }
                        }

                    }else{
                        Toast.makeText(ChecklistActivity.this, "Signature Uploaded Successfully", Toast.LENGTH_LONG).show();
                        // A signature file in the folder is removed after every successful upload,
                        // unlike the picture, which is removed only when isDeleteImageChecked is
                        // set.
                        File file = new File(path, encrFileName);
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }else{

                    // On a failed upload the moved file stays under its encrypted name in the
                    // folder, and only a toast reports the failure.
                    if(fileName.contains("ASSET_MAINTENANCE_ID")){
                        Toast.makeText(ChecklistActivity.this, "Image Upload fail.", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(ChecklistActivity.this, "Signature Upload fail.", Toast.LENGTH_LONG).show();
                    }
                }

             }

        }
    }
}
