// Stand-in for the Chainway device API (com.rscja.deviceapi), which no package registry serves.
// The built-in UHF module of older Chainway handhelds. This build has no such module: init()
// fails, every operation reports failure, and no tag is ever buffered.
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.SimpleRFIDEntity;
import com.rscja.deviceapi.exception.ConfigurationException;

public class RFIDWithUHF {

    private static RFIDWithUHF instance;

    public enum BankEnum {
        USER, TID
    }

    public static synchronized RFIDWithUHF getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new RFIDWithUHF();
        }
        return instance;
    }

    public boolean init() {
        return false;
    }

    public boolean free() {
        return true;
    }

    public boolean startInventoryTag(int flagAnti, int initQ) {
        return false;
    }

    public boolean stopInventory() {
        return false;
    }

    /**
     * Returns null: no tag is buffered.
     */
    public String[] readTagFromBuffer() {
        return null;
    }

    /**
     * Returns null: the read fails without a module.
     */
    public SimpleRFIDEntity readData(String accessPwd, BankEnum bank, int ptr, int cnt) {
        return null;
    }

    /**
     * Returns null: the read fails without a module.
     */
    public String readData(String accessPwd, BankEnum bank, int ptr, int cnt, String epc) {
        return null;
    }

    /**
     * Returns false: the write fails without a module.
     */
    public boolean writeData_Ex(String accessPwd, BankEnum bank, int ptr, int cnt, String data, String epc) {
        return false;
    }

    public boolean setPower(int power) {
        return false;
    }

    /**
     * Returns -1: the power cannot be read without a module.
     */
    public int getPower() {
        return -1;
    }
}
