/*
 * Manages an RSA key pair held in the Android keystore under a shared static alias, and encrypts
 * or decrypts byte arrays with PKCS#1 v1.5 padding. generateRsaKeyPair creates the entry.
 * encryptWithPublicKey works from an X.509-encoded public key, while decryptWithPrivateKey,
 * getPublicKey and hasKeyEntry look the entry up by alias, falling back to the default alias when
 * none was set. Data larger than one RSA block goes through encryptSegmented, which encrypts
 * chunks of at most 245 bytes and joins the ciphertexts with the separator bytes; decryptSegmented
 * splits on those bytes and decrypts each piece in order.
 */
package com.huawei.fanstest.utils.crypto;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.huawei.fanstest.utils.LogUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class RsaKeyStoreHelper {
    /**
     * Marker written between ciphertext blocks by encryptSegmented and searched for by
     * decryptSegmented, so both sides must use the same bytes; getBytes uses the platform default
     * charset.
     */
    public final static byte[] separator = "#JANEDO#".getBytes();

    /**
     * Shared by every method; null until setKeyAlias or generateRsaKeyPair sets it, and the lookup
     * methods fill in the default alias while it is still null.
     */
    private static String KEY_ALIAS = null;

    public static void setKeyAlias(String alias){
        KEY_ALIAS = alias;
    }

    public static KeyPair generateRsaKeyPair(Context context)
            throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException
    {
        // Resets the alias to the default on every call, replacing any custom alias set earlier,
        // before the key is generated.
        setKeyAlias("fanstestKey");

        KeyPairGenerator kpGenerator;
        LogUtils.log("Fanstest", "---------generateRSAKeyPair---------- ");

        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The key's self-signed certificate is valid from now for one year.
        end.add(Calendar.YEAR, 1);

        AlgorithmParameterSpec spec;
        // Below API 23 the older KeyPairGeneratorSpec is used; here it sets only alias, subject,
        // serial number and validity, with no key size, purposes or paddings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            KeyPairGeneratorSpec.Builder specBuilder = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(KEY_ALIAS)
                    .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime());

            spec = specBuilder.build();
        }
        else
        {
            // Allows encrypt, decrypt and sign, with PKCS#1 v1.5 padding for both encryption and
            // signatures; the encryption padding has to match the RSA/ECB/PKCS1Padding cipher used
            // in decryptWithPrivateKey or the keystore refuses the operation.
            KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(
                    KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                    | KeyProperties.PURPOSE_SIGN)
                    .setKeySize(2048)
                    .setUserAuthenticationRequired(false)
                    .setCertificateSubject(new X500Principal("CN=" + KEY_ALIAS))
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);

            spec = specBuilder.build();
        }

        // The AndroidKeyStore provider creates the pair inside the keystore under the alias, so
        // the private key is later fetched from there by alias rather than from the returned
        // KeyPair.
        kpGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        kpGenerator.initialize(spec);
        return kpGenerator.generateKeyPair();
    }

    public static byte[] encryptWithPublicKey(byte[] src, byte[] publicKey) throws Exception
    {
        // publicKey must be an X.509 SubjectPublicKeyInfo encoding, as PublicKey.getEncoded()
        // returns; with a 2048-bit key, src can be at most 245 bytes.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pbKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pbKey);
        return cipher.doFinal(src);
    }

    public static byte[] decryptWithPrivateKey(byte[] src) throws Exception
    {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // load(null) must be called before the AndroidKeyStore can be queried.
        ks.load(null);

        if (KEY_ALIAS == null) {
            setKeyAlias("fanstestKey");
        }
        // A missing entry or one without a private key yields null rather than an exception.
        KeyStore.Entry entry = ks.getEntry(KEY_ALIAS, null);
        if (entry == null) {
            return null;
        }
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            return null;
        }
        KeyStore.PrivateKeyEntry prkEntry = (KeyStore.PrivateKeyEntry) entry;

        PrivateKey prk = prkEntry.getPrivateKey();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, prk);
        byte[] decryptRsaBytes = cipher.doFinal(src);

        return decryptRsaBytes;
    }

    public static byte[] encryptSegmented(byte[] src, byte[] publicKey) throws Exception
    {
        // PKCS#1 v1.5 padding uses 11 bytes of each 256-byte block of a 2048-bit key, leaving 245
        // bytes of plaintext per block; the sizes here hold only for a 2048-bit public key.
        int keysize = 2048 / 8;
        int paddings = 11;
        int maxPartSize = keysize - paddings; // 245 byte

        int arraysize = src.length;
        // Input of 245 bytes or fewer becomes one ciphertext with no separator.
        if (arraysize <= maxPartSize)
        {
            //加密一次
            return encryptWithPublicKey(src, publicKey);
        }
        else
        {
            //分段加密
            List<Byte> encryptResult = new ArrayList<>(2048); //预分配容量
            int fillPartIndex = 0; //part的写位置指针
            int partSize = 0;

            // 部分分组
            byte[] part = new byte[maxPartSize];

            //将所有的部分都加密
            int index = 0; //累计总的部分数
            // Copies src byte by byte into part and encrypts part whenever it is full or the last
            // byte is reached. Example: 600 bytes give parts of 245, 245 and 110, and the output
            // is block, separator, block, separator, block, each block 256 bytes.
            for (int i = 0; i < arraysize; i++)
            {
                part[fillPartIndex] = src[i];
                fillPartIndex++;
                partSize++;
                if (partSize == maxPartSize || i == arraysize - 1)
                {
                    index++;
                    // The separator goes before every block except the first, so it appears only
                    // between blocks.
                    if (index != 1) {
                        for (byte b : separator) {
                            encryptResult.add(b);//填充分隔符字节，表示下一包密文的开始
                        }
                    }

                    byte[] encryptRsaBytes = encryptWithPublicKey(part, publicKey); //RSA加密
                    for(byte v : encryptRsaBytes)
                        encryptResult.add(v); //填充已加密的部分字节流

                    //处理剩余的部分
                    if (i == arraysize - 1)
                    {
                        part = null;
                    }
                    else
                    {
                        // The next part is sized to what remains, so the final part is encrypted
                        // without trailing zeros: with 600 bytes, after i = 489 the new part holds
                        // 110 bytes.
                        part = new byte[Math.min(maxPartSize, arraysize - i - 1)];
                    }

                    //从0开始下一个部分
                    partSize = 0;
                    fillPartIndex = 0;
                }
            }

            // Unboxes the collected bytes into a plain array.
            byte[] encryptInfo = new byte[encryptResult.size()];
            int ii = 0;
            for(byte b : encryptResult) {
                encryptInfo[ii] = b;
                ii++;
            }
            return encryptInfo;
        }
    }

    public static byte[] decryptSegmented(byte[] src) throws Exception
    {
        int sepSize = separator.length;
        if (sepSize <= 0)
        {
            //解密一次
            return decryptWithPrivateKey(src);
        }
        else
        {
            //分段解密
            int src_size = src.length;

            int skip = sepSize; //跳过分隔符
            int startPos = 0; // 开始点

            List<Byte> decryptList = new ArrayList<>(1024);

            int area = startPos; // 数据的分段区域(由分隔符分割好的密文)
            // area marks where the current ciphertext block starts; each separator found closes
            // the block before it, and reaching the last byte closes the final block from area to
            // the end of src.
            for (int i = 0; i < src_size; i++) {
                byte b = src[i];

                byte compareByte = separator[0]; //分隔符的第一个字节
                boolean matchFirst = false;

                // The last byte is checked before separator matching, so the final block always
                // runs to the end of src.
                if (i == src_size - 1) // 最后一个元素
                {
                    // 当前为最后一个分包，直接解密
                    byte[] region = new byte[src_size - area]; //从当前区域开始，到结尾
                    System.arraycopy(src, area, region, 0, region.length);

                    // 对分包密文块进行解密
                    byte[] decryptArray = decryptWithPrivateKey(region);
                    for (byte v : decryptArray)
                        decryptList.add(v);

                    // 进一步将区域移往下一它包的开始地址
                    area = i + skip;
                    // Moves i past the end of src, which ends the loop.
                    i = area - 1; //下一次i循环，直接跳到起始点
                }
                else if (b == compareByte) //匹配第一个字节
                {
                    if (sepSize <= 1) { //分隔符就一个字节
                        matchFirst = true;
                    }
                    else if (i + sepSize < src_size) {
                        //匹配剩余sepSize-1个字节
                        for (int m = 1; m < sepSize; m++) {
                            // A match needs every remaining separator byte to equal the src bytes
                            // that follow; the first mismatch stops the check. The bound i +
                            // sepSize < src_size also requires at least one byte after the
                            // separator.
                            if (separator[m] == src[i + m])
                            {
                                //已经匹配完成
                                if (m == sepSize - 1) {
                                    matchFirst = true;
                                }
                            }
                            else{
                                break;
                            }
                        }
                    }
                }

                if (matchFirst) //找到分隔符，就解密
                {
                    // The block runs from area up to, but not including, the first separator byte.
                    byte[] decryptRegion = new byte[i - area];
                    System.arraycopy(src, area, decryptRegion, 0, decryptRegion.length);

                    byte[] decryptArray = decryptWithPrivateKey(decryptRegion);
                    for (byte v : decryptArray)
                        decryptList.add(v);

                    //进一步将区域移往下一它包的开始地址(等于分隔符的结束地址)
                    area = i + skip;
                    // Sets i to the last separator byte so that the loop increment lands on the
                    // first byte of the next block.
                    i = area - 1; //略过分隔符
                }
            }

            byte[] decryptInfo = new byte[decryptList.size()];
            int ii = 0;
            for(byte b : decryptList) {
                decryptInfo[ii] = b;
                ii++;
            }
            return decryptInfo;
        }
    }

    /**
     * Reports only whether some entry exists under the alias, whatever its type; any of the listed
     * keystore errors gives false.
     */
    public static boolean hasKeyEntry() {
        KeyStore.Entry entry;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (KEY_ALIAS == null) {
                setKeyAlias("fanstestKey");
            }
            entry = ks.getEntry(KEY_ALIAS, null);
        } catch (KeyStoreException e) {
            return false;
        } catch (CertificateException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (UnrecoverableEntryException e) {
            return false;
        }

        return  entry != null;
    }

    /**
     * Takes the public key from the certificate stored with the private key entry, and returns
     * null when the entry is missing, is not a private key entry, or any listed keystore error
     * occurs.
     */
    public static PublicKey getPublicKey() {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            if (KEY_ALIAS == null) {
                setKeyAlias("fanstestKey");
            }
            KeyStore.Entry entry = ks.getEntry(KEY_ALIAS, null);
            if (entry == null) {
                return null;
            }
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }
            KeyStore.PrivateKeyEntry prkEntry = (KeyStore.PrivateKeyEntry) entry;
            return prkEntry.getCertificate().getPublicKey();
        } catch (KeyStoreException e) {
            return null;
        } catch (CertificateException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (UnrecoverableEntryException e) {
            return null;
        }
    }
}
