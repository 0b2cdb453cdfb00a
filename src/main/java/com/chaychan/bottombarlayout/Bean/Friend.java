package com.chaychan.bottombarlayout.Bean;

/**
 * A chat user (RongIM user info): id, display name and portrait address.
 */
public class Friend {

    private String userId;
    private String name;
    private String portraitUri;

    public Friend(String userId, String name, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
