/*
 * Derives the file paths for an image and its thumbnail from an id passed to setUuID. Both files
 * sit inside the images folder that IO reports when the object is constructed.
 */
package org.bravelin.SexBook.dto;

import java.io.File;

import org.bravelin.SexBook.integration.io.IO;

public class ImageDTO {

    private File fileDir = IO.getFilePathImagesFolder();
    private String nameDir = IO.getStringPathImagesFolder();
    private String uuID;
    
    private File fileResult;
    private File fileThumbResult;

    public File getFileResult() {
        return fileResult;
    }

    public File getFileThumbResult() {
        return fileThumbResult;
    }

    public String getUuID() {
        return uuID;
    }

    public void setUuID(String uuID) {
        this.uuID = uuID;
        // For uuID "a1" the files become a1.jpg and a1_tn.jpg in fileDir; before any setUuID call
        // both stay null.
        this.fileResult = new File(this.fileDir, uuID+".jpg");
        this.fileThumbResult = new File(this.fileDir, uuID+"_tn.jpg");
    }
    public String getNameDir() {
        return nameDir;
    }    
}
