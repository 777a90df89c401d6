package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu grid adapter: each Item tile shows its title (R.id.label, which the menu reads on a tap)
 * above its picture (R.id.flag).
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
    private Context context;
    private int layoutResourceId;
    private List<Item> data = new ArrayList<Item>();

    public CustomGridViewAdapter(Context context, int layoutResourceId, List<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        if (row == null) {
            // The context must be an Activity because the inflater is taken from it. Any other
            // Context type throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.label);
            holder.imageItem = (ImageView) row.findViewById(R.id.flag);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        Item item = data.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.imageItem.setImageBitmap(item.getImage());

        return row;
    }

    /**
     * Holds the cell's views so lookups happen only once per inflated cell.
     */
    static class RecordHolder {
        TextView txtTitle;
        ImageView imageItem;
    }
}
