/*
 * Serializable bean of five String properties for one charge line, stored and returned unchanged
 * by its setters and getters.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Charge line of a quote or amendment, every field kept as text.
 */
public class QuoteChargePO implements Serializable {
    /**
     * chargeCode and chargeName are independent strings; nothing keeps them matched.
     */
    private String chargeCode;
    private String chargeName;
    /**
     * chargeValue and chargeRate are text; a caller that multiplies them, e.g. "2000" by "0.05" to
     * get 100, must parse both and handle null.
     */
    private String chargeValue;
    private String chargeRate;
    /**
     * remark may be null.
     */
    private String remark;

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public String getChargeValue() {
        return chargeValue;
    }

    public void setChargeValue(String chargeValue) {
        this.chargeValue = chargeValue;
    }

    public String getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(String chargeRate) {
        this.chargeRate = chargeRate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
