// Stand-in for the MINI-ME USB reader's command layer (its own MTI command set), which is not in the repo.
// It sends nothing to the reader: every command reports failure (setCmd returns false), as an absent
// or silent reader does, and no tag is ever reported.
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

public class CMD_FwAccess {

    public static class RFID_MacReadOemData extends MtiCmd {

        public RFID_MacReadOemData(DolphinLiteApplication usbCommunication) {
            super(usbCommunication);
        }

        /** Reads one OEM data byte at the given address. */
        public boolean setCmd(int address) {
            return false;
        }

        public byte getData() {
            return 0;
        }
    }
}
