package com.example.updatalib;

import com.google.gson.annotations.SerializedName;

/**
 * The newest Android release as /api/student/systemhelps/andoriddownload reports it. The download
 * address may be a full URL or a key under the file server. type says how the check was started:
 * 1 is the silent check at start-up (nothing is shown when the app is up to date).
 */
public class UpdateInfo {

    @SerializedName(value = "version", alternate = {"version_name"})
    private String version;
    private int version_code;
    @SerializedName(value = "url", alternate = {"file", "download_url"})
    private String url;
    @SerializedName(value = "content", alternate = {"description"})
    private String content;
    private int is_force;
    private int type;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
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
