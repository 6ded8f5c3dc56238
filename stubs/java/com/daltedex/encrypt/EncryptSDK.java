// Stand-in for the payload encryption SDK (not public). It encrypts with AES-GCM from the JDK: the
// key is SHA-256 of the key text in the system property "encrypt.key" (a built-in text when unset;
// empty means no key), the path and method of the ReqInfo are bound in as associated data, and the
// output is Base64 of IV + ciphertext. getHash() names the key (empty when there is none) so the
// server knows which key a request used. The server stand-in uses the same class.
package com.daltedex.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptSDK {

    public static final String KEY_PROPERTY = "encrypt.key";
    private static final String BUILT_IN_KEY = "crazygame-payload-v1";
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static byte[] key() throws Exception {
        String text = System.getProperty(KEY_PROPERTY, BUILT_IN_KEY);
        if (text.isEmpty()) {
            return null;
        }
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getHash() {
        try {
            byte[] key = key();
            if (key == null) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            StringBuilder hash = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hash.append(String.format("%02x", digest[i]));
            }
            return hash.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Result encrypt(ReqInfo info) {
        return run(Cipher.ENCRYPT_MODE, info);
    }

    public static Result decrypt(ReqInfo info) {
        return run(Cipher.DECRYPT_MODE, info);
    }

    private static Result run(int mode, ReqInfo info) {
        try {
            byte[] key = key();
            if (key == null) {
                return new Result(Result.NO_KEY, null);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] iv;
            byte[] input;
            if (mode == Cipher.ENCRYPT_MODE) {
                iv = new byte[IV_LENGTH];
                RANDOM.nextBytes(iv);
                input = info.body.getBytes(StandardCharsets.UTF_8);
            } else {
                byte[] all = Base64.getDecoder().decode(info.body.trim());
                iv = Arrays.copyOfRange(all, 0, IV_LENGTH);
                input = Arrays.copyOfRange(all, IV_LENGTH, all.length);
            }
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            cipher.updateAAD((info.url + " " + info.method).getBytes(StandardCharsets.UTF_8));
            byte[] output = cipher.doFinal(input);
            if (mode == Cipher.DECRYPT_MODE) {
                return new Result(Result.OK, new String(output, StandardCharsets.UTF_8));
            }
            byte[] all = new byte[IV_LENGTH + output.length];
            System.arraycopy(iv, 0, all, 0, IV_LENGTH);
            System.arraycopy(output, 0, all, IV_LENGTH, output.length);
            return new Result(Result.OK, Base64.getEncoder().encodeToString(all));
        } catch (Exception e) {
            return new Result(Result.FAILED, null);
        }
    }
}
