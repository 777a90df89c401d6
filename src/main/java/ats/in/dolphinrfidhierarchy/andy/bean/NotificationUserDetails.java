/*
 * Holds a user row built by DBHelper.getUserListForHelp from seven columns of a caller's query in
 * constructor order; the last one, count, is read as an int, so a NULL count becomes 0.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A user of a tour with the last input time and the number of monitor rows.
 */
public class NotificationUserDetails {
	String userId;
	String userNmae;
	String empId;
	String userTagId;
	String userPhoto;
	/**
	 * date is kept as the text of the query's sixth column; setDate and setCount let a screen
	 * refresh both without building a new object.
	 */
	String date;
	int count;

	public NotificationUserDetails(String userId, String userNmae, String empId, String userTagId, String userPhoto, String date, int count) {
		this.userId = userId;
		this.userNmae = userNmae;
		this.empId = empId;
		this.userTagId = userTagId;
		this.userPhoto = userPhoto;
		this.date = date;
		this.count = count;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserNmae() {
		return userNmae;
	}
	public String getEmpId() {
		return empId;
	}
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	public String getUserTagId() {
		return userTagId;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
