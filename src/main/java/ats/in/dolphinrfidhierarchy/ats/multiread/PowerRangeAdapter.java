package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsanor.lib.rfid.params.MinMaxValue;

/**
 * The power gains of a reader's range, highest first, in steps of STEP (1 dB; the reader counts
 * in tenths of a dB). Each row shows the gain in dB.
 */
public class PowerRangeAdapter extends BaseAdapter {

    private static final int STEP = 10;

    private final LayoutInflater inflater;
    private final int layoutId;
    private final int[] values;

    public PowerRangeAdapter(Context context, MinMaxValue range, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        int min = range.getMin();
        int max = range.getMax();
        int count = max >= min ? (max - min) / STEP + 1 : 0;
        values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = max - i * STEP;
        }
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The gain at the given row, or -1 for a row outside the list (nothing checked).
     */
    public int getItemValue(int position) {
        if (position < 0 || position >= values.length) {
            return -1;
        }
        return values[position];
    }

    /**
     * The row whose gain is nearest to the given value.
     */
    public int getItemPosition(int value) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - value) < Math.abs(values[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        int value = values[position];
        text.setText(String.format("%.1f dB", value / 10.0f));
        return view;
    }
}
