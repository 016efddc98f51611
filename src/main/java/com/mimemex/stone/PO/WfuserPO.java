/*
 * Holds one workflow user's account data as a plain bean whose setters and getters store and
 * return each value unchanged. It has both an oldpassword and a password field, and nothing here
 * compares them or links them. userID and personID are primitive longs that read 0 until set.
 * mailServerID is a boxed Long that may be null.
 */
package com.mimemex.stone.PO;

public class WfuserPO {
    private long userID;
    private String userCode;
    /**
     * userType and status are ints with no range check, so an unset value reads 0.
     */
    private int userType;
    private long personID;
    private String defModuleCode;
    private int status;
    /**
     * password, oldpassword and mailAccountPwd are Strings, stored and returned exactly as passed
     * in.
     */
    private String password;
    /**
     * mailServerID is boxed, so null means no value. Unboxing it to a long without a check throws
     * NullPointerException.
     */
    private Long mailServerID;
    private String mailAccountPwd;
    private String lastModified;
    private String oldpassword;

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setPersonID(long personID) {
        this.personID = personID;
    }

    public long getPersonID() {
        return personID;
    }

    public void setDefModuleCode(String defModuleCode) {
        this.defModuleCode = defModuleCode;
    }

    public String getDefModuleCode() {
        return defModuleCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setMailServerID(Long mailServerID) {
        this.mailServerID = mailServerID;
    }

    public Long getMailServerID() {
        return mailServerID;
    }

    public void setMailAccountPwd(String mailAccountPwd) {
        this.mailAccountPwd = mailAccountPwd;
    }

    public String getMailAccountPwd() {
        return mailAccountPwd;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getLastModified() {
        return lastModified;
    }
}
