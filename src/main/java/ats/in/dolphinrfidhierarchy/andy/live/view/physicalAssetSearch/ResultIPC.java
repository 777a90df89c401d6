package ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch;

import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.UserModel;

import java.util.ArrayList;

/**
 * Storage Wrapper, to pass large data locally.
 */
public class ResultIPC {
    private static ResultIPC instance = null;
    /**
     * One counter is shared by both setters, so storing either kind of data makes every older id
     * stale. Example: setLargeData returns 1, then setUserModels returns 2, and getLargeData(1)
     * returns null.
     */
    private int sync = 0;//Unique Id
    private ArrayList<AssetDetailsForIssueReceive> largeData;
    ArrayList<UserModel> userModels;

    /**
     * Returns Singleton Instance
     *
     * @return the shared instance
     */
    public synchronized static ResultIPC get() {
        if (instance == null)
            instance = new ResultIPC();
        return instance;
    }

    /**
     * Sets Large Data to Memory
     *
     * @param largeData
     * @return block id
     */
    public int setLargeData(ArrayList<AssetDetailsForIssueReceive> largeData) {
        this.largeData = largeData;
        sync++;
        return sync;
    }

    /**
     * Gets Large Data from Memory
     *
     * @param id block id
     * @return the stored data, or null if the id is not the latest block id
     */
    public ArrayList<AssetDetailsForIssueReceive> getLargeData(int id) {
        // Reading does not clear the data, so the same id can be read again until the next set.
        return id == sync ? largeData : null;
    }

    public ArrayList<UserModel> getUserModels(int id) {
        return id == sync ? userModels : null;
    }

    public int setUserModels(ArrayList<UserModel> userModels) {
        this.userModels = userModels;
        sync++;
        return sync;
    }
}
