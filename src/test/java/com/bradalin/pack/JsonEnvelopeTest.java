/*
 * Robolectric tests of how JsonResponseConverter reads a {code, msg, data} body into BindResponse.
 * Code 200 gives data as JSON text, with its empty forms read as null, and any other code, or
 * none, throws ApiException.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonEnvelopeTest {

    /**
     * BindResponse is passed as both type arguments of convert, and the result is cast back.
     */
    private static BindResponse convert(String body) throws Throwable {
        return (BindResponse) new JsonResponseConverter().convert(BindResponse.class, BindResponse.class, body);
    }

    /** code 200 gives the data as JSON text; "", "[]" and "\"\"" count as no data. */
    @Test
    public void successKeepsDataAsText() throws Throwable {
        BindResponse r = convert("{\"code\":200,\"msg\":\"success\",\"data\":{\"play\":\"1\"}}");
        assertEquals("1", new org.json.JSONObject(r.data).getString("play"));
        assertEquals("success", r.msg);
        // An empty array and an empty string both leave data null, while msg is read as given.
        assertNull(convert("{\"code\":200,\"msg\":\"\",\"data\":[]}").data);
        assertNull(convert("{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}").data);
    }

    /** Any other code, or none, is an ApiException carrying the server's code and message. */
    @Test
    public void otherCodesFail() throws Throwable {
        try {
            convert("{\"code\":1001,\"msg\":\"账号或密码错误\",\"data\":{}}");
            fail();
        } catch (ApiException e) {
            assertEquals(1001, e.getCode());
            assertEquals("账号或密码错误", e.getMsg());
        }
        try {
            // A body without a code field also throws, with 0 as the exception's code.
            convert("{\"msg\":\"no code\"}");
            fail();
        } catch (ApiException e) {
            assertEquals(0, e.getCode());
        }
    }
}
