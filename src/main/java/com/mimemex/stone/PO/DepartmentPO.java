/*
 * Plain bean of five String properties for one department, each getter returning exactly what its
 * setter stored.
 */
package com.mimemex.stone.PO;

/**
 * Department (branch) with its address and telephone.
 */
public class DepartmentPO {
    /**
     * deptID and deptCode are separate strings; nothing here keeps them consistent with each
     * other.
     */
    private String deptID;
    private String deptCode;
    private String deptName;
    private String addr;
    /**
     * tel is text, so its formatting is kept as given.
     */
    private String tel;

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
