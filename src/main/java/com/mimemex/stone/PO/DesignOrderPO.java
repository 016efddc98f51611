/*
 * Holds one design order as a serializable bean: text fields for the designer name, design
 * content, areas and estimated value, integer case status and house type, lists of pictures,
 * measurements and rooms, and a designer object. The lists are stored and returned by reference,
 * so code that changes a list it got from a getter changes this order directly.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization includes the three lists and the designer, so their contents must be
 * serializable too; DesignOrderPicPO is.
 */
public class DesignOrderPO implements Serializable {
	/**
	 * orderID is text here but a Long in DesignOrderPicPO, so matching pictures to an order needs
	 * a conversion: "15" parses to 15, while a value like "A15" can't.
	 */
	private String orderID;
	private Long ownerID;
	private int caseStatus;
	/**
	 * designerName is not taken from the designer object; setting one leaves the other unchanged.
	 */
	private String designerName;
	private String designContent;
	/**
	 * Areas and the estimated value are kept as text, so arithmetic on them requires parsing
	 * first.
	 */
	private String buildingArea;
	private String insideArea;
	private String estimatedValue;
	private String extDesignPic;
	private int houseTypeID;
	private List<DesignOrderPicPO> pics;
	private List<DesignOrderMeasurementPO> measurements;
	private List<DesignOrderRoomPO> rooms;
	private DesignerPO designer;

	public int getHouseTypeID() {
		return houseTypeID;
	}

	public void setHouseTypeID(int houseTypeID) {
		this.houseTypeID = houseTypeID;
	}

	public DesignerPO getDesigner() {
		return designer;
	}

	public void setDesigner(DesignerPO designer) {
		this.designer = designer;
	}

	public String getExtDesignPic() {
		return extDesignPic;
	}

	public void setExtDesignPic(String extDesignPic) {
		this.extDesignPic = extDesignPic;
	}

	public List<DesignOrderMeasurementPO> getMeasurements() {
		return measurements;
	}
	public void setMeasurements(List<DesignOrderMeasurementPO> measurements) {
		this.measurements = measurements;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public Long getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(Long ownerID) {
		this.ownerID = ownerID;
	}
	public int getCaseStatus() {
		return caseStatus;
	}
	public void setCaseStatus(int caseStatus) {
		this.caseStatus = caseStatus;
	}
	public String getDesignerName() {
		return designerName;
	}
	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}
	public String getDesignContent() {
		return designContent;
	}
	public void setDesignContent(String designContent) {
		this.designContent = designContent;
	}
	public String getBuildingArea() {
		return buildingArea;
	}
	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}
	public String getInsideArea() {
		return insideArea;
	}
	public void setInsideArea(String insideArea) {
		this.insideArea = insideArea;
	}
	public String getEstimatedValue() {
		return estimatedValue;
	}
	public void setEstimatedValue(String estimatedValue) {
		this.estimatedValue = estimatedValue;
	}
	public List<DesignOrderPicPO> getPics() {
		return pics;
	}
	public void setPics(List<DesignOrderPicPO> pics) {
		this.pics = pics;
	}

	public List<DesignOrderRoomPO> getRooms() {
		return rooms;
	}

	public void setRooms(List<DesignOrderRoomPO> rooms) {
		this.rooms = rooms;
	}
}
