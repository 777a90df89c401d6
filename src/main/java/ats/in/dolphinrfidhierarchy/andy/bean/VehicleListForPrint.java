/*
 * Plain holder for a receipt number, vehicle id, vehicle number and in-date, all Strings, with
 * getters, setters and a toString.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class VehicleListForPrint{

	  String receiptNo;
	  String vehicleId;
	  String vehicleNo;
	  String inDate;
	  
	  
	public String getReceiptNo() {
		return receiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	
	
	public String getVehicleId() {
		return vehicleId;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	public String getVehicleNo() {
		return vehicleNo;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	public String getInDate() {
		return inDate;
	}
	public void setInDate(String inDate) {
		this.inDate = inDate;
	}
	/**
	 * This is the only constructor, so every instance must be built with all four values; there is
	 * no no-argument form. Arguments are stored as given, including nulls.
	 */
	public VehicleListForPrint(String receiptNo, String vehicleId,
			String vehicleNo, String inDate) {
		super();
		this.receiptNo = receiptNo;
		this.vehicleId = vehicleId;
		this.vehicleNo = vehicleNo;
		this.inDate = inDate;
	}
	@Override
	public String toString() {
		return "VehicleListForPrint [receiptNo=" + receiptNo + ", vehicleId="
				+ vehicleId + ", vehicleNo=" + vehicleNo + ", inDate=" + inDate
				+ "]";
	}
	  

   
}
