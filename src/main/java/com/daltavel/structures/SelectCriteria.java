package com.daltavel.structures;

/**
 * @brief This structure are used by select command
 */
public class SelectCriteria {
    public int selectorIdx;//!< Mask Selector index, default 0
    public int bank;//!< 0: reserved, 1: EPC, 2: TID, 3: USR
    public int status;//!< 1: enable mask, 0: disable mask. Default:0
    public int offset;//!< Target way starting bit
    public int length;//!< Target way length bit.
    public int session;//!< Select uses session
    public int jq;//!< Select uses jq
    public int action;//!< Select uses action
    /**
     * Starts as 64 zero bytes. setValue replaces the reference with the caller's array, so the
     * length may differ.
     */
    public byte[] maskData = new byte[64];//!< The mask data, byte[0]:first byte

    public SelectCriteria() {

        selectorIdx = 0;
        bank = 0;
        status = 0;
        offset = 0;
        length = 0;
        session = 0;
        jq = 0;
        action = 0;
    }

    /**
     * Sets only status. The other ints keep Java's default of 0, and maskData stays 64 zero bytes.
     */
    public SelectCriteria(int status) {

        this.status = status;

    }

    /**
     * status comes before bank here, unlike the field order, so check argument order at call
     * sites. maskData is kept by reference.
     */
    public void setValue(int selectorIdx, int status, int bank, int offset, int length, int session, int jq, int action, byte[] maskData) {
        this.selectorIdx = selectorIdx;
        this.bank = bank;
        this.status = status;
        this.offset = offset;
        this.length = length;
        this.session = session;
        this.jq = jq;
        this.action = action;
        this.maskData = maskData;
    }
}
