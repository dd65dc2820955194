/*
 * Describes one permission entry as a permission string, a description, an effect text and a state
 * flag. Values are set only by the constructor, because the class has no setters.
 */
package com.mirero.msdk.bean;

public class MCustomPermissionInfo {
	private String per = "";
	private String perDesc = "";
	private String perEff = "";
	/**
	 * A boxed Boolean, so the constructor can store null, and getState then returns null.
	 */
	private Boolean state = false;

	public MCustomPermissionInfo(String per, String perDesc, String perEff, Boolean state) {
		this.per = per;
		this.perDesc = perDesc;
		this.perEff = perEff;
		this.state = state;
	}

	public String getPer() {
		return per;
	}

	public String getPerDesc() {
		return perDesc;
	}

	public String getPerEff() {
		return perEff;
	}

	public Boolean getState() {
		return state;
	}

	@Override
	public String toString() {
		return "FsCustomPermissionInfo{" + "per='" + per + '\'' + ", perDesc='" + perDesc + '\'' + ", perEff='" + perEff + '\'' + ", state='" + state + '\'' + '}';
	}

}
