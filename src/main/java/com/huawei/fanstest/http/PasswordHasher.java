/*
 * Derives a PBKDF2 hash with HMAC-SHA1, 1000 iterations and a 512-bit (64-byte) key from a
 * password and a UTF-8 salt. The result is packed into one string: the iteration count, then the
 * salt in hex, then the hash in hex.
 */
package com.huawei.fanstest.http;

import com.huawei.fanstest.utils.DebugLog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordHasher {
    public static String hashPbkdf2(String password, String salt) {
        try {
            char[] passwordChars = password.toCharArray();
            byte[] saltBytes = salt.getBytes("UTF-8");

            PBEKeySpec spec = new PBEKeySpec(passwordChars, saltBytes, 1000, 512);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] hash = skf.generateSecret(spec).getEncoded();
            // The count is written as the literal 1000, so it must be kept in step with the
            // iteration value passed to PBEKeySpec.
            return "1000" + StringUtil.toHex(saltBytes) + StringUtil.toHex(hash);
        } catch (UnsupportedEncodingException e) {
            DebugLog.print("[SecAction.encryptPBKDF2]Exception1");
        } catch (NoSuchAlgorithmException e) {
            DebugLog.print("[SecAction.encryptPBKDF2]Exception2");
        } catch (InvalidKeySpecException e) {
            DebugLog.print("[SecAction.encryptPBKDF2]Exception3");
        }
        // Any of the three caught exceptions yields null; a null password or salt throws
        // NullPointerException instead, since that exception is not caught.
        return null;
    }
}
