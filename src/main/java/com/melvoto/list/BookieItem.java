package com.melvoto.list;

/**
 * One bookie row: MyBookie keeps its url in desc and its favourite flag ("1" or "") beside it.
 */
public class BookieItem {
	private String id;
	private String name;
	private String image;
	private String desc;
	private String favourite;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFavourite() {
		return favourite;
	}

	public void setFavourite(String favourite) {
		this.favourite = favourite;
	}
}
