/*
 * Holds one user for the issue and receive lists: ids, name, tag and photo, all as text, fixed
 * once built except userId and userName, which have setters.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

/**
 * A user an asset can be issued to or received from.
 */
public class UserDetailsForIssueReceive {
	String userId;
	String userName;
	String userTagId;
	String userPhoto;
	/**
	 * empID is kept apart from userId and has no setter.
	 */
	String empID;

	public UserDetailsForIssueReceive(String userId, String userName, String userTagId, String userPhoto, String empID) {
		this.userId = userId;
		this.userName = userName;
		this.userTagId = userTagId;
		this.userPhoto = userPhoto;
		this.empID = empID;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserTagId() {
		return userTagId;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public String getEmpID() {
		return empID;
	}
}
