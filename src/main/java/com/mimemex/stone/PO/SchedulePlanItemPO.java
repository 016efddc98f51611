/*
 * Holds one schedule item as six text fields with plain getters and setters; unlike the quote
 * classes it is not Serializable.
 */
package com.mimemex.stone.PO;

/**
 * Schedule plan item; a one-character itemCode marks a group head.
 */
public class SchedulePlanItemPO {
    private String itemCode;
    private String itemName;
    /**
     * The four plan and actual dates are independent strings: nothing parses them, orders them or
     * checks that a finish comes after its start, and an unset one stays null.
     */
    private String planStart;
    private String planFinish;
    private String actualStart;
    private String actualFinish;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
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

    public String getActualStart() {
        return actualStart;
    }

    public void setActualStart(String actualStart) {
        this.actualStart = actualStart;
    }

    public String getActualFinish() {
        return actualFinish;
    }

    public void setActualFinish(String actualFinish) {
        this.actualFinish = actualFinish;
    }
}
