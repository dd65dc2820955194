/*
 * Keeps the saved-account list as one JSON array string in CredentialStore, and the last-logged-in
 * account as a JSON string in UserSession. Each change loads the whole list with loadUsers, edits
 * it in memory and writes the full array back, with no cache kept between calls. addUser puts an
 * account first and drops older entries with the same user id, and removeUser deletes by user id.
 * saveUserAccount updates the token for a matching account name in both the last login and the
 * list. rememberLogin and getCurrentUser write and read the last login.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataStore {
    public static void addUser(UserAccount userInfo) {
        // Accounts without a name or token are never stored.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount()) || TextUtils.isEmpty(userInfo.getAccountToken())) {
            return;
        }
        LinkedList<UserAccount> newList = loadUsers();
        if (newList != null) {
            if (!newList.isEmpty()) {
                Iterator<UserAccount> iterator = newList.iterator();
                while(iterator.hasNext()){
                    UserAccount user = iterator.next();
                    // Entries are matched only when both have a non-empty user id, so id-less
                    // entries are never removed and repeated adds of them pile up. Example: stored
                    // [B id 2, A id 1] plus a new A with id 1 gives [new A, B].
                    if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(user.getUserId())) {
                    } else if (userInfo.getUserId().equals(user.getUserId())) {
                        iterator.remove();
                    }
                }
            }
            // The newest account always goes to the front, so the list stays ordered by most
            // recent add.
            newList.addFirst(userInfo);
        }
        if (newList == null || newList.isEmpty()) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < newList.size(); i++) {
                JSONObject mJSONObject = UserAccount.toJsonObject(newList.get(i));
                // Accounts that UserAccount.toJsonObject cannot turn into an object are left out
                // of the saved array.
                if (mJSONObject != null) {
                    jsonArray.put(mJSONObject);
                }
            }

            // When nothing serializes, the earlier stored value is left as it is.
            if (jsonArray.length() > 0) {
                CredentialStore.saveUser(jsonArray.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeUser(UserAccount userInfo) {
        LinkedList<UserAccount> userList = loadUsers();
        if (userList == null || userList.isEmpty() || userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        // 删除所选
        Iterator<UserAccount> iterator = userList.iterator();
        while (iterator.hasNext()) {
            UserAccount user = iterator.next();
            if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(user.getUserId())) {

            } else if (userInfo.getUserId().equals(user.getUserId())) {
                iterator.remove();
            }
        }
        if (!userList.isEmpty()) {
            try {
                JSONArray mArray = new JSONArray();
                for (int j = 0; j < userList.size(); j++) {
                    JSONObject json = UserAccount.toJsonObject(userList.get(j));
                    if (json != null) {
                        mArray.put(json);
                    }
                }
                if (mArray.length() > 0) {
                    CredentialStore.saveUser(mArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Writing an empty string makes loadUsers return an empty list later, since it skips
            // parsing empty text.
            CredentialStore.saveUser("");
        }
    }

    public static void rememberLogin(UserAccount userInfo) {
        UserSession.setUserLastLogin(UserAccount.toJsonString(userInfo));
    }

    public static String userToJson(UserAccount userInfoResponse) {
        // Returns a fixed plain-text message rather than JSON when the id, name or token is empty,
        // and null if building the JSON fails. Callers must not assume valid JSON.
        if (TextUtils.isEmpty(userInfoResponse.getUserId()) || TextUtils.isEmpty(userInfoResponse.getUserName()) || TextUtils.isEmpty(userInfoResponse.getToken())) {
            return "no user data, please contact technical.";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userInfoResponse.getUserId());
            json.put("userName", userInfoResponse.getUserName());
            json.put("token", userInfoResponse.getToken());
            json.put("isNew", userInfoResponse.isNewUser());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void updateUserToken(UserAccount userInfo) {
        LinkedList<UserAccount> userList = loadUsers();
        if (userList != null && !userList.isEmpty()) {
            for (UserAccount user : userList) {
                // Matches on account name, not user id, and updates every entry with that name.
                if (TextUtils.isEmpty(user.getAccount()) || (TextUtils.isEmpty(userInfo.getAccount()))) {

                } else if (user.getAccount().equals(userInfo.getAccount())) {
                    user.setAccountToken(userInfo.getAccountToken());
                }
            }
        }
        if (userList != null && !userList.isEmpty()) {
            try {
                JSONArray userArray = new JSONArray();
                for (int j = 0; j < userList.size(); j++) {
                    JSONObject json = UserAccount.toJsonObject(userList.get(j));
                    if (json != null) {
                        userArray.put(json);
                    }
                }
                if (userArray.length() > 0) {
                    CredentialStore.saveUser(userArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void updateCurrentUser(UserAccount userInfo) {
        UserAccount user = getCurrentUser();
        // Only a last-login account with the same name gets the new token, which is then saved
        // again through rememberLogin.
        if (user == null || TextUtils.isEmpty(user.getAccount()) || TextUtils.isEmpty(userInfo.getAccount())) {

        } else if (user.getAccount().equals(userInfo.getAccount())) {
            user.setAccountToken(userInfo.getAccountToken());
            rememberLogin(user);
        }
    }

    public static LinkedList<UserAccount> loadUsers() {
        // Always returns a list, which is empty when nothing is stored or parsing fails at once.
        LinkedList<UserAccount> userList = new LinkedList<>();

        final String savedUserList = CredentialStore.loadUser();
        if (!TextUtils.isEmpty(savedUserList)) {
            try {
                JSONArray userArr = new JSONArray(savedUserList);
                for (int i = 0; i < userArr.length(); i++) {
                    JSONObject userObj = userArr.getJSONObject(i);
                    if (userObj != null && !TextUtils.isEmpty(userObj.toString())) {
                        UserAccount user = UserAccount.fromJson(userObj.toString());
                        if (null != user) {
                            userList.addLast(user);
                        }
                    }
                }
            } catch (Exception e) {
                // If parsing fails partway, the entries read before the failure are still
                // returned. For example, if the second array element is not an object, only the
                // first account comes back.
                e.printStackTrace();
            }
        }
        return userList;
    }

    public static UserAccount getCurrentUser() {
        return UserAccount.fromJson(UserSession.getUserLastLogin());
    }

    public static void saveUserAccount(String userName, String userToken) {
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userName)) {
            return;
        }
        // This account carries only a name and token, and serves as the match key for the two
        // updates below.
        UserAccount user = new UserAccount();
        user.setAccountToken(userToken);
        user.setAccount(userName);
        updateCurrentUser(user);
        updateUserToken(user);
    }
}
