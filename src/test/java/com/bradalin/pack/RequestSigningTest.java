/*
 * Checks that the WD SDK signs requests with the key the local backend also holds, and that the
 * backend accepts or refuses what the SDK's own request classes send. The backend starts once for
 * the class; each SDK test first runs startSdk, since no @Before does it. Requests are built and
 * signed by the SDK's interceptors and then either hashed again in the test for comparison or
 * posted over OkHttp, with the JSON reply read back. The retry test checks RetryPolicy on its own,
 * with no SDK or backend.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.WdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @BeforeClass
    public static void startBackend() {
        // The same key string is asserted as UserSession's sign key and closes the hash input in
        // the sign test, so the backend and the SDK sign with one key.
        WdBackendServer.start("wd1001appkey");
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        WdBackendServer.stop();
    }

    /**
     * Boots the SDK in app order: attach the context, init the platform (which loads the ini
     * values UserSession serves), then bootstrap and the device id provider.
     */
    private static void startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        new GameSdk().attachContext(app, app);
        new GameSdk().initPlatform(app);
        SdkBootstrap.init(app);
        DeviceIdProvider.getInstance().init(app);
    }

    /** sign = md5 of the sorted non-empty "k=v&" pairs followed by the key from wd_platform.ini. */
    @Test
    public void signCoversSortedNonEmptyParams() throws Throwable {
        startSdk();
        assertEquals("wd1001appkey", UserSession.getSignKey());
        // The empty middle argument and the trailing space in "secret " test the sign rules: the
        // expected input has no pair for the empty value and reads new_pwd=secret, trimmed.
        ResetPasswordRequest task = new ResetPasswordRequest("13800138000", "", "secret ");
        ParamsInterceptor builder = new ParamsInterceptor();
        builder.addParams(task);
        builder.signParams(task, new String[0]);
        // The sign is read as the last body param, so signParams must append it after all other
        // params, which the name assertion confirms.
        Param sign = task.getBodyParams().get(task.getBodyParams().size() - 1);
        assertEquals("sign", sign.name);
        // Worked input: the pairs are sorted by name from client to type, each ends in "&", and
        // the key is appended bare with no name; tm is read back from the builder so the test
        // hashes the same timestamp it signed.
        String expected = HashUtil.hash("client=android&gid=1001&mid=10000&mobile=13800138000&new_pwd=secret&pid=1&tm="
                + builder.tm + "&type=findpwd&wd1001appkey");
        assertEquals(expected, sign.value);
    }

    /** Every WD URL goes to the one backend setting, keeping its path. */
    @Test
    public void urlsGoToTheBackendSetting() {
        startSdk();
        assertEquals("http://127.0.0.1:18082/api/v1/sy/init",
                HttpClient.HttpConfig.resolve("https://sdk-api.example/api/v1/sy/init"));
        assertEquals("http://127.0.0.1:18082/api/v2/mygame/order",
                HttpClient.HttpConfig.resolve(ApiUrls.MYGAME_ORDER_URL));
    }

    /**
     * Sends the way the client does: URL from the task or else from the builder and the task's
     * ApiRequest annotation, then common params, then sign, then every body param into the form.
     * With tamper, "x" is appended to uinfo after signing, so the posted value no longer matches
     * its sign.
     */
    private static JSONObject post(DownloadTask task, RequestInterceptor builder, boolean tamper) throws Throwable {
        ApiRequest api = task.getClass().getAnnotation(ApiRequest.class);
        String url = task.getUrl() != null ? task.getUrl() : builder.getUrl(task, api);
        builder.addParams(task);
        builder.signParams(task, new String[0]);
        FormBody.Builder form = new FormBody.Builder();
        for (Param p : task.getBodyParams()) {
            form.add(p.name, tamper && p.name.equals("uinfo") ? p.value + "x" : String.valueOf(p.value));
        }
        Request request = new Request.Builder().url(HttpClient.HttpConfig.resolve(url)).post(form.build()).build();
        // try-with-resources closes the response; a body that is not JSON throws JSONException out
        // of the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A register request built by the SDK's own classes is accepted; the answer's uinfo decodes; a changed value fails the sign. */
    @Test
    public void registerRoundTripAgainstTheBackend() throws Throwable {
        startSdk();
        String uinfo = Base64Helper.encode("{\"uname\":\"player1\",\"password\":\"pw1\"}");
        // The tampered login is refused with 10010, a different code from the 1001 that a
        // correctly signed login with a wrong password gets below.
        JSONObject bad = post(new AccountLoginRequest(uinfo), new CommonParamsInterceptor(), true);
        assertEquals(10010, bad.getInt("code"));

        DownloadTask register = new DownloadTask(ApiUrls.SY_REG_ACCOUNT_URL);
        register.addParameter("uinfo", uinfo);
        JSONObject reg = post(register, new CommonParamsInterceptor(), false);
        assertEquals(200, reg.getInt("code"));
        // The answer's data.uinfo is Base64 text of a JSON user, decoded here to check the
        // registered name.
        JSONObject user = new JSONObject(Base64Helper.decode(reg.getJSONObject("data").getString("uinfo")));
        assertEquals("player1", user.getString("uname"));

        JSONObject login = post(new AccountLoginRequest(uinfo), new CommonParamsInterceptor(), false);
        assertEquals(200, login.getInt("code"));
        // Signed correctly but with password "no", so the reply is the credentials code 1001
        // rather than the sign code.
        JSONObject wrong = post(new AccountLoginRequest(Base64Helper.encode("{\"uname\":\"player1\",\"password\":\"no\"}")),
                new CommonParamsInterceptor(), false);
        assertEquals(1001, wrong.getInt("code"));
    }

    /** Server answers (ApiException) and parse errors are final; other failures retry up to the limit. */
    @Test
    public void retryPolicy() {
        BindResponse r = new BindResponse();
        r.code = 500;
        // An answered request (ApiException) is final even on attempt 0, as is a JSON parse error.
        assertFalse(RetryPolicy.shouldRetry(new ApiException(r), 0));
        assertFalse(RetryPolicy.shouldRetry(new JSONException("bad"), 0));
        // Timeouts still retry at attempt 3, while an IOException at 4 does not, so the limit lies
        // between those two counts.
        assertTrue(RetryPolicy.shouldRetry(new SocketTimeoutException(), 3));
        assertFalse(RetryPolicy.shouldRetry(new IOException(), 4));
        assertNotEquals(RetryPolicy.shouldRetry(new IOException(), 0), RetryPolicy.shouldRetry(new ApiException(r), 0));
    }
}
