/*
 * Binds Item objects to grid cells, showing each item's title and bitmap. It reuses recycled cells
 * through a RecordHolder kept in the view tag.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.Item;

import java.util.ArrayList;
import java.util.List;

public class CustomGridViewAdapter2 extends ArrayAdapter<Item> {
    private Context context;
    private int layoutResourceId;
    private List<Item> data = new ArrayList<Item>();

    /**
     * context must be an Activity, because getView casts it to obtain a LayoutInflater.
     */
    public CustomGridViewAdapter2(Context context, int layoutResourceId, List<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        // The inflater is fetched only when a new cell must be inflated; recycled cells reuse the
        // holder stored in their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.label);
            holder.imageItem = (ImageView) row.findViewById(R.id.flag);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        // Title and image are set on every call, so a reused cell always reflects the item at this
        // position.
        Item item = data.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.imageItem.setImageBitmap(item.getImage());

        return row;
    }

    /**
     * Caches the label and flag views of one cell.
     */
    static class RecordHolder {
        TextView txtTitle;
        ImageView imageItem;
    }
}
