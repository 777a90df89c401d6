/*
 * Holds the 2-bit FlipAB inventory setting, which starts at 1, and converts it to and from a
 * register value at bits 1:0.
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.param;

import com.ellevio.lib.diagnostics.ATLog;

import java.util.Locale;

public class HstInvAlg2Param {
    private static String TAG = HstInvAlg2Param.class.getSimpleName();

    private int mFlipAB = 1;

    public int getFlipAB() {
        return mFlipAB;
    }

    public void setFlipAb(int flipAB) {
        mFlipAB = flipAB;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d", mFlipAB);
    }

    public int getValue() {
        int value = 0;

        // FlipAB [1:0]
        value |= (mFlipAB & 0x03);

        ATLog.i(TAG, "INFO. getValue() - [0x%08X]", value);

        return value;
    }

    public void setValue(int value) {
        mFlipAB = value & 0x03;

        ATLog.i(TAG, "INFO. setValue(0x%08X) - [%s]", value, toString());
    }
}
