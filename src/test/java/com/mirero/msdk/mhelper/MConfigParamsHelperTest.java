/*
 * Round-trips text through a test encoder and XorBase64Decoder. It then loads the shipped asset
 * through setMConfig and reads it back through the helper, WDUtil and AdapterFactory. The second
 * test needs setMConfig to run first, because the WDUtil getters and the adapter choice read what
 * it stored.
 */
package com.mirero.msdk.mhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.mirero.msdk.adapter.SDK3387Adapter;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.util.WDMD5;
import com.mirero.msdk.util.WDUtil;
import com.mirero.msdk.util.XorBase64Decoder;

import java.util.Random;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config asset ships encoded (Base64 of pair-folded bytes XOR-ed with md5("0123456789")). */
@RunWith(RobolectricTestRunner.class)
public class MConfigParamsHelperTest {

    /** Encoder of the asset form, for the round trip below. */
    private static String encode(String plain) throws Exception {
        // The XOR key is the 32 bytes of the lowercase hex MD5 text, so output byte i is XOR-ed
        // with key[i % 32].
        byte[] key = WDMD5.stringToMD5("0123456789").toLowerCase().getBytes("UTF-8");
        byte[] in = plain.getBytes("UTF-8");
        byte[] out = new byte[in.length * 2];
        // Seed 7 makes the random bytes repeatable, but decoding does not depend on them: each
        // plain byte is the XOR of its pair. For example, r=0x12 with input 0x41 stores 0x12 and
        // 0x53, and 0x12^0x53 gives back 0x41.
        Random random = new Random(7);
        for (int i = 0; i < in.length; i++) {
            byte r = (byte) random.nextInt(256);
            out[2 * i] = r;
            out[2 * i + 1] = (byte) (r ^ in[i]);
        }
        for (int i = 0; i < out.length; i++) {
            out[i] ^= key[i % 32];
        }
        return Base64.encodeToString(out, Base64.DEFAULT);
    }

    @Test
    public void decoderReadsTheEncodedForm() throws Exception {
        // The non-ASCII key and value check that multi-byte UTF-8 survives the byte-wise folding
        // and Base64.
        String text = "{\"wd_msdk_sdkname\":\"3387\",\"名\":\"값\"}";
        assertEquals(text, XorBase64Decoder.decode(encode(text)));
    }

    /** The shipped asset: the 3387 adapter, ids, key, host and permission list, keys case-blind. */
    @Test
    public void readsTheShippedAsset() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MConfigParamsHelper config = MConfigParamsHelper.getInstance();
        assertTrue(config.setMConfig(activity));
        assertEquals("3387", config.getSDKName());
        assertEquals(1001, WDUtil.getMSDKGameID());
        assertEquals(3387, WDUtil.getMSDKChannelID());
        assertEquals(1, WDUtil.getMID());
        assertEquals("msdk_demo_apikey_3387", WDUtil.getMSDKApiKey());
        assertEquals("http://127.0.0.1:18081", WDUtil.getMSDKRealUrl());
        assertEquals("3387001", config.getSDKParam("gameId"));
        // orientation comes back as text and is parsed here, so the stored value must be a plain
        // integer.
        assertEquals(1, Integer.parseInt(config.getSDKParam("orientation")));
        JSONArray permissions = new JSONArray(config.getFsPermission());
        assertEquals("android.permission.READ_PHONE_STATE", permissions.getJSONObject(0).getString("per"));
        // The adapter is built only after the config is loaded, and the shipped asset must make it
        // an SDK3387Adapter.
        assertTrue(AdapterFactory.createAdapter(activity) instanceof SDK3387Adapter);
    }
}
