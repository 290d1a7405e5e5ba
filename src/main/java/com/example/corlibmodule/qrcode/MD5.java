/*
 * Computes the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes.
 */
package com.example.corlibmodule.qrcode;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking turns a negative byte into 0–255. Values below 16 get a leading zero so
                // every byte takes two characters, for example 0x0A becomes "0a", and the result
                // is always 32 characters long.
                int i = b & 0xFF;
                if (i < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(i));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch only wraps the
            // checked exception.
            throw new RuntimeException(e);
        }
    }
}
