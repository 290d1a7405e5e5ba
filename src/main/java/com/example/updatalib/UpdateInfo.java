package com.example.updatalib;

/**
 * The newest Android release as /api/student/systemhelps/andoriddownload reports it, with the
 * download address as a full URL. type says how the check was started: 1 is the silent check at
 * start-up (nothing is shown when the app is up to date).
 */
public class UpdateInfo {

    private String version;
    private int version_code;
    private String url;
    private String content;
    private int is_force;
    private int type;

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public boolean isForce() {
        return is_force == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
