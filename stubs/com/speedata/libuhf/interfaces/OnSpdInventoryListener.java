// Stand-in for the Speedata UHF library (com.speedata.libuhf), which no package registry serves.
package com.speedata.libuhf.interfaces;

import com.speedata.libuhf.bean.SpdInventoryData;

public interface OnSpdInventoryListener {

    void getInventoryData(SpdInventoryData inventoryData);
}
