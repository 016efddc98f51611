/*
 * Holds one article record as a plain bean of twenty String properties, each with a getter and a
 * setter that store and return the value unchanged; nothing is validated, converted or defaulted,
 * so unset fields read as null.
 */
package com.mimemex.stone.PO;

/**
 * Article record filled column by column from SQL, every field kept as text.
 */
public class ArticlePO {
    /**
     * Identifiers such as articleID, creatorID, ownerID, deptID and procID are text, so comparing
     * two of them is a string comparison and "7" differs from "07".
     */
    private String articleID;
    private String articleTitle;
    /**
     * articleContent holds the whole body as one string, with no length limit set by this class.
     */
    private String articleContent;
    /**
     * The date fields createDate, issueDate, lastModified and expiredDate stay as raw strings; any
     * parsing or date comparison happens outside this class.
     */
    private String createDate;
    private String issueDate;
    private String creatorID;
    /**
     * hits is text; a caller doing arithmetic must parse it, for example "12" to 12, and cope with
     * null.
     */
    private String hits;
    private String issueScope;
    private String lastModified;
    private String mediaFile;
    private String ownerID;
    /**
     * tags is a single string; any splitting into separate tags is left to the caller.
     */
    private String tags;
    private String categoryName;
    /**
     * importance, caseStatus and showOn are kept as text, not as numbers or flags, so their
     * allowed values are not enforced here.
     */
    private String importance;
    private String expiredDate;
    /**
     * remark is free text and may be null.
     */
    private String remark;
    private String deptID;
    private String procID;
    private String caseStatus;
    private String showOn;

    public String getArticleID() {
        return articleID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIssueScope() {
        return issueScope;
    }

    public void setIssueScope(String issueScope) {
        this.issueScope = issueScope;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getProcID() {
        return procID;
    }

    public void setProcID(String procID) {
        this.procID = procID;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getShowOn() {
        return showOn;
    }

    public void setShowOn(String showOn) {
        this.showOn = showOn;
    }
}
