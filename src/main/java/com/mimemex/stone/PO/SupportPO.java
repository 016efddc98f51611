/*
 * Carries one support case as a serializable bean: the problem, how it is handled and surveyed,
 * who owns it, and links to related records. Some links are kept twice, as a bare id and as a
 * nested object (contractID and contract, defectID and defect), and no code keeps each pair in
 * step. The nested objects and lists are stored by reference as set, so changes a caller makes to
 * them afterwards show through this object. There are no validation or derived values, and numeric
 * flags read 0 until set.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;
import java.util.List;

public class SupportPO implements Serializable {
    private Long supportID;
    /**
     * Ids here are boxed Longs that stay null until set, except surveyerID, channelID, maintID and
     * defectID, which are Strings.
     */
    private Long ownerID;
    private Long contractID;
    /**
     * The contract object is held alongside contractID. Setting one never updates the other, so
     * they can point at different records.
     */
    private ContractPO contract;
    private String problem;
    private int severity;
    private String solution;
    /**
     * solved and solvedDate are independent, so a case can be marked solved with no date, or carry
     * a date while unsolved.
     */
    private boolean solved;
    private String solvedDate;
    /**
     * defectID (a String) and defect (an object) are separate fields. Neither setter updates the
     * other.
     */
    private String defectID;
    private int supportType;
    private int supportPhase;
    private String supportNo;
    private String surveyerID;
    private String surveyDate;
    /**
     * needSurvey is a plain flag. No code here requires surveyDate or surveyResult to be filled
     * when it is true.
     */
    private boolean needSurvey;
    private String appeals;
    /**
     * The setter keeps the caller's list itself, with no copy. The field may be null.
     */
    private List<String> blames;
    /**
     * compensation is a boxed Double, so it can be null for "not set", which differs from 0.0.
     */
    private Double compensation;
    private String surveyResult;
    /**
     * satisfaction and severity are primitive ints with no range check, so an unset value reads 0.
     */
    private int satisfaction;
    private String suggestion;
    private String channelID;
    private String deadline;
    private String remark;
    private String createDate;
    private Long deptID;
    private Long creatorID;
    private Long personID;
    private CustomerPO customer;
    /**
     * status, entityState and caseStatus are three separate ints with no link between them in this
     * class.
     */
    private int status;
    private int entityState;
    /**
     * deletable and editable are stored flags only. Nothing here enforces them.
     */
    private boolean deletable;
    private boolean editable;
    private String maintID;
    private DefectPO defect;
    private Long projID;
    private int rowNum;
    private Long procID;
    /**
     * The photos list is stored by reference and may be null.
     */
    private List<SupportPhotoPO> photos;
    private String lastModified;
    private int caseStatus;

    public Long getProjID() {
        return projID;
    }

    public void setProjID(Long projID) {
        this.projID = projID;
    }

    /**
     * Boolean getters use the is prefix, so bean tools expose these as the properties deletable,
     * editable, needSurvey and solved.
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEntityState() {
        return entityState;
    }

    public void setEntityState(int entityState) {
        this.entityState = entityState;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getAppeals() {
        return appeals;
    }

    public void setAppeals(String appeals) {
        this.appeals = appeals;
    }

    public List<String> getBlames() {
        return blames;
    }

    public void setBlames(List<String> blames) {
        this.blames = blames;
    }

    public int getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(int caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public Double getCompensation() {
        return compensation;
    }

    public void setCompensation(Double compensation) {
        this.compensation = compensation;
    }

    public ContractPO getContract() {
        return contract;
    }

    public void setContract(ContractPO contract) {
        this.contract = contract;
    }

    public Long getContractID() {
        return contractID;
    }

    public void setContractID(Long contractID) {
        this.contractID = contractID;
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

    public CustomerPO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerPO customer) {
        this.customer = customer;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public DefectPO getDefect() {
        return defect;
    }

    public void setDefect(DefectPO defect) {
        this.defect = defect;
    }

    public String getDefectID() {
        return defectID;
    }

    public void setDefectID(String defectID) {
        this.defectID = defectID;
    }

    public Long getDeptID() {
        return deptID;
    }

    public void setDeptID(Long deptID) {
        this.deptID = deptID;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getMaintID() {
        return maintID;
    }

    public void setMaintID(String maintID) {
        this.maintID = maintID;
    }

    public boolean isNeedSurvey() {
        return needSurvey;
    }

    public void setNeedSurvey(boolean needSurvey) {
        this.needSurvey = needSurvey;
    }

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }

    public Long getPersonID() {
        return personID;
    }

    public void setPersonID(Long personID) {
        this.personID = personID;
    }

    public List<SupportPhotoPO> getPhotos() {
        return photos;
    }

    public void setPhotos(List<SupportPhotoPO> photos) {
        this.photos = photos;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public Long getProcID() {
        return procID;
    }

    public void setProcID(Long procID) {
        this.procID = procID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(int satisfaction) {
        this.satisfaction = satisfaction;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public String getSolvedDate() {
        return solvedDate;
    }

    public void setSolvedDate(String solvedDate) {
        this.solvedDate = solvedDate;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public Long getSupportID() {
        return supportID;
    }

    public void setSupportID(Long supportID) {
        this.supportID = supportID;
    }

    public String getSupportNo() {
        return supportNo;
    }

    public void setSupportNo(String supportNo) {
        this.supportNo = supportNo;
    }

    public int getSupportPhase() {
        return supportPhase;
    }

    public void setSupportPhase(int supportPhase) {
        this.supportPhase = supportPhase;
    }

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public String getSurveyDate() {
        return surveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
    }

    public String getSurveyResult() {
        return surveyResult;
    }

    public void setSurveyResult(String surveyResult) {
        this.surveyResult = surveyResult;
    }

    public String getSurveyerID() {
        return surveyerID;
    }

    public void setSurveyerID(String surveyerID) {
        this.surveyerID = surveyerID;
    }
}
