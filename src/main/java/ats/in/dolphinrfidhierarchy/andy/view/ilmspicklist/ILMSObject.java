package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One pick-list line from ILMS_PICK_LIST: row id, demand number, item code and description,
 * location marking, issued quantity and stock on the ground. The items picked for it are kept in
 * childs, and hashMap maps each picked ASSETID to its index in childs; both start empty.
 */
public class ILMSObject {

    String rowid;
    String demandno;
    String itemcode;
    String desc;
    String location;
    String qty;
    String stock;

    private ArrayList<ILMSRFObject> childs = new ArrayList<ILMSRFObject>();
    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getDemandno() {
        return demandno;
    }

    public void setDemandno(String demandno) {
        this.demandno = demandno;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public ArrayList<ILMSRFObject> getChilds() {
        return childs;
    }

    public HashMap<String, Integer> getHashMap() {
        return hashMap;
    }
}
