// Stand-in for the 3387 channel SDK (com.thee.operate.api): only the members SDK3387Adapter calls.
package com.thee.operate.api;

public class TheeUser {
    private final String account;
    private final String token;

    TheeUser(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
