package com.rennedor.config;

/**
 * One photo of the gallery: its file path and whether it is checked in select mode.
 */
public class PhotosList {
    private String photoPath;
    private boolean checbox;

    public PhotosList(String photoPath, boolean checbox) {
        this.photoPath = photoPath;
        this.checbox = checbox;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isChecbox() {
        return checbox;
    }

    public void setChecbox(boolean checbox) {
        this.checbox = checbox;
    }
}
