/*
 * One company's record, held entirely as strings: id, name, address, fixed telephone, mobile
 * phone, picture id and a text describing its business, such as 底盘件、车身件. The list and detail
 * screens read their fields through the plain accessors.
 */
package com.elmelia.entities;

public class Company {
	private String companyId;
	private String companyName;
	private String companyAddress;
	/**
	 * Kept as text, so a number such as 020-86000002 keeps its leading zero and dash.
	 */
	private String companyTel;
	private String companyPhone;
	private String imageID;
	private String companyBusiness;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}

	public String getCompanyBusiness() {
		return companyBusiness;
	}

	public void setCompanyBusiness(String companyBusiness) {
		this.companyBusiness = companyBusiness;
	}
}
