/*
 * Holds one workflow to-do task as a serializable bean: scheduling, recurrence, status flags and
 * links to a contract, case and process. Every method just reads or writes one field, so values
 * such as remainDays or finished are not computed from the dates and must be set by the caller.
 * Most ids are primitive longs that read 0 when unset, while caseID and procID are boxed Longs
 * that may be null.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

public class WfTodoPO implements Serializable {
    private int entityState;
    private int rowNum;
    /**
     * actualFinish and finished are separate flags. Setting one does not change the other.
     */
    private boolean actualFinish;
    /**
     * contractID, creatorID, deptID, ownerID and taskID are primitive longs, so a value never set
     * reads 0 and cannot be null.
     */
    private long contractID;
    private String contractName;
    private String  createDate;
    private long  creatorID;
    private long deptID;
    private boolean finished;
    private int importance;
    /**
     * The fields carry an is prefix, but their accessors are isAllDay/setAllDay,
     * isNotice/setNotice and isPrivate/setPrivate. Bean tools therefore see the properties allDay,
     * notice and private, not the field names.
     */
    private boolean isAllDay;
    private boolean isNotice;
    private boolean isPrivate;
    private String  lastModified;
    private long ownerID;
    /**
     * Plan dates are Strings stored verbatim, with no parsing or check that start comes before
     * finish.
     */
    private String planFinish;
    private String planStart;
    /**
     * The recurrence rule and exceptions are opaque Strings, and recurrenceID is an int that
     * defaults to 0. This class never interprets them or expands repeats.
     */
    private String  recurrenceExcept;
    private int  recurrenceID;
    private String  recurrenceRule;
    /**
     * remainDays is stored, not derived, so it stays as set even when planFinish changes.
     */
    private int remainDays;
    private boolean suspended;
    private String taskContent;
    private long taskID;
    private String  taskName;
    private String  taskUrl;
    /**
     * urgency and importance are ints with no range check.
     */
    private int urgency;
    /**
     * caseID and procID are the only boxed ids here, so they may be null.
     */
    private Long caseID;
    private String moduleCode;
    private Long procID;
    /**
     * repeatIdx is an int that reads 0 until set.
     */
    private int repeatIdx;
    private String  routeCode;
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

    public boolean isActualFinish() {
        return actualFinish;
    }

    public void setActualFinish(boolean actualFinish) {
        this.actualFinish = actualFinish;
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

    public long getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(long creatorID) {
        this.creatorID = creatorID;
    }

    public long getDeptID() {
        return deptID;
    }

    public void setDeptID(long deptID) {
        this.deptID = deptID;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    /**
     * The parameter name drops the is prefix, and the assignment writes the field isAllDay
     * directly.
     */
    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * The parameter is named aPrivate because private is a Java keyword.
     */
    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(long ownerID) {
        this.ownerID = ownerID;
    }

    public String getPlanFinish() {
        return planFinish;
    }

    public void setPlanFinish(String planFinish) {
        this.planFinish = planFinish;
    }

    public String getPlanStart() {
        return planStart;
    }

    public void setPlanStart(String planStart) {
        this.planStart = planStart;
    }

    public String getRecurrenceExcept() {
        return recurrenceExcept;
    }

    public void setRecurrenceExcept(String recurrenceExcept) {
        this.recurrenceExcept = recurrenceExcept;
    }

    public int getRecurrenceID() {
        return recurrenceID;
    }

    public void setRecurrenceID(int recurrenceID) {
        this.recurrenceID = recurrenceID;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public long getTaskID() {
        return taskID;
    }

    public void setTaskID(long taskID) {
        this.taskID = taskID;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public Long getCaseID() {
        return caseID;
    }

    public void setCaseID(Long caseID) {
        this.caseID = caseID;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public Long getProcID() {
        return procID;
    }

    public void setProcID(Long procID) {
        this.procID = procID;
    }

    public int getRepeatIdx() {
        return repeatIdx;
    }

    public void setRepeatIdx(int repeatIdx) {
        this.repeatIdx = repeatIdx;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }
}
