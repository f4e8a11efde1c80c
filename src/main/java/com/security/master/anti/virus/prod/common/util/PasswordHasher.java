/*
 * Turns text into its SHA-256 digest, encoded as UTF-8 first and written as 64 lowercase hex
 * characters.
 */
package com.security.master.anti.virus.prod.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords and secret answers are stored only as this SHA-256 hex digest.
 */
public class PasswordHasher {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two hex digits, and a negative byte prints as its
                // unsigned value, so every byte adds exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on every Java platform, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
