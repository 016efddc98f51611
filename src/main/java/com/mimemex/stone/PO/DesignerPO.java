/*
 * Serializable bean with one String property, empName, which its setter stores and its getter
 * returns unchanged.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Designer of a design order.
 */
public class DesignerPO implements Serializable {
    private String empName;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
