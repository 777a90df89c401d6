/*
 * Converts query configuration between three enum fields (target, session and selection) and a
 * register value. Target sits at bit 4, session at bits 6:5 and selection at bits 8:7. getValue()
 * takes each enum's numeric value through its getValue() and shifts it into place. setValue()
 * extracts the bit fields and maps them back through each enum's valueOf(int).
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.param;

import com.ellevio.lib.dev.rfid.module.atx00s1.type.HstQueryCfgSel;
import com.ellevio.lib.dev.rfid.module.atx00s1.type.HstQueryCfgSession;
import com.ellevio.lib.dev.rfid.module.atx00s1.type.HstQueryCfgTarget;
import com.ellevio.lib.diagnostics.ATLog;

import java.util.Locale;

public class HstQueryCfgParam {
    
    /***********************************************************************
     * Constants
     ***********************************************************************/	
    
    private static final String TAG = HstQueryCfgParam.class.getSimpleName();
    
    private HstQueryCfgTarget mTarget;
    private HstQueryCfgSession mSession;
    private HstQueryCfgSel mSel;

    public HstQueryCfgParam() {
        // 0x000000C0 splits into target 0, session 2 and selection 1. The assignments that follow
        // then set the starting fields to A, S2 and All.
        setValue(0x000000C0);

        mTarget = HstQueryCfgTarget.A;
        mSession = HstQueryCfgSession.S2;
        mSel = HstQueryCfgSel.All;
    }

    public HstQueryCfgTarget getTarget() {
        return mTarget;
    }
    
    public void setTarget(HstQueryCfgTarget target) {
        mTarget = target;
    }

    public HstQueryCfgSession getSession() {
        return mSession;
    }
    
    public void setSession(HstQueryCfgSession session) {
        mSession = session;
    }
    
    public HstQueryCfgSel getSel() {
        return mSel;
    }
    
    public void setSel(HstQueryCfgSel sel) {
        mSel = sel;
    }
    
    @Override
    public String toString() {
        return String.format(Locale.US, "%s, %s, %s", mTarget, mSession, mSel);
    }

    public int getValue() {
        int value = 0;

        try {
            // Target [4], Session [6:5], Sel [8:7]
            value |= ((mTarget.getValue() & 0x01) << 4);
            value |= ((mSession.getValue() & 0x03) << 5);
            value |= ((mSel.getValue() & 0x03) << 7);
        }
        catch (Exception e) {
            ATLog.e(TAG, "ERROR. getValue() - Failed to convert value [%s]", toString());
            return 0;
        }

        ATLog.i(TAG, "INFO. getValue() - [0x%08X]", value);

        return value;        
    }

    public void setValue(int value) {
        int nTarget = (value >> 4) & 0x01;
        int nSession = (value >> 5) & 0x03;
        int nSel = (value >> 7) & 0x03;

        try {
            // If one valueOf call throws, the fields assigned before it keep their new values and
            // the later ones keep their old values; the failure is only logged.
            mTarget = HstQueryCfgTarget.valueOf(nTarget);
            mSession = HstQueryCfgSession.valueOf(nSession);
            mSel = HstQueryCfgSel.valueOf(nSel);
        }
        catch (Exception e) {
            ATLog.e(TAG, "ERROR. setValue(0x%08X) - Failed to convert value [%s]", value, toString());
            return;
        }

        ATLog.i(TAG, "INFO. setValue(0x%08X) - [%s]", value, toString());
    }
}
