/*
 * Plain bean for one check item: a boxed id, a name, a pass flag and a remark.
 */
package com.mimemex.stone.PO;

/**
 * Check item of a final acceptance.
 */
public class FinalAcceptanceItemPO {
    /**
     * Boxed Long, so an item without an id holds null.
     */
    private Long itemID;
    private String itemName;
    /**
     * Primitive boolean, so an unset item reads as not passed.
     */
    private boolean passed;
    private String remark;

    public Long getItemID() {
        return itemID;
    }

    public void setItemID(Long itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
