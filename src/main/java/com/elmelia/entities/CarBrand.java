/*
 * One car brand: its id, display name, picture id and index string. The brand list adapter takes
 * the index's first letter to group and label rows.
 */
package com.elmelia.entities;

public class CarBrand {
	private String id;
	private String name;
	private String imgId;
	private String index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
