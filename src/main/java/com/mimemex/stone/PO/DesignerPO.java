package com.mimemex.stone.PO;

/**
 * Designer of a design order.
 */
public class DesignerPO {
    private String empName;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
