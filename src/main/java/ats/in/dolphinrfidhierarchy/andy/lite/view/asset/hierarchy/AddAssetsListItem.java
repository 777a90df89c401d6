/*
 * Holds one asset record as plain mutable properties, all strings apart from a selection flag,
 * read and written only through matching getter and setter pairs. No method checks, parses or
 * converts a value, so a setter stores null, blank or non-numeric text as given and the getter
 * returns it unchanged. Fields differ in their starting value: some begin as empty strings, others
 * as null, and the flag begins true, so a caller reading an item it never filled must handle both
 * cases.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

public class AddAssetsListItem
{
	
	/**
	 * The fields from here through serialNO start as empty strings, so their getters return an
	 * empty string rather than null on an item whose setters were never called.
	 */
	private String assetId = "";
	private String groupId = "";
	private String groupName = "";
	private String subGroupName = "";
	private String subGroupId = "";
	private String assetName = "";
	private String epcCode = "";
	private String category = "";
	private String date = "";
	private String rackID = "";
	private String rackName = "";
	private String columnID = "";
	private String columnName = "";
	/**
	 * quantity is a separate field from quant below; setting one leaves the other as it was, so a
	 * caller must read back the same one it wrote.
	 */
	private String quantity = "";
	private String batchLotNo = "";
	private String manufacture = "";
	private String vndor = "";
	private String docRefNo = "";
	private String serialNO = "";
	/**
	 * From here through depatmentNm no initialiser is given, so each getter returns null until its
	 * setter is called, and code that compares or trims these values needs a null check that the
	 * earlier fields do not.
	 */
	private String unitCost;
	private String quant;
	/**
	 * The date fields are plain strings with no enforced format, so any parsing, comparison or
	 * ordering of them is left to whoever reads them.
	 */
	private String wrntstDt;
	private String wrntedDt;
	private String acquisitionDt;
	private String expirydt;
	private String maintanceDt;
	private String descrptn;
	private String divisionNm;
	private String sectorNm;
	private String locationNm;
	private String depatmentNm;
	/**
	 * Starts true, so a newly built item counts as selected until setSelected(false) is called.
	 */
	private boolean isSelected = true;
	
	
	/**
	 * The cost is kept as text, so any arithmetic needs the caller to parse it first, and the
	 * getter returns null if the setter was never called.
	 */
	public String getUnitCost() {
		return unitCost;
	}
	public void setUnitCost(String unitCost) {
		this.unitCost = unitCost;
	}
	
	public String getQuant()
	{
		return quant;
	}
	
	public void setQuant(String quant)
	{
		this.quant = quant;
	}
	
	public String getWrntstDt()
	{
		return wrntstDt;
	}
	
	public void setWrntstDt(String wrntstDt)
	{
		this.wrntstDt = wrntstDt;
	}
	
	public String getWrntedDt()
	{
		return wrntedDt;
	}
	
	public void setWrntedDt(String wrntedDt)
	{
		this.wrntedDt = wrntedDt;
	}
	
	public String getAcquisitionDt()
	{
		return acquisitionDt;
	}
	
	public void setAcquisitionDt(String acquisitionDt)
	{
		this.acquisitionDt = acquisitionDt;
	}
	
	public String getExpirydt()
	{
		return expirydt;
	}
	
	public void setExpirydt(String expirydt)
	{
		this.expirydt = expirydt;
	}
	
	public String getMaintanceDt()
	{
		return maintanceDt;
	}
	
	public void setMaintanceDt(String maintanceDt)
	{
		this.maintanceDt = maintanceDt;
	}
	
	public String getDescrptn()
	{
		return descrptn;
	}
	
	public void setDescrptn(String descrptn)
	{
		this.descrptn = descrptn;
	}
	
	public String getDivisionNm()
	{
		return divisionNm;
	}
	
	public void setDivisionNm(String divisionNm)
	{
		this.divisionNm = divisionNm;
	}
	
	public String getSectorNm()
	{
		return sectorNm;
	}
	
	public void setSectorNm(String sectorNm)
	{
		this.sectorNm = sectorNm;
	}
	
	public String getLocationNm()
	{
		return locationNm;
	}
	
	public void setLocationNm(String locationNm)
	{
		this.locationNm = locationNm;
	}
	
	public String getDepatmentNm()
	{
		return depatmentNm;
	}
	
	public void setDepatmentNm(String depatmentNm)
	{
		this.depatmentNm = depatmentNm;
	}
	
	public String getBatchLotNo() {
		return batchLotNo;
	}
	public void setBatchLotNo(String batchLotNo) {
		this.batchLotNo = batchLotNo;
	}
	public String getManufacture() {
		return manufacture;
	}
	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}
	public String getVndor() {
		return vndor;
	}
	public void setVndor(String vndor) {
		this.vndor = vndor;
	}
	public String getDocRefNo() {
		return docRefNo;
	}
	public void setDocRefNo(String docRefNo) {
		this.docRefNo = docRefNo;
	}
	/**
	 * Follows the boolean is-prefix form, so the getter is isSelected() rather than
	 * getIsSelected().
	 */
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * The parameter shadows the field of the same name, which is why the assignment needs the this
	 * qualifier.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getAssetId() {
		return assetId;
	}
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getSubGroupName() {
		return subGroupName;
	}
	public void setSubGroupName(String subGroupName) {
		this.subGroupName = subGroupName;
	}
	public String getSubGroupId() {
		return subGroupId;
	}
	public void setSubGroupId(String subGroupId) {
		this.subGroupId = subGroupId;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public String getEpcCode() {
		return epcCode;
	}
	public void setEpcCode(String epcCode) {
		this.epcCode = epcCode;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRackID() {
		return rackID;
	}
	public void setRackID(String rackID) {
		this.rackID = rackID;
	}
	public String getRackName() {
		return rackName;
	}
	public void setRackName(String rackName) {
		this.rackName = rackName;
	}
	public String getColumnID() {
		return columnID;
	}
	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * Only calls Object's constructor, so all starting state comes from the field initialisers
	 * above and any later setter calls.
	 */
	public AddAssetsListItem() {
		super();
	}
	public String getSerialNO() {
		return serialNO;
	}
	public void setSerialNO(String serialNO) {
		this.serialNO = serialNO;
	}
	
	
}
