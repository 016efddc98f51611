/*
 * Holds one quote's header data as a serializable bean with plain getters and setters and no
 * logic. Most descriptive values, counts and totals included, are Strings and are returned as
 * stored. The ids are boxed Longs that stay null until assigned, while caseStatus is a primitive
 * that defaults to 0.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

public class QuotePO implements Serializable {

    /**
     * quoteID is a Long, so a quote not yet given an id reads null rather than 0.
     */
    private Long quoteID;

    private String quoteDate;

    private String projName;

    private String mobile;

    private String contactorName;

    /**
     * Area and room counts are Strings, so callers must parse them before doing arithmetic. No
     * numeric check is made on set.
     */
    private String buildingArea;

    private String houseTypeName;

    private String kitchenNum;

    private String balconyNum;

    private String quoteName;

    /**
     * The total is a String and is not derived from any other field here.
     */
    private String totalValue;

    private String constructAddr;

    /**
     * status is a boxed Integer that can be null, unlike caseStatus, which is a primitive int and
     * reads 0 when unset. Unboxing a null status throws NullPointerException.
     */
    private Integer status;

    private String showOnMode;

    /**
     * procID and ownerID are boxed Longs and may be null.
     */
    private Long procID;

    private int caseStatus;

    private Long ownerID;

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }

    /**
     * getCaseStatus never returns null, because the field is primitive.
     */
    public int getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(int caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Long getProcID() {
        return procID;
    }

    public void setProcID(Long procID) {
        this.procID = procID;
    }

    public String getShowOnMode() {
        return showOnMode;
    }

    public void setShowOnMode(String showOnMode) {
        this.showOnMode = showOnMode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(Long quoteID) {
        this.quoteID = quoteID;
    }

    public String getQuoteDate() {
        return quoteDate;
    }

    public void setQuoteDate(String quoteDate) {
        this.quoteDate = quoteDate;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactorName() {
        return contactorName;
    }

    public void setContactorName(String contactorName) {
        this.contactorName = contactorName;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public String getKitchenNum() {
        return kitchenNum;
    }

    public void setKitchenNum(String kitchenNum) {
        this.kitchenNum = kitchenNum;
    }

    public String getBalconyNum() {
        return balconyNum;
    }

    public void setBalconyNum(String balconyNum) {
        this.balconyNum = balconyNum;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getConstructAddr() {
        return constructAddr;
    }

    public void setConstructAddr(String constructAddr) {
        this.constructAddr = constructAddr;
    }
}
