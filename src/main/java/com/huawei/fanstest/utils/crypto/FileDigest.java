/*
 * Hashes a regular file's contents with a named MessageDigest algorithm and returns the digest as
 * lowercase hexadecimal. It returns null when the path is not a regular file or when the algorithm
 * lookup or reading fails.
 */
package com.huawei.fanstest.utils.crypto;

import com.huawei.androidcommon.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileDigest {

    public static String  computeFileDigest(File file, String digestAlgorithm) {
        if (!file.isFile()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[1024];
        int length;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(digestAlgorithm);
            fileInputStream = new FileInputStream(file);
            // Reads in 1 KB chunks and hashes only the bytes actually read, so a short final read
            // does not feed stale buffer bytes into the digest.
            while ((length = fileInputStream.read(buffer, 0, 1024)) != -1)
            {
                messageDigest.update(buffer, 0, length);
            }
            fileInputStream.close();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        // BigInteger表示一个任意大小的整数。
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        // The digest is read as a positive number, so leading zero bytes are dropped: a digest
        // starting 0x0A prints as "a..." rather than "0a...", and the text can be shorter than two
        // characters per digest byte.
        return bigInt.toString(16);
    }
}
