/*
 * Holds one row tying a company id to a car id, plus the row's own id, all strings with plain
 * getters and setters.
 */
package com.elmelia.entities;

public class BrandBusiness {
	private String id;
	private String companyId;
	private String carId;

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

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}
}
