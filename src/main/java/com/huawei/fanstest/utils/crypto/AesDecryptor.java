/*
 * Decrypts a Base64 string whose decoded bytes end with a 16-byte IV, using a caller-supplied raw
 * AES key and a caller-chosen cipher transformation, and returns the plaintext as UTF-8. Each
 * listed JCE failure is logged with its own numbered tag and ends in a null result.
 */
package com.huawei.fanstest.utils.crypto;

import android.util.Base64;

import com.huawei.fanstest.utils.DebugLog;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    private static int bufferSize = 8 * 1024;

    /**
     * Number of trailing bytes taken as the IV; 16 is the AES block size, which an AES
     * IvParameterSpec must match.
     */
    private static int ivLength = 16;

    public static String decryptAes(byte[] secKey, String base64Value, String cipherMode) {
        try {
            byte[] dataBytes = Base64.decode(base64Value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // The IV is the last 16 bytes: for 48 decoded bytes, bytes 0..31 are ciphertext and
            // 32..47 are the IV. Input shorter than 16 decoded bytes makes this negative, and
            // copyOfRange then throws an unchecked exception out of the method instead of
            // returning null.
            int posIv = dataBytes.length - ivLength;

            byte[] contentBytes = Arrays.copyOfRange(dataBytes, 0, posIv);
            byte[] iv = Arrays.copyOfRange(dataBytes, posIv, dataBytes.length);

            SecretKeySpec key = new SecretKeySpec(secKey, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // cipherMode is a full transformation string such as AES/CBC/PKCS5Padding; an unknown
            // algorithm or padding lands in the Error1 or Error4 branch.
            Cipher cipher = Cipher.getInstance(cipherMode);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] newPlainText = cipher.doFinal(contentBytes);
            return new String(newPlainText, StandardCharsets.UTF_8);

        } catch (NoSuchAlgorithmException e) {
            DebugLog.log("[SecUtils.decrypt]Error1");

        } catch (InvalidKeyException e) {
            DebugLog.log("[SecUtils.decrypt]Error2");
        } catch (InvalidAlgorithmParameterException e) {
            DebugLog.log("[SecUtils.decrypt]Error3");
        } catch (NoSuchPaddingException e) {
            DebugLog.log("[SecUtils.decrypt]Error4");
        } catch (BadPaddingException e) {
            DebugLog.log("[SecUtils.decrypt]Error5");
        } catch (IllegalBlockSizeException e) {
            DebugLog.log("[SecUtils.decrypt]Error6");
        }

        // Reached only after one of the caught exceptions, so callers must treat null as failure.
        return null;
    }
}
