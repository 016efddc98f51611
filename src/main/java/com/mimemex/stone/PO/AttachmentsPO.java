/*
 * Plain bean for one attachment with a file reference, uploader id, upload date text and size.
 */
package com.mimemex.stone.PO;

/**
 * Drawing or document attachment of a contract; size is in bytes.
 */
public class AttachmentsPO {
    private String attaFile;
    /**
     * Boxed Long, so an attachment with no uploader can hold null.
     */
    private Long uploaderID;
    private String uploadDate;
    /**
     * Primitive long, so an unset size reads as 0 rather than null.
     */
    private long size;

    public String getAttaFile() {
        return attaFile;
    }

    public void setAttaFile(String attaFile) {
        this.attaFile = attaFile;
    }

    public Long getUploaderID() {
        return uploaderID;
    }

    public void setUploaderID(Long uploaderID) {
        this.uploaderID = uploaderID;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
