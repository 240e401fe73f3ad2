package jp.co.ixnerex.drm.android.crypto;

public class AESCrypt {
    static {
        System.loadLibrary("wsdnat");

        init();
    }

    static public native byte[] encryptKey(byte[] key);
    static public native byte[] decryptKey(byte[] key);

    static public native void cbcEncrypt(byte[] data, byte[] key, int keyLen, byte[] IV, byte[] out);
    static public native void cbcDecrypt(byte[] data, byte[] key, int keyLen, byte[] IV, byte[] out);

    static private native void init();
}
