/*
 * Holds one selectable option: an id and a display name set through the constructor, a tag_name
 * read by Gson, and two independent flags, isSelect and isChecked. isChecked starts false and
 * chengChecked flips it.
 */
package com.melmeria.nmp.u.bean;

import com.google.gson.annotations.SerializedName;

import com.dalvolia.core.bean.StatusInfo;

public class OptionItem extends StatusInfo {
	@SerializedName("tag_name")
	String tagName;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	private Integer id;
	private String name;
	private boolean isSelect;
	private boolean isChecked = false;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public OptionItem(Integer id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void chengChecked() {
		this.isChecked = !isChecked;
	}

	/**
	 * Returning name lets the object show its label wherever it is rendered through toString; it
	 * yields null if no name was set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
