/*
 * Holds one row tying a company id to a part item's id, plus the row's own id, as strings with
 * plain getters and setters.
 */
package com.elmelia.entities;

public class ParticularBusiness {
	private String id;
	private String companyId;
	private String particularId;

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

	public String getParticularId() {
		return particularId;
	}

	public void setParticularId(String particularId) {
		this.particularId = particularId;
	}
}
