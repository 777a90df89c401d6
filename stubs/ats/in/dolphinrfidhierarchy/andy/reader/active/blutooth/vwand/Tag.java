// Stand-in for the vWand Bluetooth NFC reader's command layer, which is not in the repo.
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand;

public class Tag {

    private final byte[] uid;

    public Tag(byte[] uid) {
        this.uid = uid;
    }

    public byte[] get_uid() {
        return uid;
    }
}
