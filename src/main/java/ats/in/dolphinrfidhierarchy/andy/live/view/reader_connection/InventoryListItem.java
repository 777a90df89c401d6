package ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection;

/**
 * One tag of the Zebra inventory list: its id, how often it was seen and the optional fields the
 * inventory settings switch on (memory bank data, PC, phase, channel index, RSSI), kept as text.
 */
public class InventoryListItem {

    private String tagID;
    private int count;
    private String memoryBank;
    private String memoryBankData;
    private String PC;
    private String phase;
    private String channelIndex;
    private String RSSI;

    public InventoryListItem(String tagID, int count, String memoryBank, String memoryBankData,
                             String PC, String phase, String channelIndex, String RSSI) {
        this.tagID = tagID;
        this.count = count;
        this.memoryBank = memoryBank;
        this.memoryBankData = memoryBankData;
        this.PC = PC;
        this.phase = phase;
        this.channelIndex = channelIndex;
        this.RSSI = RSSI;
    }

    public String getTagID() {
        return tagID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMemoryBank() {
        return memoryBank;
    }

    public String getMemoryBankData() {
        return memoryBankData;
    }

    public String getPC() {
        return PC;
    }

    public void setPC(String PC) {
        this.PC = PC;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getRSSI() {
        return RSSI;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }
}
