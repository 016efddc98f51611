/*
 * Holds one contract as a serializable bean that combines the contract's own terms, dates, amounts
 * and status codes with linked objects: a quote, a contact, a customer, a project, a template, a
 * list of amendments and a list of collection plans. Each linked object sits beside a separate
 * identifier field, and this class never copies one into the other, so whoever fills the record
 * must keep both in step. Getters hand back stored references unchanged and setters keep what they
 * receive without checks or copies.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID the runtime derives one from the class structure, so adding,
 * removing or retyping a field makes earlier serialized forms unreadable. Default serialization
 * also walks every non-transient field, so each object placed in quote, contactor, customer,
 * project, templ, amends or collectionPlans must itself be serializable.
 */
public class ContractPO implements Serializable{
	/**
	 * Primitive fields such as this one start at 0, and booleans at false, so an unset value can't
	 * be told apart from a real zero; wrapper fields such as ownerID start at null instead.
	 */
	private int houseTypeID;
	private String currCode;
	private String createDate;
	private String lastModified;
	/**
	 * ownerID and creatorID are Long here but text in ContractAmendPO, so moving them between the
	 * two needs a conversion: Long.valueOf("42") gives 42 and a non-numeric string throws
	 * NumberFormatException.
	 */
	private Long ownerID;
	private Long creatorID;
	private String beginDate;
	/**
	 * contractID is a primitive long, so a contract whose key was never set reports 0 rather than
	 * null.
	 */
	private long contractID;
	private int custID;
	private String deliveryTerms;
	private Long deptID;
	private String endDate;
	private String packingClause;
	private String paymentTerms;
	private Long procID;
	private Long projID;
	/**
	 * quoteID is text and is not derived from the quote object below; setting either leaves the
	 * other as it was.
	 */
	private String quoteID;
	private String rebateTerms;
	private String remark;
	private String salesProduct;
	private String sequenceNo;
	private String signDate;
	private String unit;
	/**
	 * unitPrice, like collectedValue and balanceValue, is a Double that may be null; assigning its
	 * getter's result to a double unboxes it and throws NullPointerException when unset.
	 */
	private Double unitPrice;
	private int warrantyDeposit;
	private int warrantyRate;
	private int warrantyStart;
	private String warrantyTerms;
	private int warrantyYears;
	private int status;
	private int manageMode;
	private Long divisionID;
	private Long designerID;
	private int provisionalVal;
	private boolean includeTax;
	private int entityState;
	private QuotePO quote;
	private ContactorPO contactor;
	/**
	 * contactorID is not read from contactor or customer, and those two ContactorPO references are
	 * also independent of each other.
	 */
	private Long contactorID;
	private ContactorPO customer;
	private ProjectPO project;
	/**
	 * getAmends returns this same list and setAmends keeps the caller's list, so additions made
	 * through either reference show up in the other.
	 */
	private List<ContractAmendPO> amends;
	private List<String> collectionPlans;
	private ContracttemplatePO templ;
	/**
	 * templateID is an int while ContracttemplatePO keeps its key as a Long, so narrowing with
	 * intValue() wraps large keys: 2147483648L becomes -2147483648.
	 */
	private int templateID;
	private String consigner;
	private Double collectedValue;
	private String consignFee;
	private String terminatingStatus;
	/**
	 * progress is stored as given; no range such as 0 to 1 or 0 to 100 is enforced.
	 */
	private float progress;
	private String balanceDate;
	private Double balanceValue;
	private String billTypeCode;
	private String consignerID;
	private String consigningClause;
	private int quantity;
	private boolean showOn;
	private String constructAddr;
	private int duration;
	private int salesManID;

	private int priceMode;
	private int ladingMode;
	private int caseStatus;
	/**
	 * totalValue holds whole numbers only, and amount is a separate text field that this class
	 * never keeps in step with it.
	 */
	private int totalValue;
	private String amount;
	private String contractName;
	private String projName;
	private int rowNum;
	private boolean followed;
	private boolean editable;
	private boolean deletable;
	public int getHouseTypeID() {
		return houseTypeID;
	}
	public void setHouseTypeID(int houseTypeID) {
		this.houseTypeID = houseTypeID;
	}
	public String getProjName() {
		return projName;
	}
	public void setProjName(String projName) {
		this.projName = projName;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	/**
	 * The boolean accessors use the is prefix, so bean introspection exposes the properties
	 * deletable, editable, followed, includeTax and showOn.
	 */
	public boolean isDeletable() {
		return deletable;
	}
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public List<ContractAmendPO> getAmends() {
		return amends;
	}
	public void setAmends(List<ContractAmendPO> amends) {
		this.amends = amends;
	}
	public int getEntityState() {
		return entityState;
	}
	public void setEntityState(int entityState) {
		this.entityState = entityState;
	}
	public boolean isFollowed() {
		return followed;
	}
	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
	public int getRowNum() {
		return rowNum;
	}
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}
	public String getBalanceDate() {
		return balanceDate;
	}
	public void setBalanceDate(String balanceDate) {
		this.balanceDate = balanceDate;
	}
	public Double getBalanceValue() {
		return balanceValue;
	}
	public void setBalanceValue(Double balanceValue) {
		this.balanceValue = balanceValue;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getBillTypeCode() {
		return billTypeCode;
	}
	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}
	public int getCaseStatus() {
		return caseStatus;
	}
	public void setCaseStatus(int caseStatus) {
		this.caseStatus = caseStatus;
	}
	public Double getCollectedValue() {
		return collectedValue;
	}
	public void setCollectedValue(Double collectedValue) {
		this.collectedValue = collectedValue;
	}
	public List<String> getCollectionPlans() {
		return collectionPlans;
	}
	public void setCollectionPlans(List<String> collectionPlans) {
		this.collectionPlans = collectionPlans;
	}
	public String getConsignFee() {
		return consignFee;
	}
	public void setConsignFee(String consignFee) {
		this.consignFee = consignFee;
	}
	public String getConsigner() {
		return consigner;
	}
	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}
	public String getConsignerID() {
		return consignerID;
	}
	public void setConsignerID(String consignerID) {
		this.consignerID = consignerID;
	}
	public String getConsigningClause() {
		return consigningClause;
	}
	public void setConsigningClause(String consigningClause) {
		this.consigningClause = consigningClause;
	}
	public ContactorPO getContactor() {
		return contactor;
	}
	public void setContactor(ContactorPO contactor) {
		this.contactor = contactor;
	}
	public Long getContactorID() {
		return contactorID;
	}
	public void setContactorID(Long contactorID) {
		this.contactorID = contactorID;
	}
	public long getContractID() {
		return contractID;
	}
	public void setContractID(long contractID) {
		this.contractID = contractID;
	}
	public String getContractName() {
		return contractName;
	}
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public Long getCreatorID() {
		return creatorID;
	}
	public void setCreatorID(Long creatorID) {
		this.creatorID = creatorID;
	}
	public String getCurrCode() {
		return currCode;
	}
	public void setCurrCode(String currCode) {
		this.currCode = currCode;
	}
	public int getCustID() {
		return custID;
	}
	public void setCustID(int custID) {
		this.custID = custID;
	}
	public String getDeliveryTerms() {
		return deliveryTerms;
	}
	public void setDeliveryTerms(String deliveryTerms) {
		this.deliveryTerms = deliveryTerms;
	}
	public Long getDeptID() {
		return deptID;
	}
	public void setDeptID(Long deptID) {
		this.deptID = deptID;
	}
	public Long getDesignerID() {
		return designerID;
	}
	public void setDesignerID(Long designerID) {
		this.designerID = designerID;
	}
	public Long getDivisionID() {
		return divisionID;
	}
	public void setDivisionID(Long divisionID) {
		this.divisionID = divisionID;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public boolean isIncludeTax() {
		return includeTax;
	}
	public void setIncludeTax(boolean includeTax) {
		this.includeTax = includeTax;
	}
	public int getLadingMode() {
		return ladingMode;
	}
	public void setLadingMode(int ladingMode) {
		this.ladingMode = ladingMode;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	public int getManageMode() {
		return manageMode;
	}
	public void setManageMode(int manageMode) {
		this.manageMode = manageMode;
	}
	public Long getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(Long ownerID) {
		this.ownerID = ownerID;
	}
	public String getPackingClause() {
		return packingClause;
	}
	public void setPackingClause(String packingClause) {
		this.packingClause = packingClause;
	}
	public String getPaymentTerms() {
		return paymentTerms;
	}
	public void setPaymentTerms(String paymentTerms) {
		this.paymentTerms = paymentTerms;
	}
	public int getPriceMode() {
		return priceMode;
	}
	public void setPriceMode(int priceMode) {
		this.priceMode = priceMode;
	}
	public Long getProcID() {
		return procID;
	}
	public void setProcID(Long procID) {
		this.procID = procID;
	}
	public Long getProjID() {
		return projID;
	}
	public void setProjID(Long projID) {
		this.projID = projID;
	}
	public ProjectPO getProject() {
		return project;
	}
	public void setProject(ProjectPO project) {
		this.project = project;
	}
	public int getProvisionalVal() {
		return provisionalVal;
	}
	public void setProvisionalVal(int provisionalVal) {
		this.provisionalVal = provisionalVal;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public QuotePO getQuote() {
		return quote;
	}
	public void setQuote(QuotePO quote) {
		this.quote = quote;
	}
	public String getQuoteID() {
		return quoteID;
	}
	public void setQuoteID(String quoteID) {
		this.quoteID = quoteID;
	}
	public String getRebateTerms() {
		return rebateTerms;
	}
	public void setRebateTerms(String rebateTerms) {
		this.rebateTerms = rebateTerms;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getSalesManID() {
		return salesManID;
	}
	public void setSalesManID(int salesManID) {
		this.salesManID = salesManID;
	}
	public String getSalesProduct() {
		return salesProduct;
	}
	public void setSalesProduct(String salesProduct) {
		this.salesProduct = salesProduct;
	}
	public String getSequenceNo() {
		return sequenceNo;
	}
	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	public boolean isShowOn() {
		return showOn;
	}
	public void setShowOn(boolean showOn) {
		this.showOn = showOn;
	}
	public String getSignDate() {
		return signDate;
	}
	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ContactorPO getCustomer() {
		return customer;
	}
	public void setCustomer(ContactorPO customer) {
		this.customer = customer;
	}
	public ContracttemplatePO getTempl() {
		return templ;
	}
	public void setTempl(ContracttemplatePO templ) {
		this.templ = templ;
	}
	public int getTemplateID() {
		return templateID;
	}
	public void setTemplateID(int templateID) {
		this.templateID = templateID;
	}
	public String getTerminatingStatus() {
		return terminatingStatus;
	}
	public void setTerminatingStatus(String terminatingStatus) {
		this.terminatingStatus = terminatingStatus;
	}
	public int getTotalValue() {
		return totalValue;
	}
	public void setTotalValue(int totalValue) {
		this.totalValue = totalValue;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public Double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public int getWarrantyDeposit() {
		return warrantyDeposit;
	}
	public void setWarrantyDeposit(int warrantyDeposit) {
		this.warrantyDeposit = warrantyDeposit;
	}
	public int getWarrantyRate() {
		return warrantyRate;
	}
	public void setWarrantyRate(int warrantyRate) {
		this.warrantyRate = warrantyRate;
	}
	public int getWarrantyStart() {
		return warrantyStart;
	}
	public void setWarrantyStart(int warrantyStart) {
		this.warrantyStart = warrantyStart;
	}
	public String getWarrantyTerms() {
		return warrantyTerms;
	}
	public void setWarrantyTerms(String warrantyTerms) {
		this.warrantyTerms = warrantyTerms;
	}
	public int getWarrantyYears() {
		return warrantyYears;
	}
	public void setWarrantyYears(int warrantyYears) {
		this.warrantyYears = warrantyYears;
	}
	public String getConstructAddr() {
		return constructAddr;
	}
	public void setConstructAddr(String constructAddr) {
		this.constructAddr = constructAddr;
	}
}
