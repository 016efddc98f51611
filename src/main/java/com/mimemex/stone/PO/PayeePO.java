package com.mimemex.stone.PO;

/**
 * Person rated in a final appraisal.
 */
public class PayeePO {
    private String payeeName;

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }
}
