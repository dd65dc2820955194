// Stand-in for the 3387 channel SDK (com.thee.operate.api): only the members SDK3387Adapter calls.
package com.thee.operate.api;

public interface TheeUserListener {
    void onLogout();
}
