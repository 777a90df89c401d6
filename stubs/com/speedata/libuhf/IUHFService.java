// Stand-in for the Speedata UHF library (com.speedata.libuhf), which no package registry serves.
package com.speedata.libuhf;

import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

public interface IUHFService {

    int openDev();

    void setOnInventoryListener(OnSpdInventoryListener listener);

    int selectCard(int bank, String data, boolean mFlag);

    void inventoryStart();

    void inventoryStop();
}
