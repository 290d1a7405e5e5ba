package com.example.immodule.domain;

/**
 * An IM contact: the IM username (the user id as a string) with the nickname and avatar shown in
 * chat. Two users are equal when their usernames are.
 */
public class EaseUser {

    private String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EaseUser)) {
            return false;
        }
        String other = ((EaseUser) o).username;
        return username == null ? other == null : username.equals(other);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }

    @Override
    public String toString() {
        return nickname == null ? username : nickname;
    }
}
