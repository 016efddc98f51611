/*
 * Holds one project record as plain mutable fields with matching getters and setters. Nothing is
 * computed, validated or cross-checked, so each value comes back exactly as it was last set. The
 * SJ and SG fields come in parallel pairs and are kept independently. Most values, dates and money
 * amounts included, are Strings, while the ids and counters mix primitive and boxed number types.
 */
package com.mimemex.stone.PO;

public class ProjectPO{

    /**
     * personID is a String here, not a number, so callers that hold a numeric id must convert it
     * themselves.
     */
    private String personID;

    private String personName;

    private String projName;

    /**
     * The SJ and SG contract ids are free-form Strings, separate from the numeric contractID
     * below, and no code ties the two together.
     */
    private String contractIDSJ;

    private String contractIDSG;

    private String constructAddr;

    private String  buildingType;

    private String  unit;

    private String houseTypeName;

    /**
     * All date fields in this class are Strings and are stored verbatim, with no parsing or format
     * check, so an unparseable value is only noticed by whoever reads it.
     */
    private String signDateSJ;

    private String signDateSG;

    private String salesProductSJ;

    private String salesProductSG;

    /**
     * Totals are Strings, so any sum or comparison needs the caller to parse them first. An empty
     * or non-numeric value passes through the setter untouched.
     */
    private String totalValueSJ;

    private String totalValueSG;

    private String projType;

    private String quantity;

    private String beginDateSJ;

    private String beginDateSG;

    private String endDateSJ;

    private String endDateSG;

    /**
     * A primitive int that reads 0 until set.
     */
    private int caseStatus;

    /**
     * As a primitive long, contractID reads 0 when never assigned, so "unset" and id 0 look the
     * same. projID on the next field is a Long and stays null instead.
     */
    private long contractID;

    private Long projID;

    private String createDate;

    private String planStart;

    private String planFinish;

    /**
     * These three ids are boxed Longs, so they may be null. Unboxing them into a long without a
     * check throws NullPointerException.
     */
    private Long contactorID;

    private Long creatorID;

    private Long deptID;

    /**
     * totalValue is stored apart from totalValueSJ and totalValueSG, and nothing here derives it
     * from them or keeps them in step.
     */
    private String totalValue;

    /**
     * houseTypeID and houseTypeName are set separately, so they can disagree if only one is
     * updated.
     */
    private int houseTypeID;

    /**
     * No range is enforced on progress, so any float, including negatives or NaN, is accepted.
     */
    private float progress;

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getContractIDSJ() {
        return contractIDSJ;
    }

    public void setContractIDSJ(String contractIDSJ) {
        this.contractIDSJ = contractIDSJ;
    }

    public String getContractIDSG() {
        return contractIDSG;
    }

    public void setContractIDSG(String contractIDSG) {
        this.contractIDSG = contractIDSG;
    }

    public String getConstructAddr() {
        return constructAddr;
    }

    public void setConstructAddr(String constructAddr) {
        this.constructAddr = constructAddr;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public String getSignDateSJ() {
        return signDateSJ;
    }

    public void setSignDateSJ(String signDateSJ) {
        this.signDateSJ = signDateSJ;
    }

    public String getSignDateSG() {
        return signDateSG;
    }

    public void setSignDateSG(String signDateSG) {
        this.signDateSG = signDateSG;
    }

    public String getSalesProductSJ() {
        return salesProductSJ;
    }

    public void setSalesProductSJ(String salesProductSJ) {
        this.salesProductSJ = salesProductSJ;
    }

    public String getSalesProductSG() {
        return salesProductSG;
    }

    public void setSalesProductSG(String salesProductSG) {
        this.salesProductSG = salesProductSG;
    }

    public String getTotalValueSJ() {
        return totalValueSJ;
    }

    public void setTotalValueSJ(String totalValueSJ) {
        this.totalValueSJ = totalValueSJ;
    }

    public String getTotalValueSG() {
        return totalValueSG;
    }

    public void setTotalValueSG(String totalValueSG) {
        this.totalValueSG = totalValueSG;
    }

    public String getProjType() {
        return projType;
    }

    public void setProjType(String projType) {
        this.projType = projType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getBeginDateSJ() {
        return beginDateSJ;
    }

    public void setBeginDateSJ(String beginDateSJ) {
        this.beginDateSJ = beginDateSJ;
    }

    public String getBeginDateSG() {
        return beginDateSG;
    }

    public void setBeginDateSG(String beginDateSG) {
        this.beginDateSG = beginDateSG;
    }

    public String getEndDateSJ() {
        return endDateSJ;
    }

    public void setEndDateSJ(String endDateSJ) {
        this.endDateSJ = endDateSJ;
    }

    public String getEndDateSG() {
        return endDateSG;
    }

    public void setEndDateSG(String endDateSG) {
        this.endDateSG = endDateSG;
    }

    public int getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(int caseStatus) {
        this.caseStatus = caseStatus;
    }

    public long getContractID() {
        return contractID;
    }

    /**
     * The setter takes a primitive, so passing a null Long auto-unboxes and throws
     * NullPointerException before the field changes.
     */
    public void setContractID(long contractID) {
        this.contractID = contractID;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPlanStart() {
        return planStart;
    }

    public void setPlanStart(String planStart) {
        this.planStart = planStart;
    }

    public String getPlanFinish() {
        return planFinish;
    }

    public void setPlanFinish(String planFinish) {
        this.planFinish = planFinish;
    }

    public Long getContactorID() {
        return contactorID;
    }

    public void setContactorID(Long contactorID) {
        this.contactorID = contactorID;
    }

    public Long getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(Long creatorID) {
        this.creatorID = creatorID;
    }

    public Long getDeptID() {
        return deptID;
    }

    public void setDeptID(Long deptID) {
        this.deptID = deptID;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public int getHouseTypeID() {
        return houseTypeID;
    }

    public void setHouseTypeID(int houseTypeID) {
        this.houseTypeID = houseTypeID;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Long getProjID() {
        return projID;
    }

    /**
     * Unlike setContractID, this setter accepts null and stores it.
     */
    public void setProjID(Long projID) {
        this.projID = projID;
    }
}
