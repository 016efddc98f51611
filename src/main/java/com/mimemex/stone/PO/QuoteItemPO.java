/*
 * Holds one quoted item as nine independent text fields, each with a plain getter and setter;
 * nothing is parsed, checked or derived, so a setter stores whatever it receives, null included,
 * and Serializable lets an instance travel as one object.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Item of a quote group; the three values are decimal text.
 */
public class QuoteItemPO implements Serializable {
    private String partName;
    private String categoryName;
    private String productCode;
    private String productFullName;
    /**
     * The three value fields are never converted here, so any code that computes with them must
     * parse the text itself and handle null or empty text first.
     */
    private String laborValue;
    private String materialAValue;
    private String materialBValue;
    /**
     * Material code and full name are two separate fields; setting one leaves the other unchanged,
     * and nothing keeps them consistent.
     */
    private String materialCode;
    private String materialFullName;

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

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductFullName() {
        return productFullName;
    }

    public void setProductFullName(String productFullName) {
        this.productFullName = productFullName;
    }

    public String getLaborValue() {
        return laborValue;
    }

    public void setLaborValue(String laborValue) {
        this.laborValue = laborValue;
    }

    public String getMaterialAValue() {
        return materialAValue;
    }

    public void setMaterialAValue(String materialAValue) {
        this.materialAValue = materialAValue;
    }

    public String getMaterialBValue() {
        return materialBValue;
    }

    public void setMaterialBValue(String materialBValue) {
        this.materialBValue = materialBValue;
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
