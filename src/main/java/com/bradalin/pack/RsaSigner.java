package com.bradalin.pack;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String ALGORITHM_RSA = "RSA";
    private static final String CHARSET = "UTF-8";
    private static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";
    private static final String SIGN_ALGORITHM_SHA256 = "SHA256WithRSA";

    /**
     * true selects SHA-256 with RSA, false selects SHA-1 with RSA.
     */
    private static String getSignAlgorithm(boolean useSha256) {
        return useSha256 ? SIGN_ALGORITHM_SHA256 : SIGN_ALGORITHM_SHA1;
    }

    /**
     * Signs the UTF-8 bytes of content with a Base64-encoded PKCS#8 RSA private key and returns a
     * Base64 signature. Any failure, such as a bad key, returns null.
     */
    public static String sign(String content, String privateKeyBase64, boolean useSha256) {
        try {
            PrivateKey privateKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePrivate(new PKCS8EncodedKeySpec(Base64Codec.decode(privateKeyBase64)));
            Signature signature = Signature.getInstance(getSignAlgorithm(useSha256));
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64Codec.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
