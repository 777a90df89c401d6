package ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection;

import java.util.ArrayList;

/**
 * The inventory list, capped at MAX_LIMIT entries. Once full, add refuses further items and
 * returns false, so positions already stored (DolphinLiteApplication.inventoryList) stay valid.
 */
public class MaxLimitArrayList extends ArrayList<InventoryListItem> {

    public static final int MAX_LIMIT = 30000;

    @Override
    public boolean add(InventoryListItem item) {
        if (size() >= MAX_LIMIT) {
            return false;
        }
        return super.add(item);
    }
}
