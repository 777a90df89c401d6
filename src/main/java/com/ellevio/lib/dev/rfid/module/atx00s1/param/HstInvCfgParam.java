/*
 * Packs inventory configuration into a register value: a 6-bit algorithm number, an 8-bit
 * match-repeat count, and two flags at bits 14 and 15. getValue() builds the value from the
 * fields, and setValue() splits a value back into them. The setters accept any value; masking
 * happens only in getValue().
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.param;

import com.ellevio.lib.diagnostics.ATLog;

import java.util.Locale;

public class HstInvCfgParam {
    
    /***********************************************************************
     * Constants
     ***********************************************************************/	
    
    private static final String TAG = HstInvCfgParam.class.getSimpleName();
    
    private int mAlgorithm;
    private int mMatchRep;
    private boolean mIsAutoSel;
    private boolean mIsDisable;

    public HstInvCfgParam() {
        setValue(0x00000001);

        // These assignments run after setValue(0x00000001) and give the same result as it:
        // algorithm 1, match-repeat 0, both flags off.
        mAlgorithm = 1;
        mMatchRep = 0;
        mIsAutoSel = false;
        mIsDisable = false;
    }

    public int getAlgorithm() {
        return mAlgorithm;
    }

    public void setAlgorithm(int algorithm) {
        mAlgorithm = algorithm;
    }

    public int getMatchRep() {
        return mMatchRep;
    }
    
    public void setMatchRep(int nMatchRep) {
        mMatchRep = nMatchRep;
    }
    
    public boolean isAutoSel() {
        return mIsAutoSel;
    }
    
    public void setAutoSel(boolean bAutoSel) {
        mIsAutoSel = bAutoSel;
    }
    
    public boolean isDisable() {
        return mIsDisable;
    }
    
    public void setDisable(boolean bDisable) {
        mIsDisable = bDisable;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d, %d, %s, %s", mAlgorithm, mMatchRep, mIsAutoSel, mIsDisable);
    }

    public int getValue() {
        int value = 0;

        try {
            // Algorithm [5:0], MatchRep [13:6], AutoSel [14], Disable [15]
            value |= (mAlgorithm & 0x3F);
            value |= ((mMatchRep & 0xFF) << 6);
            value |= (mIsAutoSel ? 1 : 0) << 14;
            value |= (mIsDisable ? 1 : 0) << 15;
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
            mAlgorithm = value & 0x3F;
            mMatchRep = (value >> 6) & 0xFF;
            // Each flag is true when its single bit is set; bits above 15 are ignored.
            mIsAutoSel = ((value >> 14) & 0x01) > 0;
            mIsDisable = ((value >> 15) & 0x01) > 0;
        }
        catch (Exception e) {
            ATLog.e(TAG, "ERROR. setValue(0x%08X) - Failed to convert value [%s]", value, toString());
            return;
        }

        ATLog.i(TAG, "INFO. setValue(0x%08X) - [%s]", value, toString());
    }
}
