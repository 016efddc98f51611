/*
 * Plain bean for one rating record: four ids, a score, text and an entity state, all stored and
 * returned unchanged.
 */
package com.mimemex.stone.PO;

/**
 * One rating given to a party, as posted to the backend.
 */
public class FinalAppraisalPraisePO {
    /**
     * praiseID and contractID are boxed Longs and may be null; praiseeID and praiserID are
     * primitive and read 0 when unset.
     */
    private Long praiseID;
    private Long contractID;
    private long praiseeID;
    private long praiserID;
    /**
     * satisfaction is not range-checked here.
     */
    private int satisfaction;
    private String praiseContent;
    /**
     * entityState is an int code whose values are not defined here; unset it reads as 0.
     */
    private int entityState;

    public Long getPraiseID() {
        return praiseID;
    }

    public void setPraiseID(Long praiseID) {
        this.praiseID = praiseID;
    }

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

    public long getPraiserID() {
        return praiserID;
    }

    public void setPraiserID(long praiserID) {
        this.praiserID = praiserID;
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

    public int getEntityState() {
        return entityState;
    }

    public void setEntityState(int entityState) {
        this.entityState = entityState;
    }
}
