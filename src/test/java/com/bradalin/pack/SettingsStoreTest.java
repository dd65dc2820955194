package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test with the Robolectric application as both arguments; each test
        // gets a fresh application.
        new GameSdk().attachContext(app, app);
    }

    /** The app start reads wd/wd_sdk.ini and the values land where the request signers read them. */
    @Test
    public void startStoresTheIniValues() {
        // Reads the wd/wd_sdk.ini asset; the asserts below show which ini values reach
        // UserSession.
        new GameSdk().initPlatform(app);
        assertEquals("1001", UserSession.getGameId());
        assertEquals("1", UserSession.getProductId());
        assertEquals("1", UserSession.getPlatformId());
        assertEquals("10000", UserSession.getMerchantId());
        assertEquals("1.1.2", UserSession.getSdkVersion());
        assertTrue(GameSdk.isSupportedChannel());
    }

    /** Prefs-backed values survive a new store on the same file; the last login is kept encoded. */
    @Test
    public void prefsRoundTrip() {
        // Starts at 0 because nothing has been stored yet in this test's preferences.
        assertEquals(0, UserSession.getAgreeDone());
        UserSession.setAgreeDone(1);
        UserSession.setUserLastLogin("{\"userId\":\"7\"}");
        // Initialising again on the same application, so the values below must come from the
        // "wd_sdk" preferences file.
        UserSession.init(app);
        assertEquals(1, UserSession.getAgreeDone());
        assertEquals("{\"userId\":\"7\"}", UserSession.getUserLastLogin());
        String raw = app.getSharedPreferences("wd_sdk", Context.MODE_PRIVATE).getString("user_last_login", "");
        // The stored string differs from the JSON that was set, so the value is encoded on write
        // and decoded on read.
        assertNotEquals("{\"userId\":\"7\"}", raw);
        // Empty and null both decode to an empty string.
        assertEquals("", StringCodec.decode(""));
        assertEquals("", StringCodec.decode(null));
    }

    /** A user filled the way LoginController fills it is saved for auto login and gives the game its JSON. */
    @Test
    public void loginUserIsSavedAndReadBack() {
        assertNull(UserDataStore.loadUsers().peekFirst());
        UserAccount user = new UserAccount();
        user.setUid("42");
        user.setDisplayName("Vee");
        user.setAccessToken("tok");
        user.setUserName("player42");
        user.setPid("1");
        UserDataStore.addUser(user);
        // rememberLogin makes this the user that getCurrentUser returns.
        UserDataStore.rememberLogin(user);
        UserAccount last = UserDataStore.loadUsers().peekFirst();
        assertEquals("42", last.getUid());
        assertEquals("Vee", last.getDisplayName());
        assertEquals("1", last.getPid());
        assertEquals("player42", UserDataStore.getCurrentUser().getUserName());
        // The game's JSON has only id, name, token and isNew, in this order; the display name and
        // pid stay out.
        assertEquals("{\"userId\":\"42\",\"userName\":\"player42\",\"token\":\"tok\",\"isNew\":false}",
                UserDataStore.userToJson(user));
        UserDataStore.removeUser(user);
        assertTrue(UserDataStore.loadUsers().isEmpty());
        // Input that is not JSON gives null.
        assertFalse(UserAccount.fromJson("not json") != null);
    }

    /** The agreement URLs come from the ini when it sets them, else from the built-in pages. */
    @Test
    public void agreementUrlFallsBack() {
        // With null set, the built-in agreement page is used.
        UserSession.setAgreementUrl(null);
        assertEquals("https://sdk-portal.example/agreement.html", UserSession.getAgreementUrl());
        UserSession.setThirdPrivacyUrl("http://127.0.0.1:18082/sdklist.html");
        assertEquals("http://127.0.0.1:18082/sdklist.html", UserSession.getThirdPrivacyUrl());
    }
}
