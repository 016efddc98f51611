/*
 * Plain bean of four String properties for one contact entry, each stored and returned unchanged
 * by its setter and getter.
 */
package com.mimemex.stone.PO;

/**
 * Project member shown in the contact list.
 */
public class ContactPO {
    private String userName;
    private String deptName;
    private String role;
    /**
     * mobile is text, so leading zeros or a plus sign survive, and no format is checked.
     */
    private String mobile;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
