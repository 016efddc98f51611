/*
 * Holds one recipe line as six independent text fields with plain getters and setters and no
 * validation, and is Serializable like the quote item.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Material recipe line of a quote group; quantity is decimal text.
 */
public class QuoteRecipePO implements Serializable {
    private String categoryName;
    private String partName;
    /**
     * Quantity and unit are stored apart and never combined here; a reader pairs them and parses
     * quantity itself.
     */
    private String quantity;
    private String unit;
    private String materialCode;
    private String materialFullName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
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
}
