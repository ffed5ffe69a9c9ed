// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. No Facebook session is ever
// opened here, so logging out has nothing to close.
package com.facebook.login;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }
}
