/*
 * Plain serializable bean for one amendment detail row, with thirteen String properties whose
 * getters and setters store and return values unchanged, with no parsing or checks. It declares no
 * serialVersionUID, so Java computes one from the class shape and adding or removing a field
 * changes it.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Amendment detail row; amounts and quantity are text as read from SQL.
 */
public class ContractAmendDetailPO implements Serializable {
    /**
     * partID is text like every id here, compared by string value.
     */
    private String partID;
    private String partName;
    private String productCode;
    private String productFullName;
    private String categoryName;
    private String unit;
    /**
     * quantity is text; a caller computing a total must parse it, e.g. "2.5", and handle null or
     * blank.
     */
    private String quantity;
    private String materialFullName;
    /**
     * The three value fields are strings, so adding them before parsing, e.g. "100" + "50", gives
     * "10050" rather than 150.
     */
    private String laborvalue;
    private String materialavalue;
    private String materialbvalue;
    private String remark;
    /**
     * amendType is plain text; this class does not restrict it to any set of values.
     */
    private String amendType;

    public String getPartID() {
        return partID;
    }

    public void setPartID(String partID) {
        this.partID = partID;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMaterialFullName() {
        return materialFullName;
    }

    public void setMaterialFullName(String materialFullName) {
        this.materialFullName = materialFullName;
    }

    public String getLaborvalue() {
        return laborvalue;
    }

    public void setLaborvalue(String laborvalue) {
        this.laborvalue = laborvalue;
    }

    public String getMaterialavalue() {
        return materialavalue;
    }

    public void setMaterialavalue(String materialavalue) {
        this.materialavalue = materialavalue;
    }

    public String getMaterialbvalue() {
        return materialbvalue;
    }

    public void setMaterialbvalue(String materialbvalue) {
        this.materialbvalue = materialbvalue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAmendType() {
        return amendType;
    }

    public void setAmendType(String amendType) {
        this.amendType = amendType;
    }
}
