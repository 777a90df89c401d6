/*
 * A RecyclerView version of the asset-tag list, in which each row shows id, name, tag and a
 * formatted date-time. Rows are coloured by the same running-index rule as the ListView adapter.
 * onCreateViewHolder inflates a row, and MyViewHolder caches its four TextViews. onBindViewHolder
 * fills them and moves index past tagged rows, so the index state depends on the order in which
 * rows are bound.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

public class AssetTagPairRecyclerViewAdapter extends RecyclerView.Adapter<AssetTagPairRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    public ImageLoader imageLoader;
    ArrayList<AssetTagInfoItem> arrayList;
    TextView textView;
    private int index = 0;

    public AssetTagPairRecyclerViewAdapter(final Context context, final ArrayList<AssetTagInfoItem> arrayList, final TextView textView) {
        this.context = context;
        this.arrayList = arrayList;
        this.textView = textView;

        this.mInflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader(context.getApplicationContext());

    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing parent with attachToRoot false keeps the layout's parameters and leaves adding
        // the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_teag_pair_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AssetTagInfoItem assetItemBean = arrayList.get(position);
        holder.tvAssetId.setText(checkForNull(String.valueOf(assetItemBean.getASSETID())).trim());
        // ASSETNM must be non-null here, since toString is called on it before checkForNull could
        // substitute an empty string.
        holder.tvAssetNM.setText(checkForNull(assetItemBean.getASSETNM().toString().trim()));
        // The raw trimmed date-time is set first so that it stays shown if the formatting below
        // throws ParseException; if formatting succeeds, it is overwritten.
        holder.tvDateTime.setText(checkForNull(assetItemBean.getDateTime()).trim());
        // String.valueOf turns a null tag into the text null before the null check runs.
        holder.tvTagId.setText(checkForNull(String.valueOf(assetItemBean.getTAGID()).trim()));

        try {
            holder.tvDateTime.setText(Util.getFormatedDate(arrayList.get(position).getDateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same rule as the ListView adapter. With index 0 and tags 0, A1, row 0 turns red and
        // fills textView, and index stays 0. Row 1 then turns green without moving the index.
        if (index == position && arrayList.get(index).getTAGID().equals("0")) {
            System.out.println("position: " + position);
            textView.setText("" + arrayList.get(index).getASSETNM());
            holder.rootView.setBackgroundColor(Color.parseColor("#FF0033"));
        } else {
            if (!arrayList.get(position).getTAGID().equals("0")) {
                holder.rootView.setBackgroundColor(Color.parseColor("#0A7D16"));
                if (index == position)
                    index++;
            } else {
                holder.rootView.setBackgroundColor(Color.TRANSPARENT);
                if (index == position)
                    index++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    String checkForNull(String value) {
        if (value == null) {
            value = "";
        }
        return value;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvAssetNM;
        TextView tvAssetId;
        TextView tvTagId;
        TextView tvDateTime;
        /**
         * The row's root view, kept so that onBindViewHolder can recolour the whole row.
         */
        private View rootView;

        public MyViewHolder(final View view) {
            super(view);
            rootView = view;
            if (rootView != null) {
                tvAssetId = (TextView) rootView.findViewById(R.id.tvAssetId);
                tvAssetNM = (TextView) rootView.findViewById(R.id.tvAssetNM);
                tvTagId = (TextView) rootView.findViewById(R.id.tvTagId);
                tvDateTime = (TextView) rootView.findViewById(R.id.tvDateTime);
            }
        }
    }
}
