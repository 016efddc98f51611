/*
 * Holds the logged-in user's fields as filled from the backend, with one getter and setter per
 * field and no logic of its own. It is not Serializable.
 */
package com.mimemex.stone.PO;

/**
 * Logged-in system user as returned by the backend.
 */
public class SysUserPO {
    /**
     * A primitive long, so an instance that was never filled in reads 0 rather than null.
     */
    private long userID;
    private String userCode;
    private String userName;
    /**
     * userType, gender and status are plain ints that read 0 when unset; this class gives their
     * codes no meaning.
     */
    private int userType;
    /**
     * Boxed Long, so it can be null; SupportCreateActivity copies it straight into a new support
     * case.
     */
    private Long personID;
    private int gender;
    private String headPortrait;
    private String defModuleCode;
    private int status;
    /**
     * Also a boxed Long that may be null, unlike the primitive userID.
     */
    private Long mailServerID;
    private String mailAccountPwd;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String lastModified;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Long getPersonID() {
        return personID;
    }

    public void setPersonID(Long personID) {
        this.personID = personID;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getDefModuleCode() {
        return defModuleCode;
    }

    public void setDefModuleCode(String defModuleCode) {
        this.defModuleCode = defModuleCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getMailServerID() {
        return mailServerID;
    }

    public void setMailServerID(Long mailServerID) {
        this.mailServerID = mailServerID;
    }

    public String getMailAccountPwd() {
        return mailAccountPwd;
    }

    public void setMailAccountPwd(String mailAccountPwd) {
        this.mailAccountPwd = mailAccountPwd;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
}
