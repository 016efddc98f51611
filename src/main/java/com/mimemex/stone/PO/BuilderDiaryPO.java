/*
 * Plain bean for a diary entry; each getter returns the stored field, and every property but
 * diaryID has a setter that replaces it.
 */
package com.mimemex.stone.PO;

import java.util.List;

/**
 * Site diary entry with its photos; the photo list stays null until set.
 */
public class BuilderDiaryPO {
    /**
     * diaryID has no setter here, so code using the setters alone cannot assign it and it reads as
     * null.
     */
    private Long diaryID;
    private String diaryTitle;
    private String diaryContent;
    private String diaryDate;
    private String weather;
    private List<BuilderDiaryPhotoPO> photos;

    public Long getDiaryID() {
        return diaryID;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public void setDiaryTitle(String diaryTitle) {
        this.diaryTitle = diaryTitle;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public String getDiaryDate() {
        return diaryDate;
    }

    public void setDiaryDate(String diaryDate) {
        this.diaryDate = diaryDate;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public List<BuilderDiaryPhotoPO> getPhotos() {
        return photos;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getPhotos.
     */
    public void setPhotos(List<BuilderDiaryPhotoPO> photos) {
        this.photos = photos;
    }
}
