package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.CustomGridViewAdapter2;
import ats.in.dolphinrfidhierarchy.andy.live.view.Item;

import java.util.List;

/**
 * Menu grid adapter: each Item tile shows its title (R.id.label, which the menu reads on a tap)
 * above its picture (R.id.flag), as the aviation grid does.
 */
public class CustomGridViewAdapter extends CustomGridViewAdapter2 {

    public CustomGridViewAdapter(Context context, int layoutResourceId, List<Item> data) {
        super(context, layoutResourceId, data);
    }
}
