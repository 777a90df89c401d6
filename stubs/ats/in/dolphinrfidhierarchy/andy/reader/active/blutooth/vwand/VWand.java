// Stand-in for the vWand Bluetooth NFC reader's command layer, which is not in the repo.
// No vWand is connected: a card detection waits briefly and finds no card.
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand;

public class VWand {

    private static final long DETECT_TIMEOUT_MS = 500;
    private static VWand instance;

    public static synchronized VWand getInstance() {
        if (instance == null) {
            instance = new VWand();
        }
        return instance;
    }

    public void startvWand() throws Exception {
    }

    /** Waits for a card; returns null when none is detected. */
    public Tag startDetectCard() throws Exception {
        Thread.sleep(DETECT_TIMEOUT_MS);
        return null;
    }

    public void disconnect() throws Exception {
    }
}
