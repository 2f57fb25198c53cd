/*
 * Both methods turn every failure into null instead of throwing, so callers must check for null.
 * Encrypting and decrypting must name the same environment, because the key is derived from it.
 * Each encryption draws a fresh random nonce, so the same text encrypts differently every time.
 */
package com.zenneren.mobile.ibilib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept on the device or exchanged with a configuration server. The text is
 * AES-GCM under a key derived from the environment, written as hex: a 12-byte nonce followed by
 * the cipher text and its tag. decryptData answers null for text this class did not produce.
 */
public class IBISecurity {

    /**
     * The nonce is also the prefix that decryptData splits off: 12 bytes, which is 24 hex
     * characters.
     */
    private static final int NONCE_BYTES = 12;

    public String encryptData(String data, IBIEnvironment environment) {
        if (data == null) {
            return null;
        }
        try {
            byte[] nonce = new byte[NONCE_BYTES];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A 128-bit tag, so the sealed bytes are the text's UTF-8 length plus 16. For example,
            // "hi" gives 18 sealed bytes and 24 + 36 = 60 hex characters in all.
            cipher.init(Cipher.ENCRYPT_MODE, key(environment), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return toHex(nonce) + toHex(sealed);
        } catch (Exception e) {
            return null;
        }
    }

    public String decryptData(String data, IBIEnvironment environment) {
        // Rejects text before parsing when it is too short to hold more than a nonce or has an odd
        // length. For example, 24 characters is only a nonce and returns null.
        if (data == null || data.length() <= NONCE_BYTES * 2 || data.length() % 2 != 0) {
            return null;
        }
        try {
            // A character that is not hex makes parseInt throw, which the catch below turns into
            // null.
            byte[] all = fromHex(data);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(environment), new GCMParameterSpec(128, all, 0, NONCE_BYTES));
            // doFinal checks the tag, so text that was altered or sealed under another
            // environment's key fails here and yields null instead of garbage.
            byte[] plain = cipher.doFinal(all, NONCE_BYTES, all.length - NONCE_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(IBIEnvironment environment) throws Exception {
        // The key is the first 16 bytes of SHA-256 over "ibilib/" plus the constant's name, giving
        // AES-128. The same environment always yields the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("ibilib/" + environment.name()).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // A byte passed to %02x prints as two lowercase hex digits of its unsigned value; for
            // example, -1 prints ff and 10 prints 0a.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Casting parseInt's 0-255 result to byte restores negative values; for example, ff
            // gives -1, which matches what toHex printed.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
