/*
 * Hashes and encrypts strings with the standard Java crypto classes; MD5 and AESEncrypt both start
 * from md5Bytes, the MD5 digest of the UTF-8 bytes of their input.
 */
package com.brilaria.timevalue.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 加密工具类
 */
public class AESUtil {

    /**
     * AES/ECB/PKCS5Padding 加密，密钥为 key 的 MD5 摘要(16字节)，结果为不换行的 Base64
     */
    public static String AESEncrypt(String key, String text) throws Exception {
        // The 16-byte MD5 digest makes this AES-128, whatever the length of key.
        SecretKeySpec keySpec = new SecretKeySpec(md5Bytes(key), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * MD5 摘要，小写十六进制
     */
    public static String MD5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(text)) {
            // The & 0xff yields 0 to 255 and %02x pads to two digits, so byte 0x0a prints as 0a
            // and the result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5Bytes(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    }
}
