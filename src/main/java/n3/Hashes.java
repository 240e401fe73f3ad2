package n3;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of strings as hex text, for names such as those of cache files.
 */
public enum Hashes {
    DEFAULT("SHA-1");

    private final String algorithm;

    Hashes(String algorithm) {
        this.algorithm = algorithm;
    }

    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            // Zero-padded to two hex digits per byte, so SHA-1's 20 bytes always give 40
            // characters. BigInteger alone would drop leading zeros.
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
