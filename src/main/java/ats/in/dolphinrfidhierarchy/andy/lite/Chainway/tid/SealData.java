/*
 * Mutable record for one seal entry, covering sealing and shipping-bill times, seal serial and
 * TID, container, shipping bill, truck, customs station, IEC code, asset id and position. Every
 * field has a plain setter and getter with no validation, and toString prints all twelve values
 * for logging. Unset fields keep the Java defaults, so strings print as null and numbers as 0.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

public class SealData {

	
	/**
	 * Stored as a raw long with no unit or conversion applied here; it reads 0 until set.
	 */
	public void setSealingDateTime(long sealingDateTime) {
		this.sealingDateTime = sealingDateTime;
	}

	public long getSealingDateTime() {
		return sealingDateTime;
	}

	private long sealingDateTime;

	
	 
	 
	 public void setESealSerialNumberPrinted(String eSealSerialNumberPrinted){
	 this.eSealSerialNumberPrinted=eSealSerialNumberPrinted;
	 }
	 
	 public String getESealSerialNumberPrinted(){
	 return this.eSealSerialNumberPrinted;
	 }
	 
	 /**
	  * Printed serial and TID are kept separately, and nothing here links or checks the two.
	  */
	 private String eSealSerialNumberPrinted;
	 
	 
	 
	 public void setContainerNumber(String containerNo){
	 this.containerNumber=containerNo;
	 }
	 
	 public String getContainerNumber(){
	 return this.containerNumber;
	 }
	 
	 private String containerNumber;
	 
	 
	 
	 public void setEsealNumberTID(String esealNoTid){
	 this.esealNumberTID=esealNoTid;
	 }
	 
	 public String getEsealNumberTID(){
	 return this.esealNumberTID;
	 }
	 
	 private String esealNumberTID;
	 
	 
	 
	 public void setShippingBillNumber(String shippingBillNumber){
	 this.shippingBillNumber=shippingBillNumber;
	 }
	 
	 public String getShippingBillNumber(){
	 return this.shippingBillNumber;
	 }
	 
	 private String shippingBillNumber;
	 
	 
	 
	 /**
	  * Primitive int, so an asset that was never set cannot be told apart from id 0.
	  */
	 public void setAssetId(int assetId){
	 this.assetId=assetId;
	 }
	 
	 public int getAssetId(){
	 return this.assetId;
	 }
	 
	 private int assetId;
	 
	 
	 
	 public void setTrailerTruckNumber(String trailerTruckNo){
	 this.trailerTruckNumber=trailerTruckNo;
	 }
	 
	 public String getTrailerTruckNumber(){
	 return this.trailerTruckNumber;
	 }
	 
	 private String trailerTruckNumber;
	 
	 
	 
	 public void setCustomStationForExport(String customStationForExport){
	 this.customStationForExport=customStationForExport;
	 }
	 
	 public String getCustomStationForExport(){
	 return this.customStationForExport;
	 }
	 
	 private String customStationForExport;
	 
		/**
		 * Latitude and longitude are kept as unparsed strings, so no range or format is enforced.
		 */
		public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	private String latitude;
		
		
	 
	 
	 /**
	  * Like sealingDateTime, a raw long that defaults to 0.
	  */
	 public void setShippingBillDate(long shippingBillDate){
	 this.shippingBillDate=shippingBillDate;
	 }
	 
	 public long getShippingBillDate(){
	 return this.shippingBillDate;
	 }
	 
	 private long shippingBillDate;
	 
	 
	 
	 public void setIecCode(String iecCode){
	 this.iecCode=iecCode;
	 }
	 
	 public String getIecCode(){
	 return this.iecCode;
	 }
	
		public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	private String longitude;
	private String iecCode;
	
		 
			 /**
			  * Every value is wrapped in single quotes, numbers included: assetId 7 prints as
			  * assetId = '7', and only the last entry has no trailing comma.
			  */
			 @Override
	 public String toString(){
	 return 
	"SealData{" +
			"sealingDateTime = '" + sealingDateTime + "',"
			+ "eSealSerialNumberPrinted = '" + eSealSerialNumberPrinted + "',"
			+ "containerNumber = '" + containerNumber + "',"
			+ "esealNumberTID = '" + esealNumberTID + "',"
			+ "shippingBillNumber = '" + shippingBillNumber + "',"
			+ "assetId = '" + assetId + "',"
			+ "trailerTruckNumber = '" + trailerTruckNumber + "',"
			+ "customStationForExport = '" + customStationForExport + "',"
			+ "latitude = '" + latitude + "',"
			+ "shippingBillDate = '" + shippingBillDate + "',"
			+ "iecCode = '" + iecCode + "',"
			+ "longitude = '" + longitude + "'"
			+ "}";
	 }
}
