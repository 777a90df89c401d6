// Stand-in for com.dotel.rfid.MaskActivity of the DOTEL reader SDK, which no package registry serves.
// Only its static select-mask state, which the app reads and clears.
package com.dotel.rfid;

public class MaskActivity {

    public static boolean UseMask = false;
    public static int Type = 0;

    private static SelectMask selectMask = new SelectMask();

    public static SelectMask getSelectMask() {
        return selectMask;
    }

    public static void clearSelectMask() {
        selectMask = new SelectMask();
    }

    public static class SelectMask {
        public int Bank;
    }
}
