/*
 * Singleton socket factory that layers TLS 1.2 over an existing socket, trusting only the
 * certificates in the bundled server.bks keystore. Building the instance opens the asset and
 * derives the keystore password: a PBKDF2 hash of a secondary key, salted from the primary key, is
 * used to AES-CBC decrypt the rest. It then loads the keystore, checks two certificate aliases for
 * expiry and builds X509 trust managers from it. Expiry problems are reported by app-wide
 * broadcast, not by failing. The layered createSocket strips weak cipher suites from each socket
 * before returning it.
 */
package com.huawei.fanstest.http;

import android.content.Intent;

import com.huawei.androidcommon.utils.IoUtils;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.utils.DebugLog;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.crypto.AesDecryptor;
import com.huawei.fanstest.utils.crypto.HexConverter;
import com.huawei.fanstest.utils.crypto.StringConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SecureSSLSocketFactory extends SSLSocketFactory {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed factory
     * to other threads.
     */
    private static volatile SecureSSLSocketFactory instance = null;

    /**
     * Set in createTrustManagers and read by checkCertValidity; stays null if the asset cannot be
     * opened or the password cannot be derived.
     */
    private KeyStore keyStore;

    private SSLContext sslContext = null;

    private static String encodedConfig= "5b42403135BKyBbOa0Oj+OztMfqhMP8XDDqEynpeU0No0Oj+pjtQwB1TM$BZmB$mV+OvDwPmp2kZFzNbYadh0nrXBHGw62BQ==";
    private SecureSSLSocketFactory() {

        try {
            sslContext = SSLContext
                    .getInstance("TLSv1.2");
            // Null key managers means no client certificate is offered; if createTrustManagers
            // returned null, JSSE falls back to the platform's default trust managers.
            sslContext.init(null, createTrustManagers(), new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            DebugLog.logError("[SecureNetSSLSocketFactory]Error1");
        } catch (KeyManagementException e) {
            DebugLog.logError("[SecureNetSSLSocketFactory]Error2");
        } catch (Exception e) {
            DebugLog.logError("[SecureNetSSLSocketFactory]Error3");
        }

    }

    /**
     * The first call does the keystore asset I/O and key derivation on the calling thread; later
     * calls return the shared instance without locking.
     */
    public static SecureSSLSocketFactory getInstance() {

        if (null == instance) {
            synchronized(SecureSSLSocketFactory.class) {
                if (null == instance) {
                    instance = new SecureSSLSocketFactory();
                }
            }
        }

        return instance;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        SSLSocket sk = (SSLSocket) sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // Suites are filtered before the socket is returned, so the reduced list applies to the
        // handshake that starts on first use.
        removeWeakCipherSuites(sk);
        return sk;

    }

    @Override
    public String[] getDefaultCipherSuites() {
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort)
            throws IOException {
        return null;
    }
    /**
     * Keeps only suites whose upper-cased names contain none of the listed substrings. For
     * example, TLS_RSA_WITH_3DES_EDE_CBC_SHA is dropped for DES, while
     * TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 is kept. Matching is by substring, so any name
     * containing these letters is removed.
     */
    public static void removeWeakCipherSuites(SSLSocket socket) {
        String[] enabledCipherSuites = socket.getEnabledCipherSuites();
        List enabledSuiteList = new ArrayList();
        for (String cipher : enabledCipherSuites) {
            String cipherInUpperCase = cipher.toUpperCase();
            if (!cipherInUpperCase.contains("RC4") && !cipherInUpperCase.contains("DES") && !cipherInUpperCase.contains("MD5") && !cipherInUpperCase.contains("ANON") && !cipherInUpperCase.contains("NULL")) {
                enabledSuiteList.add(cipher);
            }
        }
        socket.setEnabledCipherSuites((String[]) enabledSuiteList.toArray(new String[enabledSuiteList.size()]));
    }

    private String loadStorePassword(){
        // The first 20 characters are the salt, the rest is the encrypted password
        String primaryKey = StringConfig.getPrimaryKey();
        // The primary key needs at least 20 characters, or substring throws.
        String salt = primaryKey.substring(0, 20);
        String cipherText = primaryKey.substring(20, primaryKey.length());

        String secondaryKey =StringConfig.getSecondaryKey();
        String keyMaterial = PasswordHasher.hashPbkdf2(secondaryKey, salt);

        byte[] aesKey = HexConverter.fromHex(keyMaterial);
        // The subSequence below throws StringIndexOutOfBoundsException if the decrypted text has
        // fewer than 20 characters.
        final String plainText = AesDecryptor.decryptAes(aesKey, cipherText, "AES/CBC/PKCS5Padding");

        // The last 20 characters of the decrypted text are not part of the password
        CharSequence seq = plainText.subSequence(0, plainText.length() - 20);
        return seq.toString();
    }

    /**
     * Sends an app-wide broadcast whose certCheckedState extra is 1 when a certificate expires
     * within 30 days and 2 when it has expired or is not yet valid; the application context lets
     * this run without an activity.
     */
    private void broadcastCertState(int certInvaild) {
        Intent intent = new Intent("com.huawei.betaclub.CERT_NOTIFICATION");
        intent.putExtra("certCheckedState", certInvaild);
        AppContextHolder.getAppContext().sendBroadcast(intent);
        LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.sendBroadcastCertInvalid]");
    }



    /**
     * Returns null on any caught keystore, algorithm, I/O or certificate error; runtime failures
     * from password derivation propagate to the constructor's generic catch. The stream is closed
     * in every case.
     */
    private TrustManager[] createTrustManagers() {
        InputStream keyStoreStream = null;
        TrustManager[] trustManagers = null;

        try {
			/* Get keystore file from assets */
            keyStoreStream = AppContextHolder.getAppContext().getResources()
                    .getAssets().open("server.bks");
            String keyStorePassword = loadStorePassword();
            keyStore = KeyStore.getInstance("BKS");

            keyStore.load(keyStoreStream, keyStorePassword.toCharArray());

            // Runs after loading and before the trust managers are built; it only logs and
            // broadcasts and never stops the trust managers from being created.
            checkCertValidity();

			/* Create trustManager with keyStore */
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance("X509");
            // Initialising with this keystore makes its certificates the only trust anchors for
            // the TLS context.
            trustManagerFactory.init(keyStore);

            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (KeyStoreException e) {
            DebugLog.logError("[SecureNetSSLSocketFactory.getTrustManager]Error1");
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logError("[SecureNetSSLSocketFactory.getTrustManager]Error2");
        } catch (IOException e) {
            DebugLog.logError("[SecureNetSSLSocketFactory.getTrustManager]Error3");
        } catch (CertificateException e) {
            DebugLog.logError("[SecureNetSSLSocketFactory.getTrustManager]Error4");
        } finally {
            IoUtils.closeQuietly(keyStoreStream);
        }
        return trustManagers;
    }


    /**
     * Does nothing if the keystore is null or either alias is missing. checkValidity throws when
     * today is outside a certificate's range; that case broadcasts state 2 and returns. Otherwise
     * the expiry times in milliseconds decide between state 2, state 1 or no broadcast.
     */
    public void checkCertValidity() {
        if(null != keyStore) {
            try {
                X509Certificate uniprotal = (X509Certificate)keyStore.getCertificate("uniportal_beta");
                X509Certificate betaclub = (X509Certificate)keyStore.getCertificate("betaclub_root");

                Date today = new Date();
                if (null == uniprotal || null == betaclub)
                    return;

                if(null != uniprotal) {
                    uniprotal.checkValidity(today);
                    LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty] uniprotal OK");
                }
                if (null != betaclub) {
                    betaclub.checkValidity(today);
                    LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty] betaclub_cn OK");
                }
                long uniprotaldays = 0;
                long betaclubdays = 0;
                if (null != uniprotal) {
                    uniprotaldays = uniprotal.getNotAfter().getTime();
                }

                if (null != betaclub) {
                    betaclubdays = betaclub.getNotAfter().getTime();
                }

                // The L suffix keeps the product in long: 30 days is 2,592,000,000 ms, above int's
                // maximum of 2,147,483,647.
                long remained30days = 60L * 60 * 24 * 30 * 1000;
                long current = today.getTime();
                if(uniprotaldays < current || betaclubdays < current) {
                    broadcastCertState(2);
                    LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty] certificate had expired!");
                } else if(uniprotaldays-current < remained30days || betaclubdays-current < remained30days){
                    broadcastCertState(1);
                    LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty] certificate will be expired!");
                }
            } catch (KeyStoreException e) {
                LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty]Error1");
            } catch (CertificateExpiredException e) {
                LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty]Error2");
                broadcastCertState(2);
                return;
            } catch (CertificateNotYetValidException e) {
                LogUtils.log("Fanstest", "[SecureNetSSLSocketFactory.checkCertValidilty]Error3");
                broadcastCertState(2);
                return;
            }
        }
    }
}
