package com.chaychan.bottombarlayout.Bean;

/**
 * A chat group (RongIM group info): group id, group name and portrait address.
 */
public class Friends {

    private String userId;
    private String name;
    private String portraitUri;

    public Friends(String userId, String name, String portraitUri) {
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
