/*
 * Holds one external reader's settings in memory and writes most changes through to stored
 * preferences via PreferenceConnector. The constructor only assigns fields, so building an object
 * from values already loaded from preferences writes nothing back. Each persisting setter updates
 * its field first, then picks a preference key from READER_ID: reader 1 and reader 2 each have
 * their own keys, and any other ID changes only the field. Because the key is chosen at call time,
 * set READER_ID before the other setters if you want values stored under the new reader's keys.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

public class AstraExReader {

    /**
     * Selects the preference key set used by every persisting setter; only the values 1 and 2 map
     * to keys.
     */
    int READER_ID;

    /**
     * Flag stored as an int where 1 means on; when persisted, the value is turned into a boolean
     * that is true only for exactly 1.
     */
    int ENABLED;
    /**
     * Connection state lives only in memory: its setter writes no preference.
     */
    int CONNECTED;
    int AUTOCONNECT_ON_DEVICE_RESTART;
    int AUTOCONNECT_ON_APP_RESTART;

    /**
     * Four per-reader integers for channel 1, each persisted under a key that holds the reader
     * number and field name, for example ASHTRA_EX1_OP1CH1 for reader 1.
     */
    int OP1CH1;
    int OP2CH1;
    int OP3CH1;
    int OP4CH1;

    /**
     * Channel 2 counterparts of the four values above, persisted the same way, for example
     * ASHTRA_EX2_OP3CH2 for reader 2.
     */
    int OP1CH2;
    int OP2CH2;
    int OP3CH2;
    int OP4CH2;

    /**
     * Per-channel durations, stored and persisted exactly as given, with no range check.
     */
    int CH1_OP_DURATION;
    int CH2_OP_DURATION;

    String READER_NAME;
    String READER_IP;

    /**
     * Passed to every PreferenceConnector write and handed back by getContext.
     */
    Context context;

    /**
     * The argument order matters: autoconnect1 fills the device-restart flag and autoconnect2
     * fills the app-restart flag, and nothing is written to preferences here.
     */
    public AstraExReader(Context ctx, int readerID, int enabled, int connected, int autoconnect1, int autoconnect2, int OP1CH1, int OP2CH1, int OP3CH1, int OP4CH1, int OP1CH2, int OP2CH2, int OP3CH2, int OP4CH2, int CH1_OP_DURATION, int CH2_OP_DURATION, String READER_NAME, String READER_IP) {
        this.READER_ID = readerID;
        this.ENABLED = enabled;
        this.CONNECTED = connected;
        this.AUTOCONNECT_ON_DEVICE_RESTART = autoconnect1;
        this.AUTOCONNECT_ON_APP_RESTART = autoconnect2;
        this.OP1CH1 = OP1CH1;
        this.OP2CH1 = OP2CH1;
        this.OP3CH1 = OP3CH1;
        this.OP4CH1 = OP4CH1;
        this.OP1CH2 = OP1CH2;
        this.OP2CH2 = OP2CH2;
        this.OP3CH2 = OP3CH2;
        this.OP4CH2 = OP4CH2;
        this.CH1_OP_DURATION = CH1_OP_DURATION;
        this.CH2_OP_DURATION = CH2_OP_DURATION;
        this.READER_NAME = READER_NAME;
        this.READER_IP = READER_IP;
        this.context = ctx;
    }

    public int getREADER_ID() {
        return READER_ID;
    }

    /**
     * Only the field changes; values already stored under the old ID's keys are neither moved nor
     * rewritten.
     */
    public void setREADER_ID(int READER_ID) {
        this.READER_ID = READER_ID;
    }

    public int getENABLED() {
        return ENABLED;
    }

    /**
     * For example, setENABLED(1) on reader 2 stores true under ASHTRA_EX_READER_ENABLED2.
     * setENABLED(2) stores false, while the field and getENABLED still return 2.
     */
    public void setENABLED(int ENABLED) {
        this.ENABLED = ENABLED;
        // The switch has no default case, so for a reader ID of 0 or 3 this method only updates
        // the field.
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeBoolean(context, "ASHTRA_EX_READER_ENABLED1", ENABLED == 1);
                break;
            case 2:
                PreferenceConnector.writeBoolean(context, "ASHTRA_EX_READER_ENABLED2", ENABLED == 1);
                break;
        }
    }

    public int getCONNECTED() {
        return CONNECTED;
    }

    /**
     * Unlike the other settings, this value is not written to preferences by this class.
     */
    public void setCONNECTED(int CONNECTED) {
        this.CONNECTED = CONNECTED;
    }

    public int getAUTOCONNECT_ON_DEVICE_RESTART() {
        return AUTOCONNECT_ON_DEVICE_RESTART;
    }

    /**
     * Follows the same pattern as setENABLED: exactly 1 is stored as true, and any other value is
     * stored as false under the reader's device-restart key.
     */
    public void setAUTOCONNECT_ON_DEVICE_RESTART(int AUTOCONNECT_ON_DEVICE_RESTART) {
        this.AUTOCONNECT_ON_DEVICE_RESTART = AUTOCONNECT_ON_DEVICE_RESTART;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeBoolean(context, "AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART1",
                        AUTOCONNECT_ON_DEVICE_RESTART == 1);
                break;
            case 2:
                PreferenceConnector.writeBoolean(context, "AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART2",
                        AUTOCONNECT_ON_DEVICE_RESTART == 1);
                break;
        }
    }

    public int getAUTOCONNECT_ON_APP_RESTART() {
        return AUTOCONNECT_ON_APP_RESTART;
    }

    /**
     * Stored as a boolean under the app-restart key for reader 1 or 2; any value other than 1
     * becomes false.
     */
    public void setAUTOCONNECT_ON_APP_RESTART(int AUTOCONNECT_ON_APP_RESTART) {
        this.AUTOCONNECT_ON_APP_RESTART = AUTOCONNECT_ON_APP_RESTART;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeBoolean(context, "AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART1",
                        AUTOCONNECT_ON_APP_RESTART == 1);
                break;
            case 2:
                PreferenceConnector.writeBoolean(context, "AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART2",
                        AUTOCONNECT_ON_APP_RESTART == 1);
                break;
        }
    }

    /**
     * The raw int is persisted, not a boolean, so any integer the caller passes is kept as is in
     * both the field and the preference.
     */
    public void setOP1CH1(int OP1CH1) {
        this.OP1CH1 = OP1CH1;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP1CH1", (OP1CH1));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP1CH1", (OP1CH1));
                break;
        }
    }

    public void setOP2CH1(int OP2CH1) {
        this.OP2CH1 = OP2CH1;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP2CH1", (OP2CH1));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP2CH1", (OP2CH1));
                break;
        }
    }

    public void setOP3CH1(int OP3CH1) {
        this.OP3CH1 = OP3CH1;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP3CH1", (OP3CH1));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP3CH1", (OP3CH1));
                break;
        }
    }

    public void setOP4CH1(int OP4CH1) {
        this.OP4CH1 = OP4CH1;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP4CH1", (OP4CH1));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP4CH1", (OP4CH1));
                break;
        }
    }

    /**
     * Channel 2 keys follow the channel 1 pattern with CH2 in place of CH1, for example
     * ASHTRA_EX1_OP1CH2 for reader 1.
     */
    public void setOP1CH2(int OP1CH2) {
        this.OP1CH2 = OP1CH2;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP1CH2", (OP1CH2));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP1CH2", (OP1CH2));
                break;
        }
    }

    public void setOP2CH2(int OP2CH2) {
        this.OP2CH2 = OP2CH2;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP2CH2", (OP2CH2));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP2CH2", (OP2CH2));
                break;
        }
    }

    public void setOP3CH2(int OP3CH2) {
        this.OP3CH2 = OP3CH2;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP3CH2", (OP3CH2));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP3CH2", (OP3CH2));
                break;
        }
    }

    public void setOP4CH2(int OP4CH2) {
        this.OP4CH2 = OP4CH2;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_OP4CH2", (OP4CH2));
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_OP4CH2", (OP4CH2));
                break;
        }
    }

    /**
     * Duration keys put the reader number after EX, as in ASHTRA_EX2_READER_CH1_OP_DURATION for
     * reader 2.
     */
    public void setCH1_OP_DURATION(int CH1_OP_DURATION) {
        this.CH1_OP_DURATION = CH1_OP_DURATION;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_READER_CH1_OP_DURATION",
                        CH1_OP_DURATION);
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_READER_CH1_OP_DURATION",
                        CH1_OP_DURATION);
                break;
        }
    }

    public void setCH2_OP_DURATION(int CH2_OP_DURATION) {
        this.CH2_OP_DURATION = CH2_OP_DURATION;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX1_READER_CH2_OP_DURATION",
                        CH2_OP_DURATION);
                break;
            case 2:
                PreferenceConnector.writeInteger(context, "ASHTRA_EX2_READER_CH2_OP_DURATION",
                        CH2_OP_DURATION);
                break;
        }
    }

    /**
     * Unlike the OP keys, the name keys end with the reader number, as in ASHTRA_EX_NAME1 for
     * reader 1.
     */
    public void setREADER_NAME(String READER_NAME) {
        this.READER_NAME = READER_NAME;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeString(context, "ASHTRA_EX_NAME1", this.READER_NAME);
                break;
            case 2:
                PreferenceConnector.writeString(context, "ASHTRA_EX_NAME2", this.READER_NAME);
                break;
        }
    }

    public String getREADER_NAME() {
        return READER_NAME;
    }

    public String getREADER_IP() {
        return READER_IP;
    }

    /**
     * The address string is stored exactly as given, with no format check, under
     * ASHTRA_EX_READER_IP1 or ASHTRA_EX_READER_IP2.
     */
    public void setREADER_IP(String READER_IP) {
        this.READER_IP = READER_IP;
        switch (READER_ID) {
            case 1:
                PreferenceConnector.writeString(context, "ASHTRA_EX_READER_IP1", this.READER_IP);
                break;
            case 2:
                PreferenceConnector.writeString(context, "ASHTRA_EX_READER_IP2", this.READER_IP);
                break;
        }
    }

    public int getOP1CH1() {
        return OP1CH1;
    }

    public int getOP2CH1() {
        return OP2CH1;
    }

    public int getOP3CH1() {
        return OP3CH1;
    }

    public int getOP4CH1() {
        return OP4CH1;
    }

    public int getOP1CH2() {
        return OP1CH2;
    }

    public int getOP2CH2() {
        return OP2CH2;
    }

    public int getOP3CH2() {
        return OP3CH2;
    }

    public int getOP4CH2() {
        return OP4CH2;
    }

    public int getCH1_OP_DURATION() {
        return CH1_OP_DURATION;
    }

    public int getCH2_OP_DURATION() {
        return CH2_OP_DURATION;
    }

    /**
     * Returns the context given to the constructor, which is the same one the persisting setters
     * write through.
     */
    public Context getContext() {
        return context;
    }
}
