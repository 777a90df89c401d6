/*
 * Lists assets from the local database one page at a time, with up to 500 rows per page, and opens
 * AssetInfoActivity for a tapped row. initialiseUIFields works out the page count and the total
 * once. Each paging button then updates currentPageNumber and starts a CollectInformationAsyncTask
 * with a reference asset ID, a row limit and a mode code. The task clears the shared
 * arrAssetDetail list, loads rows in the background, and on completion replaces the list and
 * installs a new MyCustomAdapter, which reads arrAssetDetail directly. collectTask holds the
 * latest task so onDestroy can cancel it and close its dialog.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.File;
import java.util.ArrayList;

public class AssetInventoryActivity extends ListActivity implements View.OnClickListener
{
    ImageButton imgBtnFullForward;
    ImageButton imgBtnFullRewind;
    ImageButton imgBtnSingleForward;
    ImageButton imgBtnSingleRewind;
    TextView tvPageCount;
    TextView tvAssetCount;
    TextView tvLBLassetCount;
    /**
     * This is 1-based, and the paging buttons keep it between 1 and numberOfPages.
     */
    int currentPageNumber;
    /**
     * Read once in initialiseUIFields and used for the page count and for the size of the last
     * page.
     */
    int numberOfValues;
    int numberOfPages;

    /**
     * Rows per page, and also the limit passed to every load except the jump to the last page.
     */
    int limitNumber = 500;
    int assetID = 0;

    /**
     * The rows now shown; each finished load replaces this list, and both the adapter and
     * onListItemClick index it by position.
     */
    ArrayList<AssetDetails> arrAssetDetail;

    private MyCustomAdapter adap;
    private CollectInformationAsyncTask collectTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_inventory);

        initialiseUIFields();
        arrAssetDetail = new ArrayList<AssetDetails>();

        // The first page loads with reference ID 0, a full page limit and mode "10", the same
        // arguments the full rewind uses.
        new CollectInformationAsyncTask().execute("0", Integer.toString(limitNumber), "10");
    }

    @Override
    protected void onDestroy()
    {
        // collectTask holds only the most recently started task, and it stays null until the first
        // onPreExecute sets it.
        if (collectTask != null)
        {
            // cancel(false) lets a running query finish but skips onPostExecute, so the dialog has
            // to be dismissed here instead.
            collectTask.cancel(false);
            if (collectTask.dialogCollectInfo.isShowing())
            {
                collectTask.dialogCollectInfo.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Position indexes arrAssetDetail directly, because getItemId returns 0 for every row.
        Log.v("list item clicked " + position, "inside onListItemClick  " + arrAssetDetail.get(position).getAssetID());
        System.out.println("list item clicked::" + position);
        Intent intent = new Intent(getBaseContext(), AssetInfoActivity.class);
        intent.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
        startActivity(intent);
    }

    private void initialiseUIFields()
    {
        ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent helpIntent = new Intent(AssetInventoryActivity.this, HelpActivity.class);
                helpIntent.putExtra("HelpFile", "Inventory");
                AssetInventoryActivity.this.startActivity(helpIntent);

            }
        });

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

        tvLBLassetCount.setText("Total "+LabelProperties.getName("ASSET")+" in local DB= ");

        currentPageNumber = 1;
        DBHelper db = new DBHelper(getBaseContext());

        numberOfValues = db.getRowCount("asset");
        System.out.println("numberOfValues::" + numberOfValues);
        // Ceiling division: 1234 rows give 1234 / 500 = 2, plus 1 for the remainder of 234, so
        // there are 3 pages.
        numberOfPages = numberOfValues / limitNumber;
        if (numberOfValues % limitNumber > 0)
        {
            numberOfPages += 1;
        }

        // An empty table still shows P(1/1).
        if (numberOfPages == 0)
            numberOfPages = 1;

        System.out.println("numberOfPages::" + numberOfPages);

        tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

        // The displayed total comes from a separate COUNT(*) query, not from numberOfValues.
        String query = "SELECT COUNT(*) FROM ASSET";
        int assestCount = db.getCount(query);
        tvAssetCount.setText(assestCount + "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asset_inventory_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.item_filter_data:
                Intent intent = new Intent(getBaseContext(), FilterInventoryActivity.class);
                startActivity(intent);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {

        System.out.println("inside onClick currentPageNumber:: " + currentPageNumber);

        // Views are matched by identity against the four paging buttons, and each branch does
        // nothing once the first or last page is reached.
        if (v == imgBtnFullRewind)
        {
            System.out.println("inside imgBtnFullRewind ");
            if (currentPageNumber > 1)
            {
                currentPageNumber = 1;

                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                new CollectInformationAsyncTask().execute("0", Integer.toString(limitNumber), "10");
            }
        }
        else if (v == imgBtnFullForward)
        {
            System.out.println("inside imgBtnFullForward ");
            if (currentPageNumber < numberOfPages)
            {
                currentPageNumber = numberOfPages;

                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                // the last page may hold fewer rows than a full page
                int lastPageSize = (numberOfValues % limitNumber > 0) ? (numberOfValues % limitNumber) : limitNumber;
                // The jump uses reference ID 0, mode "30" and only the leftover rows. For example,
                // 1234 rows give 1234 % 500 = 234, while 1000 rows leave a remainder of 0 and so
                // load a full 500.
                new CollectInformationAsyncTask().execute("0", Integer.toString(lastPageSize), "30");
            }
        }
        else if (v == imgBtnSingleForward)
        {
            System.out.println("inside imgBtnSingleForward ");
            if (currentPageNumber < numberOfPages)
            {
                currentPageNumber = currentPageNumber + 1;

                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                // The last row of the current page is the reference. This argument is evaluated
                // before execute runs onPreExecute, which empties the list. The page must hold at
                // least one row, and that row's asset ID must parse as an int in doInBackground.
                new CollectInformationAsyncTask().execute(arrAssetDetail.get(arrAssetDetail.size() - 1).getAssetID(),
                        Integer.toString(limitNumber), "10");
            }

        }
        else if (v == imgBtnSingleRewind)
        {
            System.out.println("inside imgBtnSingleRewind ");
            if (currentPageNumber > 1)
            {
                currentPageNumber = currentPageNumber - 1;

                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                // Paging back uses the first row of the current page as the reference, with mode
                // "20", and reads it before the list is cleared.
                new CollectInformationAsyncTask().execute(arrAssetDetail.get(0).getAssetID(),
                        Integer.toString(limitNumber), "20");
            }
        }

    }

    /**
     * Loads one page. Its three string parameters are the reference asset ID, the row limit and
     * the mode code, and each is parsed to an int in doInBackground.
     */
    class CollectInformationAsyncTask extends AsyncTask<String, String, String>
    {
        /**
         * Each task builds its own dialog, and onDestroy reaches it through collectTask.
         */
        private final ProgressDialog dialogCollectInfo = new ProgressDialog(AssetInventoryActivity.this);
        private ArrayList<AssetDetails> loadedAssets;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            dialogCollectInfo.setMessage("Please Wait...");
            dialogCollectInfo.setCancelable(false);
            dialogCollectInfo.show();
            // Set here on the UI thread, so onDestroy finds a task only once a load has begun.
            collectTask = this;

            // Empties the previous page on the UI thread before the query runs. The list stays
            // empty until onPostExecute assigns the new rows.
            arrAssetDetail.clear();
            if (adap != null)
            {
                adap.notifyDataSetChanged();
            }

        }

        @Override
        protected String doInBackground(String... strArr)
        {

            // ** strarr[0] - reference assetID
            // ** strarr[1] - limit
            // ** strarr[2] - paging mode
            int company_id = PreferenceConnector.readInteger(AssetInventoryActivity.this, "COMPANY_ID", -1);
            DBHelper db = new DBHelper(getBaseContext());
            // Rows come back ordered by asset name.
            String strOrderBy = "assetnm";
            // The rows are loaded into a new list, which onPostExecute puts in place of the field.
            // The adapter reads arrAssetDetail on every call, so it sees the new reference. Company
            // ID falls back to -1 when none is stored.
            loadedAssets = db.getAssetDetailsFromSQLite(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]),
                    Integer.parseInt(strArr[2]), "", company_id, strOrderBy);

            // The result string is unused, since the rows reach onPostExecute through
            // loadedAssets.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            if (dialogCollectInfo.isShowing())
            {
                dialogCollectInfo.dismiss();
            }

            arrAssetDetail = loadedAssets;
            // A new adapter is built and installed on every load rather than reusing adap.
            adap = new MyCustomAdapter(getBaseContext());
            setListAdapter(adap);
            adap.notifyDataSetChanged();

        }
    }

    /**
     * Binds arrAssetDetail rows to asset_row_layout and reuses recycled rows through ViewHolder
     * tags. Its size and contents always follow the field's current list.
     */
    public class MyCustomAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public MyCustomAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return arrAssetDetail.size();
        }

        @Override
        public AssetDetails getItem(int position)
        {
            Log.v("inside getItem" + position, arrAssetDetail.get(position).toString());
            return arrAssetDetail.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row IDs are not used, and every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A new row is inflated and its child views are looked up once, while a recycled row
            // gets them back from its tag.
            if (convertView == null)
            {
                System.out.println("convertView is null");
                convertView = mInflater.inflate(R.layout.asset_row_layout, null);
                holder = new ViewHolder();

                holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
                holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
                holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
                holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
                holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
                holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
                // -- as the checkbox need not be visible in asset
                // details
                // page.
                holder.cb.setVisibility(View.GONE);

                convertView.setTag(holder);
            }
            else
            {
                System.out.println("convertView is NOT null");
                holder = (ViewHolder) convertView.getTag();
                System.out.println("convertView.getTag()::" + convertView.getTag().toString());
            }
            // All four text fields are set on every call, because a recycled row still shows the
            // asset it displayed before.
            holder.assetID.setText(arrAssetDetail.get(position).getAssetID());
            holder.assetName.setText(arrAssetDetail.get(position).getAssetName());
            holder.quantity.setText(arrAssetDetail.get(position).getQuantity());
            holder.epcCode.setText(arrAssetDetail.get(position).getEpcCode());

            // icon related setting
            System.out.println("arrAssetDetail.get(positi).getIcon()::"+arrAssetDetail.get(position).getIcon());
            File root = Environment.getExternalStorageDirectory();
            // Icons are read only from the HH$$IMAGES folder, using the file name stored with the
            // asset.
            File file = new File(root.getAbsolutePath()+"/DolphinATSLite/HH$$IMAGES/",arrAssetDetail.get(position).getIcon());
            try{
                // An empty icon name or a missing file shows the no_photo drawable. An
                // OutOfMemoryError while decoding is printed, and the row is still returned.
                if(arrAssetDetail.get(position).getIcon().length()>0 && file.exists()){
                    System.out.println("file exists::"+file.toString());
                    Util util = new Util();
                    holder.icon.setImageBitmap(util.new_decode(file.toString()));
                }else{
                    System.out.println("file does not exists::"+file.toString());
                    holder.icon.setImageResource(R.drawable.no_photo);
                }
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();

            }
            return convertView;
        }

    }

    /**
     * Holds a row's child views so that getView avoids repeating the findViewById calls for
     * recycled rows.
     */
    static class ViewHolder
    {
        TextView assetID;
        ImageView icon;
        TextView assetName;
        TextView quantity;
        TextView epcCode;
        CheckBox cb;
    }

}
