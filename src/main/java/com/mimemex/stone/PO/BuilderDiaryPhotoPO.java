/*
 * Holds one diary photo record as plain values: the diary and photo identifiers, the stored file,
 * a title and an integer state, all readable and writable through bean accessors.
 */
package com.mimemex.stone.PO;

public class BuilderDiaryPhotoPO {
	/**
	 * These fields are public, so other code can read or change them directly without going
	 * through the setters, and entityState reads 0 until it is set.
	 */
	public String diaryID;
	public String photoID;
	public String photoFile;
	public String photoTitle;
	public int entityState;
	public String getDiaryID() {
		return diaryID;
	}
	public void setDiaryID(String diaryID) {
		this.diaryID = diaryID;
	}
	public String getPhotoID() {
		return photoID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	public String getPhotoFile() {
		return photoFile;
	}
	public void setPhotoFile(String photoFile) {
		this.photoFile = photoFile;
	}
	public String getPhotoTitle() {
		return photoTitle;
	}
	public void setPhotoTitle(String photoTitle) {
		this.photoTitle = photoTitle;
	}
	public int getEntityState() {
		return entityState;
	}
	public void setEntityState(int entityState) {
		this.entityState = entityState;
	}
}
