/*
 * Holds one shared, lazily created object that carries the data of an asset being registered
 * between the screens of this package. It stores the asset's identity, its master-data names and
 * their numeric ids, its dates as plain strings, its image as both a Bitmap and a Uri, and rack
 * and cell placement for a single location and for a source and destination pair. getInstance
 * creates the object on first use and returns the same one afterwards. clearSingletonObject or
 * setmInstance(null) drops it, so the next getInstance starts again with every field at its Java
 * default. The class does no parsing, validation or cross-checking: each setter only stores its
 * argument.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.graphics.Bitmap;
import android.net.Uri;

public class SingletonClass {

    /**
     * The shared instance is null before the first getInstance call and again after
     * clearSingletonObject or setmInstance(null).
     */
    private static SingletonClass mInstance= null;

    /**
     * Dates, quantity and unit cost are kept as raw strings, so any format or numeric check has to
     * happen in the caller. Each of these starts null on a new instance.
     */
    String docPath,oldMainDate,groupMasterNm,subGroupMasterNm,assetId,divisionnm,secnm,locnm,deptnm,quantity,unitCost,categorynm,epcCode,imagePath,AssetName,serialNo,docrefnm,vendornm,manufacturernm,batchnm,strDescription,strMaintDate,strExpiryDate,strAquisationDate,strWarrantyEndDate,strWarrantyStartDate,companyName;
    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * as well as through the accessors. They start at 0.
     */
    int groupMaster,subGroupMaster,categoryType,docCount;
    /**
     * Several ids pair with a name string above, such as categoryId with categorynm or vendorId
     * with vendornm. Nothing keeps a pair in step: setting the id leaves the name as it was, and
     * the reverse.
     */
    private int categoryId,batchId,manufacturerId,vendorId,docrefNoId,divisionId,sectorId,locationId,departmentId;
    /**
     * Both flags start false on every new instance, including one created after the object is
     * cleared.
     */
    private boolean isStoreAdditionalInfo,isDefaultValueSet;

    /**
     * The setter stores the Bitmap reference itself, so the image stays reachable for as long as
     * this instance is held.
     */
    Bitmap bitmap;
    /**
     * This Uri is separate from the imagePath string. Setting one never updates the other, so
     * callers must keep the two consistent.
     */
    Uri imagpath;

    /**
     * These hold rack and cell ids and names for a single placement. They are separate from the
     * source and destination fields below.
     */
    String rackid,cellid,racknm,cellnm;
    String sourceRackid,destRackid;
    String sourceRacknm,destRacknm;
    /**
     * These are column and shelf counts for the source and destination racks. They are stored as
     * given and not checked against the rack ids.
     */
    int sourceCOLUMN_COUNT,sourceSHELF_COUNT,destCOLUMN_COUNT,destSHELF_COUNT;
    String sourceCellid,destCellid;
    String sourceCellnm,destCellnm;

    /**
     * oldMainDate is a separate field from strMaintDate. Setting either one leaves the other
     * unchanged.
     */
    public String getOldMainDate() {
        return oldMainDate;
    }

    public void setOldMainDate(String oldMainDate) {
        this.oldMainDate = oldMainDate;
    }

    /**
     * docCount is a plain stored int, starting at 0. It is not derived from docPath or any other
     * field.
     */
    public int getDocCount() {
        return docCount;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getGroupMasterNm() {
        return groupMasterNm;
    }

    public void setGroupMasterNm(String groupMasterNm) {
        this.groupMasterNm = groupMasterNm;
    }

    public String getSubGroupMasterNm() {
        return subGroupMasterNm;
    }

    public void setSubGroupMasterNm(String subGroupMasterNm) {
        this.subGroupMasterNm = subGroupMasterNm;
    }

    /**
     * On the first call, mInstance is null, so a new object is made and stored; later calls return
     * that same object. After clearSingletonObject, the next call builds a fresh object whose
     * strings are null, ints 0 and flags false. The check has no locking.
     */
    public static SingletonClass getInstance()
    {

        if(mInstance == null)
        {
            mInstance = new SingletonClass();

        }

        return mInstance;
    }

    /**
     * This only drops the static reference. Any caller that kept the earlier object still sees its
     * old values, but getInstance no longer returns them.
     */
    public static void clearSingletonObject() {
        SingletonClass.mInstance = null;
    }

    /**
     * Unlike getInstance, this returns the current field as it is and gives null instead of
     * creating an object.
     */
    public static SingletonClass getmInstance() {
        return mInstance;
    }

    /**
     * This replaces the shared object with any instance the caller supplies. Passing null behaves
     * like clearSingletonObject.
     */
    public static void setmInstance(SingletonClass mInstance) {
        SingletonClass.mInstance = mInstance;
    }

    public int getGroupMaster() {
        return groupMaster;
    }

    public void setGroupMaster(int groupMaster) {
        this.groupMaster = groupMaster;
    }

    public int getSubGroupMaster() {
        return subGroupMaster;
    }

    public void setSubGroupMaster(int subGroupMaster) {
        this.subGroupMaster = subGroupMaster;
    }

    public Uri getImagpath() {
        return imagpath;
    }

    public void setImagpath(Uri imagpath) {
        this.imagpath = imagpath;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * categoryType is a separate int from categoryId. The two are stored independently.
     */
    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getEpcCode() {
        return epcCode;
    }

    public void setEpcCode(String epcCode) {
        this.epcCode = epcCode;
    }

    /**
     * This returns the same Bitmap object that was last passed to setBitmap, or null if none was
     * set.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getCategorynm() {
        return categorynm;
    }

    public void setCategorynm(String categorynm) {
        this.categorynm = categorynm;
    }

    public String getBatchnm() {
        return batchnm;
    }

    public void setBatchnm(String batchnm) {
        this.batchnm = batchnm;
    }

    public String getManufacturernm() {
        return manufacturernm;
    }

    public void setManufacturernm(String manufacturernm) {
        this.manufacturernm = manufacturernm;
    }

    public String getVendornm() {
        return vendornm;
    }

    public void setVendornm(String vendornm) {
        this.vendornm = vendornm;
    }

    public String getDocrefnm() {
        return docrefnm;
    }

    public void setDocrefnm(String docrefnm) {
        this.docrefnm = docrefnm;
    }

    public String getDivisionnm() {
        return divisionnm;
    }

    public void setDivisionnm(String divisionnm) {
        this.divisionnm = divisionnm;
    }

    public String getSecnm() {
        return secnm;
    }

    public void setSecnm(String secnm) {
        this.secnm = secnm;
    }

    public String getLocnm() {
        return locnm;
    }

    public void setLocnm(String locnm) {
        this.locnm = locnm;
    }

    public String getDeptnm() {
        return deptnm;
    }

    public void setDeptnm(String deptnm) {
        this.deptnm = deptnm;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStrWarrantyStartDate() {
        return strWarrantyStartDate;
    }

    public void setStrWarrantyStartDate(String strWarrantyStartDate) {
        this.strWarrantyStartDate = strWarrantyStartDate;
    }

    public String getStrWarrantyEndDate() {
        return strWarrantyEndDate;
    }

    public void setStrWarrantyEndDate(String strWarrantyEndDate) {
        this.strWarrantyEndDate = strWarrantyEndDate;
    }

    public String getStrAquisationDate() {
        return strAquisationDate;
    }

    public void setStrAquisationDate(String strAquisationDate) {
        this.strAquisationDate = strAquisationDate;
    }

    public String getStrExpiryDate() {
        return strExpiryDate;
    }

    public void setStrExpiryDate(String strExpiryDate) {
        this.strExpiryDate = strExpiryDate;
    }

    public String getStrMaintDate() {
        return strMaintDate;
    }

    public void setStrMaintDate(String strMaintDate) {
        this.strMaintDate = strMaintDate;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    /**
     * The accessor follows the isX/setX boolean naming, so the field isStoreAdditionalInfo is read
     * through isStoreAdditionalInfo() and written through setStoreAdditionalInfo.
     */
    public boolean isStoreAdditionalInfo() {
        return isStoreAdditionalInfo;
    }

    public void setStoreAdditionalInfo(boolean storeAdditionalInfo) {
        isStoreAdditionalInfo = storeAdditionalInfo;
    }

    /**
     * The backing field is AssetName with a capital A. The setter assigns it without this., which
     * works because the parameter name assetName differs in case.
     */
    public String getAssetName()
    {
        return AssetName;
    }

    public void setAssetName(String assetName)
    {
        AssetName = assetName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getDocrefNoId() {
        return docrefNoId;
    }

    public void setDocrefNoId(int docrefNoId) {
        this.docrefNoId = docrefNoId;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public int getSectorId() {
        return sectorId;
    }

    public void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * This starts false and only becomes true through setDefaultValueSet; nothing in this class
     * sets it on its own.
     */
    public boolean isDefaultValueSet() {
        return isDefaultValueSet;
    }

    public void setDefaultValueSet(boolean defaultValueSet) {
        isDefaultValueSet = defaultValueSet;
    }

    public String getRackid() {
        return rackid;
    }

    public void setRackid(String rackid) {
        this.rackid = rackid;
    }

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public String getRacknm() {
        return racknm;
    }

    public void setRacknm(String racknm) {
        this.racknm = racknm;
    }

    public String getCellnm() {
        return cellnm;
    }

    public void setCellnm(String cellnm) {
        this.cellnm = cellnm;
    }

    public String getSourceRackid() {
        return sourceRackid;
    }

    public void setSourceRackid(String sourceRackid) {
        this.sourceRackid = sourceRackid;
    }

    public String getDestRackid() {
        return destRackid;
    }

    public void setDestRackid(String destRackid) {
        this.destRackid = destRackid;
    }

    public String getSourceRacknm() {
        return sourceRacknm;
    }

    public void setSourceRacknm(String sourceRacknm) {
        this.sourceRacknm = sourceRacknm;
    }

    public String getDestRacknm() {
        return destRacknm;
    }

    public void setDestRacknm(String destRacknm) {
        this.destRacknm = destRacknm;
    }

    /**
     * These counts default to 0 until set, so a 0 can mean either "not yet set" or a real zero.
     */
    public int getSourceCOLUMN_COUNT() {
        return sourceCOLUMN_COUNT;
    }

    public void setSourceCOLUMN_COUNT(int sourceCOLUMN_COUNT) {
        this.sourceCOLUMN_COUNT = sourceCOLUMN_COUNT;
    }

    public int getSourceSHELF_COUNT() {
        return sourceSHELF_COUNT;
    }

    public void setSourceSHELF_COUNT(int sourceSHELF_COUNT) {
        this.sourceSHELF_COUNT = sourceSHELF_COUNT;
    }

    public int getDestCOLUMN_COUNT() {
        return destCOLUMN_COUNT;
    }

    public void setDestCOLUMN_COUNT(int destCOLUMN_COUNT) {
        this.destCOLUMN_COUNT = destCOLUMN_COUNT;
    }

    public int getDestSHELF_COUNT() {
        return destSHELF_COUNT;
    }

    public void setDestSHELF_COUNT(int destSHELF_COUNT) {
        this.destSHELF_COUNT = destSHELF_COUNT;
    }

    /**
     * The source and destination cell ids are stored apart from cellid. Moving a value between
     * them is left to the caller.
     */
    public String getSourceCellid() {
        return sourceCellid;
    }

    public void setSourceCellid(String sourceCellid) {
        this.sourceCellid = sourceCellid;
    }

    public String getDestCellid() {
        return destCellid;
    }

    public void setDestCellid(String destCellid) {
        this.destCellid = destCellid;
    }

    public String getSourceCellnm() {
        return sourceCellnm;
    }

    public void setSourceCellnm(String sourceCellnm) {
        this.sourceCellnm = sourceCellnm;
    }

    public String getDestCellnm() {
        return destCellnm;
    }

    public void setDestCellnm(String destCellnm) {
        this.destCellnm = destCellnm;
    }


    /**
     * serialNo is held as a string like the other text fields and starts null.
     */
    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
