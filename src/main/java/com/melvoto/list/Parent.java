/*
 * A plain holder with no logic. No field has a default, so getChildren returns null until
 * setChildren runs, and the list is kept by reference, so changes the caller makes to it
 * afterwards show through.
 */
package com.melvoto.list;

import java.util.ArrayList;

/**
 * One offer as a group row; special offers also carry the customer type and the bookie name.
 */
public class Parent {
	private String id;
	private String name;
	private String image;
	private ArrayList<Child> children;
	private String custType;
	private String custName;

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

	public ArrayList<Child> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Child> children) {
		this.children = children;
	}

	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}
}
