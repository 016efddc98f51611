/*
 * Plain bean of ten String properties for one amendment item; setters store values as given and
 * getters return them, with no validation.
 */
package com.mimemex.stone.PO;

/**
 * Item of a contract amendment, every field kept as text.
 */
public class ContractAmendItemPO {
    /**
     * amendID and itemID are strings, so matching them is an exact text comparison: "12" and "012"
     * do not match.
     */
    private String amendID;
    private String itemID;
    private String partName;
    private String categoryName;
    private String productFullName;
    private String productCode;
    /**
     * materialCode and productCode are kept apart from the full names, so a row can carry a code
     * with no name or the reverse, as nothing ties them together.
     */
    private String materialCode;
    private String materialFullName;
    /**
     * quantity and unit are separate strings; any conversion between units or numeric use of
     * quantity is done by the caller.
     */
    private String quantity;
    private String unit;

    public String getAmendID() {
        return amendID;
    }

    public void setAmendID(String amendID) {
        this.amendID = amendID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductFullName() {
        return productFullName;
    }

    public void setProductFullName(String productFullName) {
        this.productFullName = productFullName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialFullName() {
        return materialFullName;
    }

    public void setMaterialFullName(String materialFullName) {
        this.materialFullName = materialFullName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
