package com.melvoto.list;

/**
 * The expanded part of an offer: its description and the url that its claim button opens.
 */
public class Child {
	private String desc;
	private String url;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
