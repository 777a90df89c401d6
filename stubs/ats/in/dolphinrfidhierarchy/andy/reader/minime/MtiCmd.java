// Stand-in for the MINI-ME USB reader's command layer (its own MTI command set), which is not in the repo.
// It sends nothing to the reader: every command reports failure (setCmd returns false), as an absent
// or silent reader does, and no tag is ever reported.
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

public abstract class MtiCmd {

    protected final DolphinLiteApplication mUsbCommunication;

    protected MtiCmd(DolphinLiteApplication usbCommunication) {
        mUsbCommunication = usbCommunication;
    }
}
