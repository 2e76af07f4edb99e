// Stand-in for the KuGou platform SDK, which can't be had here: only the members the billing SDK calls.
package com.kugou.game.sdk.api.common;

import java.io.Serializable;

public class User implements Serializable {

    private final String openId;
    private final String userName;
    private final String token;

    public User(String openId, String userName, String token) {
        this.openId = openId;
        this.userName = userName;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
