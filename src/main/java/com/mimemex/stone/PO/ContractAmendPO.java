/*
 * Carries one contract amendment as a bean whose values are all text except the numeric amendment
 * key. Setters store what they receive without parsing, trimming or checks, so any format rules
 * live in the code that fills or reads it. Besides the amendment's own number, date, content and
 * status, it holds contract values such as name, area, total, dates and duration, plus contact,
 * department and case details. The A-suffixed dates and duration form a second set that is stored
 * separately from the unsuffixed one.
 */
package com.mimemex.stone.PO;

public class ContractAmendPO {
	/**
	 * amendNo is free text kept apart from the numeric amendID, and neither is derived from the
	 * other.
	 */
	private String amendNo;
	/**
	 * Dates are plain strings, so ordering or comparing them needs parsing first; comparing the
	 * raw text only orders correctly when every value uses one fixed-width, zero-padded layout.
	 */
	private String amendDate;
	private String contractID;
	private String contractName;
	private String insideArea;
	/**
	 * totalValue is text here but an int in ContractPO, so copying it across needs a conversion:
	 * Integer.parseInt("1200") gives 1200, while "1,200" or "1200.50" throws
	 * NumberFormatException.
	 */
	private String totalValue;
	private String amendContent;
	private String beginDate;
	private String endDate;
	private String duration;
	/**
	 * The A-suffixed values are independent of beginDate, endDate and duration; setting one set
	 * leaves the other unchanged.
	 */
	private String beginDateA;
	private String endDateA;
	private String durationA;
	private String quoteMode;
	private String categoryName;
	private String parentCatID;
	/**
	 * confirmed and confirmationNeeded are text rather than booleans, so callers must agree on the
	 * strings used; any value set, including null, is returned as is.
	 */
	private String confirmed;
	private String remark;
	private String creatorID;
	private String status;
	private String createDate;
	private String lastModified;
	private String ownerID;
	private String ownerDeptID;
	private String deptName;
	private String procID;
	private String caseStatus;
	private String confirmationNeeded;
	private String contactorName;
	private String mobile;
	private String contactorID;
	/**
	 * The field starts with two capitals, and bean introspection keeps such names unchanged, so
	 * the property read from getKHdeptID is "KHdeptID", and mapping by name must use that
	 * spelling.
	 */
	private String KHdeptID;
	private String kehuInfo;
	/**
	 * amendID is a Long wrapper, so it is null until set and unboxing it into a long before then
	 * throws NullPointerException.
	 */
	private Long amendID;
	
	
	public String getContractID() {
		return contractID;
	}
	public void setContractID(String contractID) {
		this.contractID = contractID;
	}
	public String getContractName() {
		return contractName;
	}
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}
	public String getInsideArea() {
		return insideArea;
	}
	public void setInsideArea(String insideArea) {
		this.insideArea = insideArea;
	}
	public String getAmendContent() {
		return amendContent;
	}
	public void setAmendContent(String amendContent) {
		this.amendContent = amendContent;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getBeginDateA() {
		return beginDateA;
	}
	public void setBeginDateA(String beginDateA) {
		this.beginDateA = beginDateA;
	}
	public String getEndDateA() {
		return endDateA;
	}
	public void setEndDateA(String endDateA) {
		this.endDateA = endDateA;
	}
	public String getDurationA() {
		return durationA;
	}
	public void setDurationA(String durationA) {
		this.durationA = durationA;
	}
	public String getQuoteMode() {
		return quoteMode;
	}
	public void setQuoteMode(String quoteMode) {
		this.quoteMode = quoteMode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getParentCatID() {
		return parentCatID;
	}
	public void setParentCatID(String parentCatID) {
		this.parentCatID = parentCatID;
	}
	public String getConfirmed() {
		return confirmed;
	}
	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreatorID() {
		return creatorID;
	}
	public void setCreatorID(String creatorID) {
		this.creatorID = creatorID;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	public String getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	public String getOwnerDeptID() {
		return ownerDeptID;
	}
	public void setOwnerDeptID(String ownerDeptID) {
		this.ownerDeptID = ownerDeptID;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getProcID() {
		return procID;
	}
	public void setProcID(String procID) {
		this.procID = procID;
	}
	public String getCaseStatus() {
		return caseStatus;
	}
	public void setCaseStatus(String caseStatus) {
		this.caseStatus = caseStatus;
	}
	public String getConfirmationNeeded() {
		return confirmationNeeded;
	}
	public void setConfirmationNeeded(String confirmationNeeded) {
		this.confirmationNeeded = confirmationNeeded;
	}
	public String getContactorName() {
		return contactorName;
	}
	public void setContactorName(String contactorName) {
		this.contactorName = contactorName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getContactorID() {
		return contactorID;
	}
	public void setContactorID(String contactorID) {
		this.contactorID = contactorID;
	}
	public String getKHdeptID() {
		return KHdeptID;
	}
	/**
	 * The parameter's name differs from the field's in its first letter, so the plain assignment
	 * reaches the field without a this prefix.
	 */
	public void setKHdeptID(String kHdeptID) {
		KHdeptID = kHdeptID;
	}
	public String getKehuInfo() {
		return kehuInfo;
	}
	public void setKehuInfo(String kehuInfo) {
		this.kehuInfo = kehuInfo;
	}
	public Long getAmendID() {
		return amendID;
	}
	public void setAmendID(Long amendID) {
		this.amendID = amendID;
	}
	public String getAmendNo() {
		return amendNo;
	}
	public void setAmendNo(String amendNo) {
		this.amendNo = amendNo;
	}
	public String getAmendDate() {
		return amendDate;
	}
	public void setAmendDate(String amendDate) {
		this.amendDate = amendDate;
	}
	public String getTotalValue() {
		return totalValue;
	}
	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}
}
