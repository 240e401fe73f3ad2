/*
 * Keeps one RSA key pair in the Android keystore under the app's package name as alias, and uses
 * it for PKCS#1 encryption with the public key and decryption with the private key. The pair is
 * created lazily by whichever key getter first finds the alias missing; since the keystore saves
 * generated pairs under that alias, later calls reuse the same pair. This is what lets data
 * encrypted earlier be decrypted again. Every failure is rethrown as a RuntimeException carrying
 * the original exception's text.
 */
package app.parcel;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyManager {
    private final Context context;
    private final String packageName;
    private final KeyStore keyStore;

    /**
     * Loads the keystore at construction, so a device without AndroidKeyStore fails here rather
     * than at first use.
     */
    public KeyManager(Context context) {
        this.context = context;
        packageName = context.getPackageName();
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    private KeyPair generateKeyPair() {
        final KeyPairGenerator keyPairGenerator;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            keyPairGenerator.initialize(createKeySpec());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
        return keyPairGenerator.generateKeyPair();
    }

    // パッケージ毎の公開鍵の作成
    private KeyPairGeneratorSpec createKeySpec() {
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid from now for 100 years; the serial number is always
        // 1.
        end.add(Calendar.YEAR, 100);

        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
            .setAlias(packageName)
            .setSubject(new X500Principal(String.format("CN=%s", packageName)))
            .setSerialNumber(BigInteger.valueOf(1))
            .setStartDate(start.getTime())
            .setEndDate(end.getTime())
            .build();

        return spec;
    }

    private PrivateKey getPrivateKey() {
        try {
            PrivateKey privateKey = null;
            // The alias is checked on each call; when absent, generating the pair also stores it,
            // so a decrypt before any encrypt still works from a newly created key.
            if (keyStore.containsAlias(packageName)) {
                privateKey = (PrivateKey)keyStore.getKey(packageName, null);
            } else {
                final KeyPair keyPair = generateKeyPair();
                privateKey = keyPair.getPrivate();
            }
            return privateKey;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    private PublicKey getPublicKey2() {
        try {
            PublicKey publicKey = null;
            if (keyStore.containsAlias(packageName)) {
                final Certificate certificate = keyStore.getCertificate(packageName);
                publicKey = certificate.getPublicKey();
            } else {
                final KeyPair keyPair = generateKeyPair();
                publicKey = keyPair.getPublic();
            }
            return publicKey;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    // 秘密鍵でRSA復号
    public byte[] decryptRsa(byte[] msg) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
            return cipher.doFinal(msg);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    // 公開鍵でRSA暗号化
    public byte[] encryptRsa(byte[] msg) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey2());
            return cipher.doFinal(msg);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }
}
