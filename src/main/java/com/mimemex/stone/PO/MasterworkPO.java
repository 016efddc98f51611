/*
 * Plain bean of eight String properties for one show case; every setter stores its value as given
 * and every getter returns it, with no checks.
 */
package com.mimemex.stone.PO;

/**
 * Show case (3D work) filled column by column from SQL as text.
 */
public class MasterworkPO {
    private String workID;
    private String workName;
    /**
     * workType and playerType are text codes; this class does not restrict them, so any switch on
     * their values belongs to the caller.
     */
    private String workType;
    /**
     * cover is only a string reference; nothing here loads or checks it.
     */
    private String cover;
    private String brief;
    private String createDate;
    /**
     * hits and createDate are unparsed strings, so sorting by them as text puts "9" after "10".
     */
    private String hits;
    private String playerType;

    public String getWorkID() {
        return workID;
    }

    public void setWorkID(String workID) {
        this.workID = workID;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }
}
