/*
 * Wraps CipherUtil encode and decode with either a caller-given key or the SDK API key from
 * WDUtil. It adds a special variant that rewrites the encoded text so it holds no '=', '/' or '+'
 * characters.
 */
package com.mirero.msdk.util;

public class WDCodeManager {

    /**
     * 返回加密结果串
     */
    public static String encodeCommon(String source , String key){
        return CipherUtil.encode(source,key);
    }
    /**
     * 返回解密结果串
     */
    public static String decodeCommon(String source , String key){
        return CipherUtil.decode(source,key);
    }
    /**
     * 返回加密的特殊字符串
     */
    public static String encodeSpecial(String source , String key)  {
        String encode = CipherUtil.encode(source,key); //先加密
        // Example: "ab+/c==" becomes "ab-_c". '=' is dropped rather than replaced, and "\\+" is
        // escaped because + is a regex metacharacter.
        encode = encode.replaceAll("=", "");
        encode = encode.replaceAll("/", "_");
        encode = encode.replaceAll("\\+", "-");
        return encode;
    }
    /**
     * 返回解密的特殊字符串
     */

    public static String decodeSpecial(String source , String key){
        // Only '/' and '+' are restored. In the replacement string "\\+" yields a plain '+',
        // because a backslash escapes the next character in replaceAll replacements.
        source = source.replaceAll("_", "/");
        source = source.replaceAll("-", "\\+");
        return CipherUtil.decode(source,key);
    }
    /**
     * 返回加密的特殊字符串
     */
    public static String encodeSpecial(String source )  {
        return encodeSpecial(source, WDUtil.getMSDKApiKey());
    }
    /**
     * 返回解密的特殊字符串
     */

    public static String decodeSpecial(String source ){
        return decodeSpecial(source, WDUtil.getMSDKApiKey());
    }

}
