package com.rennedor.config;

/**
 * One video of the gallery: the listed path (the .mp4 itself, or the .jpg snapshot beside an
 * .avi) and whether it is checked in select mode.
 */
public class VideoList extends PhotosList {

    public VideoList(String photoPath, boolean checbox) {
        super(photoPath, checbox);
    }
}
