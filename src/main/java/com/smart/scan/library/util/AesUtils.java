/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns uppercase hex, and reverses
 * the process. encrypt converts UTF-8 text to cipher bytes and then to hex; decryptHex converts
 * hex to bytes, decrypts them and decodes the result as UTF-8. Key and IV strings are padded or
 * cut to 16 characters before use, and failures are printed rather than thrown.
 */
package com.smart.scan.library.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String AES_KEY = "YOUR_AES_KEY";
    private static final String AES_IV = "YOUR_AES_IV";
    private static final String ALGORITHM = "AES";
    private static final String CHARSET = "UTF-8";

    /**
     * Two digits per byte; for example, byte -5 masks to 251 and becomes "FB", and byte 10 becomes
     * "a", is padded to "0a" and ends as "0A".
     */
    private static String bytesToHex(byte[] bytes) {
        if (null == bytes) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String data = Integer.toHexString(b & 0xFF);
            if (data.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(data);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Pads with the '0' character or truncates to 16 characters; for example, "abc" becomes
     * "abc0000000000000". Non-ASCII characters encode to more than 16 bytes, which cipher.init
     * rejects, so the caller then returns null.
     */
    private static IvParameterSpec toIvSpec(String iv) {
        if (null == iv) {
            iv = "";
        }
        StringBuilder ivBuilder = new StringBuilder(16);
        ivBuilder.append(iv);
        while (ivBuilder.length() < 16) {
            ivBuilder.append("0");
        }
        if (ivBuilder.length() > 16) {
            ivBuilder.setLength(16);
        }
        byte[] ivByte = null;
        try {
            ivByte = ivBuilder.toString().getBytes(CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(ivByte);
    }

    /**
     * Same 16-character padding as the IV, which gives a 128-bit AES key when all characters are
     * ASCII.
     */
    private static SecretKeySpec toKeySpec(String key) {
        if (null == key) {
            key = "";
        }
        StringBuilder keyBuilder = new StringBuilder(16);
        keyBuilder.append(key);
        while (keyBuilder.length() < 16) {
            keyBuilder.append("0");
        }
        if (keyBuilder.length() > 16) {
            keyBuilder.setLength(16);
        }
        byte[] keyByte = null;
        try {
            keyByte = keyBuilder.toString().getBytes(CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyByte, ALGORITHM);
    }

    /**
     * Returns "" for empty input and null when decryption fails, so callers must handle both.
     */
    public static String decryptHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        String clearText = null;
        byte[] content = null;
        try {
            // hexToBytes returns an empty array rather than throwing on bad hex, so decryption is
            // still attempted.
            content = hexToBytes(hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] clearByte = decryptBytes(content, AES_KEY, AES_IV);
        if (clearByte == null) {
            return null;
        }
        try {
            clearText = new String(clearByte, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return clearText;
    }

    /**
     * Never returns null: a failed encryption gives null bytes, which bytesToHex turns into "".
     * Padding makes the output a multiple of 32 hex characters, so 5 input bytes give 32
     * characters and 16 give 64.
     */
    public static String encrypt(String encryptString) {
        if (TextUtils.isEmpty(encryptString)) {
            return "";
        }
        byte[] content = null;
        try {
            content = encryptString.getBytes(CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encryptedByte = encryptBytes(content, AES_KEY, AES_IV);
        return bytesToHex(encryptedByte);
    }

    private static byte[] decryptBytes(byte[] content, String key, String iv) {
        if (content == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return null;
        }
        try {
            SecretKeySpec keySpec = toKeySpec(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, toIvSpec(iv));
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] encryptBytes(byte[] content, String key, String iv) {
        if (content == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return null;
        }
        try {
            SecretKeySpec keySpec = toKeySpec(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, toIvSpec(iv));
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An odd trailing character is dropped; for example, "ABC" yields the single byte 0xAB. Any
     * unparsable pair makes the whole result empty.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 2) {
            return new byte[0];
        }
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            String temp = hexString.substring(k, k + 2);
            try {
                byteArray[i] = (byte) (Integer.parseInt(temp, 16) & 0xFF);
            } catch (Exception e) {
                return new byte[0];
            }
            k += 2;
        }
        return byteArray;
    }
}
