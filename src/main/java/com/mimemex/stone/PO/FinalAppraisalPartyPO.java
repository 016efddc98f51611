/*
 * Plain bean for one party in an appraisal, holding its ids and role, the rated person, and the
 * rating fields; values are stored and returned unchanged.
 */
package com.mimemex.stone.PO;

/**
 * Party to be rated; satisfaction and praiseContent hold the rating being edited.
 */
public class FinalAppraisalPartyPO {
    private Long contractID;
    /**
     * praiseeID is a primitive long that reads 0 when unset, while contractID is a boxed Long that
     * may be null.
     */
    private long praiseeID;
    private String praiseeRole;
    private PayeePO praisee;
    /**
     * satisfaction has no range check here; an unset score reads as 0.
     */
    private int satisfaction;
    private String praiseContent;
    /**
     * praised is false until set, and no other setter here changes it.
     */
    private boolean praised;

    public Long getContractID() {
        return contractID;
    }

    public void setContractID(Long contractID) {
        this.contractID = contractID;
    }

    public long getPraiseeID() {
        return praiseeID;
    }

    public void setPraiseeID(long praiseeID) {
        this.praiseeID = praiseeID;
    }

    public String getPraiseeRole() {
        return praiseeRole;
    }

    public void setPraiseeRole(String praiseeRole) {
        this.praiseeRole = praiseeRole;
    }

    public PayeePO getPraisee() {
        return praisee;
    }

    public void setPraisee(PayeePO praisee) {
        this.praisee = praisee;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(int satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getPraiseContent() {
        return praiseContent;
    }

    public void setPraiseContent(String praiseContent) {
        this.praiseContent = praiseContent;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
