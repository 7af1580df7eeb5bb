package com.mc.sdk.xutils.tools.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the user server with its public key (RSA, PKCS#1 v1.5 padding); the
 * server reads them with the private half.
 */
public class RSAUtil {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9yZyHCBwQp2QfG3WsAEIJeVwJX1zKpxdbKjo9UiJbUpg80v9frc3Vdw0eZceu4jmRTaCphk6tvkD9LzSFk5PmrTihc2dfpXUxNsBB7A9BTzcx+70w0pbJJQLpXzGc2zw7r1mb3cj6TSqZlhbtDRpsBn+jGo4Ds5Gyb65WeQEupQIDAQAB";

    /**
     * Base64 (no line breaks) of the encrypted UTF-8 text.
     */
    public static String getEncryptContent(String content) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(content.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
