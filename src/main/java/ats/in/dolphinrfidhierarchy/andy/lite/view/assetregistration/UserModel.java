package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

/**
 * A user an asset can be assigned to: id, name, tag id, employee id, category and user type as
 * the server lists them, and isEnabled: whether its row's delete button is enabled. That is true
 * for assigned users; a search result is made with setEnabled(false).
 */
public class UserModel {
	int userId;
	String userName, tagId, empId, categoryNm, userTp;
	public boolean isEnabled = true;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getCategoryNm() {
		return categoryNm;
	}

	public void setCategoryNm(String categoryNm) {
		this.categoryNm = categoryNm;
	}

	public String getUserTp() {
		return userTp;
	}

	public void setUserTp(String userTp) {
		this.userTp = userTp;
	}

	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}
}
