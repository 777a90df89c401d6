/*
 * Lets the user search racks by name, highlight one row, and tap the source or destination label
 * to assign that row to the matching slot in the shared SingletonClass state; Done then opens
 * ProcessMovingRack once both slots hold a name. A search runs in GetAssetListFromServer, which
 * queries RACK_MASTER with a LIKE pattern off the UI thread and, in onPostExecute, replaces
 * arrAssetDetail and rebuilds the adapter. A row tap only copies that rack into the temp fields,
 * and a label tap copies the temp fields into the singleton, so the order is search, tap a row,
 * then tap a label. getLocationDetails separately resolves a tag id through RACK_SLAVE or
 * RACK_MASTER into a fixed-position Vector.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.moverack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class MoveRack extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    TextView tvValueLable;
    TextView tvSelectedLocation, tvSelectedDept;
    EditText edtAssetName;
    TextView lblEnterAssetName;
    Button btnSearch, btnDone;
    ListView listview;
    private MyCustomAdapter customAdapter;
    String searchText = "";
    
    /**
     * Backing list the adapter reads on every call; the search task swaps in a new list rather
     * than clearing this one, so the adapter always sees the current field value.
     */
    public ArrayList<BrowsRackListItem> arrAssetDetail = new ArrayList<BrowsRackListItem>();
    /**
     * tempID, tempnm, tempCcount and tempScount hold the rack from the last tapped row; they stay
     * null or 0 until a row is tapped, so tapping a label before that stores a null name and Done
     * then refuses to proceed.
     */
    String tempID;
    String tempnm;
    int tempCcount;
    int tempScount;
    Vector<Object> vec = null ;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_rack);
        setTitle("Move Rack");
        initialiseUIFields();

        // Both selections are blanked on each creation so Done stays disabled until source and
        // destination are picked again in this screen.
        SingletonClass.getInstance().setSourceRackid("");
        SingletonClass.getInstance().setDestRackid("");
        SingletonClass.getInstance().setSourceRacknm("");
        SingletonClass.getInstance().setDestRacknm("");
        loadListData();
        
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // Clears the same four singleton values when leaving by back, so the next screen that
        // reads them sees no selection.
        SingletonClass.getInstance().setSourceRackid("");
        SingletonClass.getInstance().setDestRackid("");
        SingletonClass.getInstance().setSourceRacknm("");
        SingletonClass.getInstance().setDestRacknm("");
    
    }


    /**
     * Turns null and the literal text "null" in any letter case into an empty string, so "NULL"
     * becomes "" and a missing name shows as "Source Rack : ".
     */
    String checkForNull(String value){
        if(value == null)
            return "";
        else if(value.equalsIgnoreCase("null"))
            return "";
        else
            return value;
    }

    private void initialiseUIFields(){

        listview = (ListView) findViewById(R.id.listview); 
        listview.setOnItemClickListener(this);
        
        tvValueLable = (TextView)findViewById(R.id.tv_select_item_value_asset_asset_activity);
        tvSelectedLocation = (TextView)findViewById(R.id.tvSelectedLocation);
        tvSelectedDept = (TextView)findViewById(R.id.tvSelectedDept);
        tvSelectedLocation.setText("Source Rack : "+checkForNull(SingletonClass.getInstance().getSourceRacknm()));
        tvSelectedDept.setText("Destination Rack : "+checkForNull(SingletonClass.getInstance().getDestRacknm()));
        tvSelectedLocation.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Copies the highlighted row into the source slot, including its column and shelf
                // counts; nothing prevents the same row from being assigned as both source and
                // destination.
                tvSelectedLocation.setText("Source Rack : "+checkForNull(tempnm));
                SingletonClass.getInstance().setSourceRacknm(tempnm);
                SingletonClass.getInstance().setSourceRackid(tempID);
                
                SingletonClass.getInstance().setSourceCOLUMN_COUNT(tempCcount);
                SingletonClass.getInstance().setSourceSHELF_COUNT(tempScount);
                
                
            }
        });
        
        tvSelectedDept.setOnClickListener(new View.OnClickListener() {

            
            @Override
            public void onClick(View v) {
                // Same as the source label, but fills the destination slot from the highlighted
                // row.
                tvSelectedDept.setText("Destination Rack : "+checkForNull(tempnm));
                SingletonClass.getInstance().setDestRacknm(tempnm);
                SingletonClass.getInstance().setDestRackid(tempID);
                
                SingletonClass.getInstance().setDestCOLUMN_COUNT(tempCcount);
                SingletonClass.getInstance().setDestSHELF_COUNT(tempScount);
            }
        });
        
        edtAssetName = (EditText)findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
        btnSearch = (Button)findViewById(R.id.btn_search_asset_search_activity_ID);
        btnSearch.setOnClickListener(MoveRack.this);
        btnDone = (Button)findViewById(R.id.btnDone);
        btnDone.setOnClickListener(MoveRack.this);
        lblEnterAssetName = (TextView)findViewById(R.id.tv_enter_asset_name_search_activity_ID);
        
        try
        {
            lblEnterAssetName.setText("Enter Rack Name");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void onClick(View v) {
        
        int btnId = v.getId();
        switch (btnId) {
        case R.id.btn_search_asset_search_activity_ID:
            // The trimmed text is the only filter; an empty box gives the pattern "%%", which
            // lists every rack that passes the id condition.
            searchText = edtAssetName.getText().toString().trim();
            
            new GetAssetListFromServer().execute(searchText);
            break;
        case R.id.btnDone:
            // Only the two names are checked here; the ids and counts are whatever was stored
            // alongside them on the last label tap.
            if(SingletonClass.getInstance().getSourceRacknm() != null && SingletonClass.getInstance().getSourceRacknm().length() > 0 && SingletonClass.getInstance().getDestRacknm() != null && SingletonClass.getInstance().getDestRacknm().length() > 0){
                Intent intent = new Intent(MoveRack.this,ProcessMovingRack.class);
                startActivity(intent);
            } else {
                Toast.makeText(MoveRack.this, "Please select source & destination rack", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }

    }

    private void loadListData()
    {
        // A fresh adapter starts with selected at -1, so rebuilding the list also removes the grey
        // highlight.
        customAdapter = new MyCustomAdapter(getBaseContext());
        listview.setAdapter(customAdapter);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns ten entries in order: slave id, cell name, rack id, rack name, location id, location
     * name, department id, department name, division id, sector id. It returns null when no
     * connection can be made, when the tag matches neither table, or when any query fails.
     */
    public Vector<Object> getLocationDetails(String epcOrID)
    {
        String RACK_SLAVE = "SELECT RS.RACK_ID,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS WHERE RS.TAGID = ?",
               RACK_MASTER = "SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID," +
                             "D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM "+
                             "INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID "+
                             "INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID "+
                             "WHERE RM.TAGID = ?";

        Vector<Object> vector = null ;
        Connection conn = null ;
        try {
            conn = UtilityMethods.establishConnection(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
            return vector ;
        }
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.createStatement();
            PreparedStatement slaveStmt = conn.prepareStatement(RACK_SLAVE);
            slaveStmt.setString(1, epcOrID);
            rs = slaveStmt.executeQuery();

            // A RACK_SLAVE match supplies the first two entries, and the rack's details are then
            // fetched from RACK_MASTER by that row's RACK_ID.
            if(rs.next()) { // Rack Slave
                vector = new Vector<Object>();
                vector.add(rs.getString("SLAVE_ID"));
                vector.add(rs.getString("CELL_NAME"));
                // The RACK_ID argument is read from the slave row before rs is reassigned to the
                // new result set.
                rs = stmt.executeQuery("SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID," +
                        "D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM "+
                        "INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID "+
                        "INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID "+
                        "WHERE RM.RACK_ID = "+rs.getString("RACK_ID"));
                if(rs.next())
                {
                    vector.add(rs.getString("RACK_ID"));
                    vector.add(rs.getString("RACK_NAME"));
                    vector.add(rs.getInt("LOCATIONID"));
                    vector.add(rs.getString("LOCATIONNM"));
                    vector.add(rs.getInt("DEPARTMENTID"));
                    vector.add(rs.getString("DEPARTMENTNM"));
                    vector.add(rs.getInt("DIVISIONID"));
                    vector.add(rs.getString("SECTORID"));
                }else{
                    // When the slave's rack has no master row, the rack id slot gets "1" and the
                    // other seven slots are blank, keeping the vector at ten entries.
                    vector.add("1");
                    vector.add("");
                    vector.add("");
                    vector.add("");
                    vector.add("");
                    vector.add("");
                    vector.add("");
                    vector.add("");
                }
            } else {
                // Fallback when the tag belongs to a rack itself: the slave id slot gets "1" and
                // the cell name is blank, followed by the rack's own details.
                PreparedStatement masterStmt = conn.prepareStatement(RACK_MASTER);
                masterStmt.setString(1, epcOrID);
                rs = masterStmt.executeQuery();
                if(rs.next())
                {
                    vector = new Vector<Object>();
                    vector.add("1");
                    vector.add("");
                    vector.add(rs.getString("RACK_ID"));
                    vector.add(rs.getString("RACK_NAME"));
                    vector.add(rs.getInt("LOCATIONID"));
                    vector.add(rs.getString("LOCATIONNM"));
                    vector.add(rs.getInt("DEPARTMENTID"));
                    vector.add(rs.getString("DEPARTMENTNM"));
                    vector.add(rs.getInt("DIVISIONID"));
                    vector.add(rs.getString("SECTORID"));
                }
            }
            // The connection is closed here only on success; the catch block rolls back and closes
            // on failure.
            conn.close();

        }catch(Exception e)
        {
            e.printStackTrace();
            // Any exception discards a partly filled vector, so callers get either ten entries or
            // null.
            vector = null;
            if(conn != null)
                try{
                    conn.rollback();
                }catch(SQLException s){
                    s.printStackTrace();
                }
            if(conn != null)
                try{
                    conn.close();
                }catch(SQLException s){
                    s.printStackTrace();
                }
        }
        return vector;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,long id)
    {
        // A tap highlights the row and stages its rack in the temp fields; the singleton does not
        // change until a label is tapped.
        customAdapter.setSelected(position);
        customAdapter.notifyDataSetChanged();
        
        tempID = arrAssetDetail.get(position).getRackid();
        tempnm = arrAssetDetail.get(position).getRacknm();
        tempCcount = arrAssetDetail.get(position).getCOLUMN_COUNT();
        tempScount = arrAssetDetail.get(position).getSHELF_COUNT();
        
    }
    
    /**
     * Caches the three row TextViews so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView assetID;
        TextView assetName;
        TextView epcCode;

    }

    public class MyCustomAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Index of the highlighted row; -1 means no row is highlighted.
         */
        private int selected = -1; 
        
        public ImageLoader imageLoader;

        public MyCustomAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            imageLoader=new ImageLoader(context.getApplicationContext());
        }

        public int getCount() {
            return arrAssetDetail.size();
        }

        public BrowsRackListItem getItem(int position) {
            Log.v("inside getItem" + position, arrAssetDetail.get(position)
                    .toString());
            return arrAssetDetail.get(position);
        }

        /**
         * Every row reports id 0, so selection is tracked by position only.
         */
        public long getItemId(int position) {
            return 0;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has no recycled view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.brows_rack_listitem, null);
                holder = new ViewHolder();

                holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
                holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
                holder.epcCode = (TextView)convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
                convertView.setTag(holder);
            } else {
                System.out.println("convertView is NOT null");
                holder = (ViewHolder) convertView.getTag();
                System.out.println("convertView.getTag()::"+convertView.getTag().toString());
            }


            // Each row shows the item's rack name, cell name and tag id in that order.
            holder.assetID.setText(arrAssetDetail.get(position).getRacknm());
            holder.assetName.setText(arrAssetDetail.get(position).getCellnm());
            holder.epcCode.setText(arrAssetDetail.get(position).getTagid());
            // The background is set in both branches because a recycled view may still carry the
            // grey highlight from another position.
            if(selected==position) {
                convertView.setBackgroundColor(Color.LTGRAY);  
            }else { 
                convertView.setBackgroundColor(Color.WHITE);  
            }
            return convertView;
        }
    }

    /**
     * Takes the search text as its single parameter and reports back through the status, errorStr
     * and results fields rather than its return value.
     */
    public class GetAssetListFromServer extends AsyncTask<String, String, String> { 

        boolean status = false;
        final ProgressDialog dialog = new ProgressDialog(MoveRack.this);
        String errorStr;
        /**
         * Rows gather here on the background thread and are handed to arrAssetDetail only in
         * onPostExecute, on the UI thread.
         */
        final ArrayList<BrowsRackListItem> results = new ArrayList<BrowsRackListItem>();

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            // Empties the list before the query so the old results disappear while the dialog is
            // up.
            arrAssetDetail = new ArrayList<BrowsRackListItem>();
            customAdapter.notifyDataSetChanged();
        }
        @Override
        protected String doInBackground(String... params) {
            String searchValue = params[0];
            errorStr = null;
            status = false;
            PreferenceConnector.readInteger(MoveRack.this, "COMPANY_ID", -1);
            ConnectivityManager cManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            try
            {
                // Without stored server details no query runs, errorStr stays null, and the list
                // ends up empty with no message.
                if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                    Connection conn = UtilityMethods.establishConnection(MoveRack.this);
                    System.out.println("conn::"+conn);
                    ResultSet rsCount = null;

                    if (conn != null){
                        try {
                        new Date().getTime();
                        // Racks with RACK_ID of 1 or lower are left out of the search results.
                        String selectQuery = "select RACK_ID,RACK_NAME,TAGID,COLUMN_COUNT,SHELF_COUNT from RACK_MASTER where RACK_ID > 1 and RACK_NAME like ? ";  
                        PreparedStatement searchStmt = conn.prepareStatement(selectQuery);
                        // The text is wrapped in % so it matches anywhere in the name, e.g. "A1"
                        // finds "BAY-A1-2"; any % or _ the user types still acts as a wildcard.
                        searchStmt.setString(1, "%"+searchValue+"%");
                        rsCount = searchStmt.executeQuery();
                        while (rsCount.next())
                        {
                            results.add(new BrowsRackListItem(rsCount.getString("RACK_ID"),rsCount.getString("RACK_NAME"),rsCount.getString("TAGID"),rsCount.getInt("COLUMN_COUNT"),rsCount.getInt("SHELF_COUNT")));
                        }
                        } finally {
                            conn.close();
                        }
                    }else{
                        System.out.println("connection is null");
                    }
                }

            }catch(Exception e)
            {
                e.printStackTrace();
                // The message is kept for onPostExecute, which shows it as a toast on the UI
                // thread.
                errorStr = e.getMessage();
            }
            // Always returns null; the outcome travels through results and errorStr.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // On error the adapter is rebuilt too, so it shows whatever rows were added before
            // the failure.
            arrAssetDetail = results;
            if(errorStr != null){
                Toast.makeText(MoveRack.this, errorStr, Toast.LENGTH_SHORT).show();
            }
            // Rebuilding the adapter clears the highlight, but the temp fields still hold the last
            // tapped rack, so a label tap right after a new search assigns that earlier rack.
            loadListData();
        }
    }
}
