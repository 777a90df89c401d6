// Stand-in for the Chainway device API (com.rscja.deviceapi), which no package registry serves.
// The built-in UART UHF module of newer Chainway handhelds. This build has no such module:
// init() fails, inventory cannot start, and no tag is ever buffered.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.exception.ConfigurationException;

public class RFIDWithUHFUART {

    private static RFIDWithUHFUART instance;

    public static synchronized RFIDWithUHFUART getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new RFIDWithUHFUART();
        }
        return instance;
    }

    public boolean init() {
        return false;
    }

    public boolean startInventoryTag() {
        return false;
    }

    public boolean stopInventory() {
        return false;
    }

    /**
     * Returns null: no tag is buffered.
     */
    public UHFTAGInfo readTagFromBuffer() {
        return null;
    }
}
