package com.nordalio.api;

import static org.junit.Assert.assertEquals;

import com.nordalio.api.UgiRfidConfiguration.MemoryBank;

import org.junit.Test;

import java.lang.reflect.Field;

/** Configuring a read of the RFMicron Magnus sensor value and on-chip RSSI. */
public class UgiRfMicronTest {

    @Test
    public void withoutAnRssiLimitTheOnChipRssiIsStillRead() throws Exception {
        UgiRfidConfiguration config = UgiRfMicron.configToReadMagnusSensorValue(UgiRfidConfiguration.INVENTORY_DISTANCE,
                UgiRfMicron.MagnusModels.Model402, UgiRfMicron.RssiLimitTypes.None, 0);

        // getMagnusOnChipRssi returns the second per-read location: Reserved word 13 on a 402
        assertEquals(2, get(config, "detailedPerReadNumReads"));
        assertEquals(MemoryBank.Reserved, get(config, "detailedPerReadMemoryBank2"));
        assertEquals(13, get(config, "detailedPerReadWordOffset2"));
    }

    private static Object get(UgiRfidConfiguration config, String name) throws Exception {
        Field f = UgiRfidConfiguration.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(config);
    }
}
