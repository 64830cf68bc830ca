/*
 * Marks one company as doing maintenance, as a row holding its own id and that company's id.
 */
package com.elmelia.entities;

public class MaintenanceBusiness {
	private String id;
	private String companyId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
