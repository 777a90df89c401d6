/*
 * Adapts a list of asset items to ListView rows showing id, name and tag, and colours each row by
 * its tag state. A running index marks the next untagged row. When the row at that index is drawn
 * with tag "0", it turns red and its name is copied into the external TextView. A tagged row
 * reached at the index turns green and moves the index on. Because the index changes only as
 * getView draws rows, the result depends on draw order, and setIndex lets a caller restart the
 * search.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.ArrayList;

public class AssetTagPairListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    public ImageLoader imageLoader;
    ArrayList<AssetTagInfoItem> arrayList;
    TextView textView;
    /**
     * The position of the row treated as the next one to tag. It persists across getView calls and
     * changes only through getView and setIndex.
     */
    private int index = 0;

    /**
     * getView looks up only tvAssetId, tvAssetNM and tvTagId, so every other field here stays
     * null.
     */
    static class ViewHolder {
        TextView tvAssetNM;
        TextView tvAssetId;
        TextView tvTagId;
        TextView tvCategory;
        TextView tvLocation;
        TextView tvDepartment;
        TextView tvSector;
        TextView tvDivision;
        TextView tvManufacturer;
        TextView tvVendor;
        TextView tvIndocNo;
        TextView tvOutDoc;
        TextView tvBatchLotNo;
        TextView tvUnitCost;
        TextView tvWarrentyStDt;
        TextView tvWarrentyEndDt;
        TextView tvMainDate;
        TextView tvAqusitionDate;
        TextView tvExpiryDate;
        TextView tvAssetDesc;
        TextView tvProductno;
        TextView tvCreatedDate;
        TextView tvDateTime;
    }

    public AssetTagPairListAdapter(Context context, ArrayList<AssetTagInfoItem> arrayList, TextView textView) {
        this.textView = textView;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context.getApplicationContext());
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AssetTagPairListAdapter.ViewHolder holder;
        if (convertView == null) {

            System.out.println("convertView is null");

            // Inflating with a null parent ignores the layout root's layout parameters. The holder
            // is then stored as the view's tag so that the reuse branch finds the TextViews
            // without another lookup.
            convertView = mInflater.inflate(
                    R.layout.asset_teag_pair_list_item, null);

            holder = new AssetTagPairListAdapter.ViewHolder();
            holder.tvAssetId = (TextView) convertView.findViewById(R.id.tvAssetId);
            holder.tvAssetNM = (TextView) convertView.findViewById(R.id.tvAssetNM);
            holder.tvTagId = (TextView) convertView.findViewById(R.id.tvTagId);

            convertView.setTag(holder);
        } else {
            System.out.println("convertView is NOT null");
            holder = (AssetTagPairListAdapter.ViewHolder) convertView.getTag();

            System.out.println("convertView.getTag()::" + convertView.getTag().toString());

        }

        AssetTagInfoItem assetItemBean = arrayList.get(position);

        holder.tvAssetId.setText(checkForNull("" + String.valueOf(assetItemBean.getASSETID())));

        // The "" prefix turns a null name or tag into the text null, so checkForNull never
        // receives null here.
        holder.tvAssetNM.setText(checkForNull("" + assetItemBean.getASSETNM()));
        holder.tvTagId.setText(checkForNull("" + assetItemBean.getTAGID()));

        // Trace with tags A1, 0, 0 and index 0: row 0 is tagged, so it turns green and index moves
        // to 1. Row 1 matches index with tag 0, so it turns red and puts its name in textView. Row
        // 2 is transparent. A reused view is recoloured every time, so each branch must set a
        // background.
        if (index == position && arrayList.get(index).getTAGID().equals("0")) {
            textView.setText("" + arrayList.get(index).getASSETNM());
            convertView.setBackgroundColor(Color.parseColor("#FF0033"));
        } else {
            if (!arrayList.get(position).getTAGID().equals("0")) {
                convertView.setBackgroundColor(Color.parseColor("#0A7D16"));
                if (index == position)
                    index++;
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                if (index == position)
                    index++;
            }
        }
        return convertView;
    }


    public int getIndex() {
        return index;
    }

    /**
     * Setting 0 makes the next redraw search for the untagged row from the top again.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    String checkForNull(String value) {
        if (value == null) {
            value = "";
        }
        return value;
    }
}
