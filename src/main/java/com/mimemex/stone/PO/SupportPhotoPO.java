/*
 * Wraps a single photoFile string in a Serializable holder with one getter and setter and no
 * checks.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Photo attached to a support case.
 */
public class SupportPhotoPO implements Serializable {
    private String photoFile;

    public String getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(String photoFile) {
        this.photoFile = photoFile;
    }
}
