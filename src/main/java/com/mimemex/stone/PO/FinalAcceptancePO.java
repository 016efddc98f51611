/*
 * Plain bean for one acceptance record holding ids, a status code, several date and text fields
 * and the list of its check items; getters and setters store and return values unchanged.
 */
package com.mimemex.stone.PO;

import java.util.List;

/**
 * Final acceptance of a construction contract with its check items.
 */
public class FinalAcceptancePO {
    /**
     * procID and ownerID are boxed Longs and may be null, unlike caseStatus.
     */
    private Long procID;
    /**
     * caseStatus is a primitive int, so an unset status reads as 0; the meaning of each code is
     * not defined in this class.
     */
    private int caseStatus;
    private Long ownerID;
    /**
     * The three date fields are strings and are not parsed or compared here.
     */
    private String acceptedDate;
    private String finalConclusion;
    private String checkDate;
    private String finalSummary;
    private String actualFinish;
    private List<FinalAcceptanceItemPO> items;

    public Long getProcID() {
        return procID;
    }

    public void setProcID(Long procID) {
        this.procID = procID;
    }

    public int getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(int caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }

    public String getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(String acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    public String getFinalConclusion() {
        return finalConclusion;
    }

    public void setFinalConclusion(String finalConclusion) {
        this.finalConclusion = finalConclusion;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getFinalSummary() {
        return finalSummary;
    }

    public void setFinalSummary(String finalSummary) {
        this.finalSummary = finalSummary;
    }

    public String getActualFinish() {
        return actualFinish;
    }

    public void setActualFinish(String actualFinish) {
        this.actualFinish = actualFinish;
    }

    public List<FinalAcceptanceItemPO> getItems() {
        return items;
    }

    /**
     * The list is kept by reference, so changes to it after setItems show through getItems.
     */
    public void setItems(List<FinalAcceptanceItemPO> items) {
        this.items = items;
    }
}
