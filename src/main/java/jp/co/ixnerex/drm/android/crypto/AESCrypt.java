/*
 * Binds static Java methods to native functions in the library loaded here. The static initializer
 * calls native init before any method is usable.
 */
package jp.co.ixnerex.drm.android.crypto;

public class AESCrypt {
    static {
        System.loadLibrary("wsdnat");

        init();
    }

    static public native byte[] encryptKey(byte[] key);
    static public native byte[] decryptKey(byte[] key);

    static public native void cbcEncrypt(byte[] data, byte[] out, int length, byte[] IV, byte[] key);
    static public native void cbcDecrypt(byte[] data, byte[] out, int length, byte[] IV, byte[] key);

    static private native void init();
}
