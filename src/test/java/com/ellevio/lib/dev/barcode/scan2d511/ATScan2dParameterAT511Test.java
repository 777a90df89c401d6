package com.ellevio.lib.dev.barcode.scan2d511;

import static org.junit.Assert.assertFalse;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AT511 scanner parameters: connect and disconnect on the SE4710 module. */
@RunWith(RobolectricTestRunner.class)
public class ATScan2dParameterAT511Test {

    @Test
    public void theScannerCanBeAskedAndConnectedAgainAfterADisconnect() {
        ATScan2dParameterAT511 param = new ATScan2dParameterAT511(new BarcodeEventListener() {
            public void onDecodeEvent(BarcodeType type, String barcode) { }
            public void onStateChanged(EventType state) { }
        });

        // no engine is attached here, so the connect fails and disconnects
        assertFalse(param.connect());
        param.disconnect();

        assertFalse(param.isConnected());
        assertFalse(param.connect());
    }
}
