package com.rennedor.config;

/**
 * One video of the gallery: the listed path (the .mp4 itself, or the .jpg snapshot beside an
 * .avi) and whether it is checked in select mode.
 */
public class VideoList {
    private String photoPath;
    private boolean checbox;

    public VideoList(String photoPath, boolean checbox) {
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
