package com.melvoto.list;

/**
 * One bet tool: its url is a bundled calculator's name or a page of its own.
 */
public class ExtraItem {
	private String id;
	private String name;
	private String image;
	private String url;
	private String desc;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
