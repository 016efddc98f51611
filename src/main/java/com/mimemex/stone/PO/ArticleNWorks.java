/*
 * Holds one home-list row as a plain bean: every property is a private String with a matching
 * getter and setter, and no setter converts, checks or trims its value, so a null or empty column
 * stays as given.
 */
package com.mimemex.stone.PO;

/**
 * Home list entry, article or work, filled column by column from SQL as text.
 */
public class ArticleNWorks {
    private String articleID;
    private String articleTitle;
    private String categoryName;
    private String articleContent;
    /**
     * createDate, issueDate and lastModified are stored unparsed, so their format and any ordering
     * by date depend on the text that was set.
     */
    private String createDate;
    private String creatorID;
    /**
     * The hit count is text; callers that need a number must parse it and handle a null or
     * non-numeric value themselves.
     */
    private String hits;
    /**
     * Kept as a string rather than a boolean, so any test of whether the row is an article is made
     * by the caller on the text.
     */
    private String isArticle;
    private String issueDate;
    private String lastModified;
    /**
     * mediaFile is only a string reference; this class loads nothing from it.
     */
    private String mediaFile;
    private String ownerID;
    private String tags;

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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getIsArticle() {
        return isArticle;
    }

    public void setIsArticle(String isArticle) {
        this.isArticle = isArticle;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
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
}
