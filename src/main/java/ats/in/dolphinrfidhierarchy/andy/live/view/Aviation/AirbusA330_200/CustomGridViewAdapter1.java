/*
 * Binds HierarchyListItem objects to grid cells, showing each item's name and bitmap. The cell
 * background is colored by the item's status code. Recycled cells keep their child views in a
 * RecordHolder stored as the view tag, so findViewById runs only once per inflated cell.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The same list is passed to the superclass and kept in data, so getView and ArrayAdapter's count
 * read the same items.
 */
public class CustomGridViewAdapter1 extends ArrayAdapter<HierarchyListItem> {
    private Context context;
    private LayoutInflater inflater;
    private int layoutResourceId;
    private List<HierarchyListItem> data = new ArrayList<HierarchyListItem>();

    public CustomGridViewAdapter1(Context context, int layoutResourceId, List<HierarchyListItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // Cache the LayoutInflater to avoid asking for a new one each time.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call overwrites the title and image, so recycled cells never show stale content for
     * those two views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;
        // Reuse convertView if possible, otherwise inflate the layout
        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
            holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
            holder.topLayout = (RelativeLayout) row.findViewById(R.id.topLayout);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        HierarchyListItem item = data.get(position);
        holder.txtTitle.setText(item.getName());
        holder.imageItem.setImageBitmap(item.getImage());

        // set item row color as per status code
        if (item.getStatuscode() == 0) {
            holder.topLayout.setBackgroundColor(Color.parseColor("#FFFAFA11"));
            holder.topLayout.refreshDrawableState();

        } else if (item.getStatuscode() == 1) {
            holder.topLayout.setBackgroundColor(Color.parseColor("#FFff0000"));
            holder.topLayout.refreshDrawableState();
        } else if (item.getStatuscode() == 2) {
            holder.topLayout.setBackgroundColor(Color.parseColor("#FF00ff00"));
            holder.topLayout.refreshDrawableState();
        } else if (item.getStatuscode() == 3) {
            holder.topLayout.setBackgroundColor(Color.parseColor("#FF0404B0"));
            holder.topLayout.refreshDrawableState();
        }

        if (row != null)
            row.refreshDrawableState();
        return row;
    }

    /**
     * Holds the three looked-up child views of one cell so later bindings skip the lookups.
     */
    private class RecordHolder {
        private TextView txtTitle;
        private ImageView imageItem;
        private RelativeLayout topLayout;
    }
}
