// Stand-in for the Facebook SDK's com.facebook.AccessToken. No sign-in service answers here, so
// none is ever issued by the stand-ins.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
