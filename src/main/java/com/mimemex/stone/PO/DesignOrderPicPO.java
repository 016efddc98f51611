/*
 * Describes one picture of a design order: the numeric order key it belongs to, the part shown,
 * the file, a panorama link and an integer type, each stored as given with no checks.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

public class DesignOrderPicPO implements Serializable {
	private String picID;
	private Long orderID;
	private String partName;
	private String picFile;
	private String panoLink;
	/**
	 * picType reads 0 when never set, the same as an explicit 0.
	 */
	private int picType;
	public Long getOrderID() {
		return orderID;
	}
	public void setOrderID(Long orderID) {
		this.orderID = orderID;
	}
	public String getPanoLink() {
		return panoLink;
	}
	public void setPanoLink(String panoLink) {
		this.panoLink = panoLink;
	}
	public String getPartName() {
		return partName;
	}
	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPicFile() {
		return picFile;
	}
	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}
	public String getPicID() {
		return picID;
	}
	public void setPicID(String picID) {
		this.picID = picID;
	}
	public int getPicType() {
		return picType;
	}
	public void setPicType(int picType) {
		this.picType = picType;
	}
}
