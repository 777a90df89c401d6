/*
 * Holds one category record made of three int fields and five text fields, filled through the full
 * constructor or setters. toString returns just the name, so anywhere a Category is rendered as
 * text shows only category_nm.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class Category {
	int category;
	int category_id;
	int company_id;
	String category_nm;
	String category_desc;
	String crdate;
	String modate;
	String cat_logo;

	/**
	 * Ints stay 0 and text fields stay null until set.
	 */
	public Category() {
		super();
	}

	/**
	 * Takes category and category_id as separate ints and stores each unchanged; nothing is
	 * checked.
	 */
	public Category(int category, int category_id, int company_id,
			String category_nm, String category_desc, String crdate,
			String modate, String cat_logo) {
		super();
		this.category = category;
		this.category_id = category_id;
		this.company_id = company_id;
		this.category_nm = category_nm;
		this.category_desc = category_desc;
		this.crdate = crdate;
		this.modate = modate;
		this.cat_logo = cat_logo;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public String getCategory_nm() {
		return category_nm;
	}

	public void setCategory_nm(String category_nm) {
		this.category_nm = category_nm;
	}

	public String getCategory_desc() {
		return category_desc;
	}

	public void setCategory_desc(String category_desc) {
		this.category_desc = category_desc;
	}

	public String getCrdate() {
		return crdate;
	}

	public void setCrdate(String crdate) {
		this.crdate = crdate;
	}

	public String getModate() {
		return modate;
	}

	public void setModate(String modate) {
		this.modate = modate;
	}
	
	

	public String getCat_logo() {
		return cat_logo;
	}

	public void setCat_logo(String cat_logo) {
		this.cat_logo = cat_logo;
	}

	/**
	 * Returns category_nm alone; when it is null, string concatenation shows the text null.
	 */
	@Override
	public String toString() {
		return category_nm;
	}

	

}
