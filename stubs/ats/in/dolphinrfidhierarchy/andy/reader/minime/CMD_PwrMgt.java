// Stand-in for the MINI-ME USB reader's command layer (its own MTI command set), which is not in the repo.
// It sends nothing to the reader: every command reports failure (setCmd returns false), as an absent
// or silent reader does, and no tag is ever reported.
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

public class CMD_PwrMgt {

    public enum PowerState {
        Sleep
    }

    public static class RFID_PowerEnterPowerState extends MtiCmd {

        public RFID_PowerEnterPowerState(DolphinLiteApplication usbCommunication) {
            super(usbCommunication);
        }

        public boolean setCmd(PowerState state) {
            return false;
        }
    }
}
