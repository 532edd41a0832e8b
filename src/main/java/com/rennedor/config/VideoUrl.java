/*
 * Holds a set of video link strings as a plain bean whose getters and setters read and write the
 * matching field directly, with no checks or conversion, so each field stays null until its setter
 * runs.
 */
package com.rennedor.config;

public class VideoUrl {
    /**
     * Every field, including the ones declared further down, is stored exactly as given; null and
     * empty strings pass through unchanged.
     */
    private String video_issues_zhs;
    private String video_nose_download;
    private String video_nose_tutorial;

    public String getVideo_issues_zhs() {
        return video_issues_zhs;
    }

    public void setVideo_issues_zhs(String video_issues_zhs) {
        this.video_issues_zhs = video_issues_zhs;
    }

    public String getVideo_nose_download() {
        return video_nose_download;
    }

    public String getVideo_nose_tutorial() {
        return video_nose_tutorial;
    }

    public void setVideo_nose_download(String video_nose_download) {
        this.video_nose_download = video_nose_download;
    }

    public void setVideo_nose_tutorial(String video_nose_tutorial) {
        this.video_nose_tutorial = video_nose_tutorial;
    }

    /**
     * Each accessor name is get or set followed by the field name with its underscores kept.
     */
    private String video_tutorials_zhs;

    public String getVideo_tutorials_zhs() {
        return video_tutorials_zhs;
    }

    public void setVideo_tutorials_zhs(String video_tutorials_zhs) {
        this.video_tutorials_zhs = video_tutorials_zhs;
    }

    private String video_cam_dim_zhs;

    public String getVideo_cam_dim_zhs() {
        return video_cam_dim_zhs;
    }

    public void setVideo_cam_dim_zhs(String video_cam_dim_zhs) {
        this.video_cam_dim_zhs = video_cam_dim_zhs;
    }

    private String video_novideo_zhs;

    public String getVideo_novideo_zhs() {
        return video_novideo_zhs;
    }

    public void setVideo_novideo_zhs(String video_novideo_zhs) {
        this.video_novideo_zhs = video_novideo_zhs;
    }

    private String video_android_zhs;

    public String getVideo_android_zhs() {
        return video_android_zhs;
    }

    public void setVideo_android_zhs(String video_android_zhs) {
        this.video_android_zhs = video_android_zhs;
    }

    private String video_ios_zhs;

    public String getVideo_ios_zhs() {
        return video_ios_zhs;
    }

    public void setVideo_ios_zhs(String video_ios_zhs) {
        this.video_ios_zhs = video_ios_zhs;
    }

    private String video_app_install_zhs;

    public String getVideo_app_install_zhs() {
        return video_app_install_zhs;
    }

    public void setVideo_app_install_zhs(String video_app_install_zhs) {
        this.video_app_install_zhs = video_app_install_zhs;
    }

    /**
     * Builds a one-line text form of field names with single-quoted values; string concatenation
     * writes a null field as the text null.
     */
    @Override
    public String toString() {
        return "VideoUrl{" +
                "video_issues_zhs='" + video_issues_zhs + '\'' +
                ", video_tutorials_zhs='" + video_tutorials_zhs + '\'' +
                ", video_cam_dim_zhs='" + video_cam_dim_zhs + '\'' +
                ", video_novideo_zhs='" + video_novideo_zhs + '\'' +
                ", video_android_zhs='" + video_android_zhs + '\'' +
                ", video_ios_zhs='" + video_ios_zhs + '\'' +
                ", video_app_install_zhs='" + video_app_install_zhs + '\'' +
                '}';
    }
}
