/*
 * Packs four inventory-algorithm fields into one register value and unpacks them back. StartQ,
 * MaxQ and MinQ use 4-bit fields, and TMult uses an 8-bit field starting at bit 12. The setters
 * store any int, and the range is enforced only by masking in getValue().
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.param;

import com.ellevio.lib.diagnostics.ATLog;

import java.util.Locale;

public class HstInvAlg0Param {
    private static final String TAG = HstInvAlg0Param.class.getSimpleName();

    private int mStartQ;
    private int mMaxQ;
    private int mMinQ;
    private int mTMult;

    public HstInvAlg0Param() {
        // 0x40F4 unpacks to StartQ 4, MaxQ 15, MinQ 0 and TMult 4.
        setValue(0x000040F4);
    }

    public int getStartQ() {
        return mStartQ;
    }

    public void setStartQ(int startQ) {
        mStartQ = startQ;
    }

    public int getMaxQ() {
        return mMaxQ;
    }

    public void setMaxQ(int maxQ) {
        mMaxQ = maxQ;
    }

    public int getMinQ() {
        return mMinQ;
    }

    public void setMinQ(int minQ) {
        mMinQ = minQ;
    }

    public int getTMult() {
        return mTMult;
    }

    public void setTMult(int tmult) {
        mTMult = tmult;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d, %d, %d, %d", mStartQ, mMaxQ, mMinQ, mTMult);
    }

    public int getValue() {
        int value = 0;

        try {
            // StartQ [3:0], MaxQ [7:4], MinQ [11:8], TMult [19:12]
            value |= (mStartQ & 0x0F);
            // Masks drop out-of-range bits silently; for example, a MaxQ of 18 is sent as 18 &
            // 0x0F = 2.
            value |= ((mMaxQ & 0x0F) << 4);
            value |= ((mMinQ & 0x0F) << 8);
            value |= ((mTMult & 0xFF) << 12);
        }
        catch (Exception e) {
            ATLog.e(TAG, "ERROR. getValue() - Failed to convert value [%s]", toString());
            return 0;
        }

        ATLog.i(TAG, "INFO. getValue() - [0x%08X]", value);

        return value;
    }

    public void setValue(int value) {
        try {
            // Bits above 19 are not read, so they are lost on a round trip through getValue().
            mStartQ = value & 0x0F;
            mMaxQ = (value >> 4) & 0x0F;
            mMinQ = (value >> 8) & 0x0F;
            mTMult = (value >> 12) & 0xFF;
        }
        catch (Exception e) {
            ATLog.e(TAG, "ERROR. setValue(0x%08X) - Failed to convert value [%s]", value, toString());
            return;
        }

        ATLog.i(TAG, "INFO. setValue(0x%08X) - [%s]", value, toString());
    }
}
