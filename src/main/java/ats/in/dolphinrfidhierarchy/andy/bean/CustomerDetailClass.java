/*
 * Carries one customer row for the issue and receive screens. DBHelper.getIssueReceiveCustomerList
 * builds it from the first eight columns of a caller's query, read as text in constructor order.
 * The id, name, address, mobile number, e-mail and department can be changed afterwards; city and
 * contact person cannot.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A customer of ISSUE_RECEIVE_COMPANY, in the column order of its select.
 */
public class CustomerDetailClass {
	String customerId;
	String customerName;
	String customerAddress;
	/**
	 * city comes from the fourth column; the table's COUNTRY and PHONE_NO columns are not carried.
	 */
	String city;
	String mobileNo;
	/**
	 * authPerson takes the CONTACT_PERSON column, the sixth of the select.
	 */
	String authPerson;
	String emailId;
	String department;

	public CustomerDetailClass(String customerId, String customerName, String customerAddress, String city, String mobileNo, String authPerson, String emailId, String department) {
		this.customerId = customerId;
		this.customerName = customerName;
		this.customerAddress = customerAddress;
		this.city = city;
		this.mobileNo = mobileNo;
		this.authPerson = authPerson;
		this.emailId = emailId;
		this.department = department;
	}

	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public String getCity() {
		return city;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getAuthPerson() {
		return authPerson;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
}
