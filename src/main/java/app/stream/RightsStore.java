/*
 * Persists a Rights record per document in app-private storage, encrypted with AES-CBC under a key
 * derived from the device's ANDROID_ID and the package name. write lets the cipher pick an IV,
 * stores it unencrypted as the file's first 16 bytes, then serializes the fields through a
 * CipherOutputStream. readFile reads the IV back and decodes the fields in the same order, with
 * the same -1 sentinels for absent values. read holds the static LOCK, shared by all instances,
 * while reading a file.
 */
package app.stream;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.Duration;
import org.joda.time.Instant;
import app.util.FileNameEncoder;

public final class RightsStore {

	public static final Object LOCK = new Object();

	public Context context;

	public RightsStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static String fileNameFor(String documentTitle) {
		// The encoded title plus a .rights suffix gives each document its own file.
		return FileNameEncoder.INSTANCE.encode(documentTitle) + ".rights";
	}

	public final void write(String documentTitle, Rights rights) throws IOException {
		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = context.openFileOutput(fileNameFor(documentTitle), Context.MODE_PRIVATE);
			Cipher cipher;
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				SecretKeySpec keySpec = new SecretKeySpec(deriveKey(), "AES");
				// Mode 1 is Cipher.ENCRYPT_MODE; no IV is passed, so the provider generates a
				// random one, which getIV returns.
				cipher.init(1, keySpec);
			}
			catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
			catch (NoSuchPaddingException e) {
				throw new RuntimeException(e);
			}
			catch (InvalidKeyException e) {
				throw new RuntimeException(e);
			}
			// The IV precedes the ciphertext so readFile can initialize decryption; its 16 bytes
			// match the AES block size.
			fileOutputStream.write(cipher.getIV());

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(new CipherOutputStream(fileOutputStream, cipher));
			objectOutputStream.writeObject(rights.data);
			// -1 marks a null count or instant, so a stored value of -1 reads back as null.
			objectOutputStream.writeInt(rights.count != null ? rights.count : -1);
			objectOutputStream.writeLong(rights.start != null ? rights.start.getMillis() : -1);
			objectOutputStream.writeLong(rights.end != null ? rights.end.getMillis() : -1);
			// expiry is written unconditionally, so it must be non-null here.
			objectOutputStream.writeLong(rights.expiry.getMillis());
			// The interval is stored as Duration.toString text, which the Duration constructor in
			// readFile parses back.
			objectOutputStream.writeObject(rights.interval != null ? rights.interval.toString() : null);

			// Closing the object stream closes the CipherOutputStream, which writes the final
			// padded block; without it the file would end short.
			objectOutputStream.close();
			fileOutputStream.close();
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Key is the SHA-256 of the device id, scrambled with a seed derived from the package name
	public final byte[] deriveKey() {
		String installationSecret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		byte[] rawKey = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			// SHA-256 yields 32 bytes, so the key is AES-256.
			rawKey = messageDigest.digest(installationSecret.getBytes());
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		String appId = context.getApplicationContext().getPackageName();
		int salt1 = 0;
		// Each character's low byte is added to the running value's low byte, and that sum's low
		// byte is added after the value is rotated left by 8.
		for (int i = 0; i < appId.length(); i++) {
			int n = 0xFF & salt1;
			salt1 = Integer.rotateLeft(salt1, 8);
			int c = 0xFF & appId.charAt(i);
			salt1 += (n + c) & 0xFF;
		}
		int salt2 = salt1;
		for (int i = 0; i < rawKey.length; i++) {
			// A multiply-and-add step runs once per key byte, and the top byte of the state,
			// sign-extended by >>, is XORed into that byte.
			salt2 = salt2 * 5437771 + 23;
			rawKey[i] ^= salt2 >> 24;
		}
		// The key depends on nothing but the device id and package name, so a changed ANDROID_ID
		// leaves earlier files unreadable.
		return rawKey;
	}

	public final Rights read(String documentTitle)
			throws IOException {
		synchronized (LOCK) {
			return readFile(documentTitle);
		}
	}

	public final Rights readFile(String documentTitle)
			throws IOException {
		FileInputStream fileInputStream = context.openFileInput(fileNameFor(documentTitle));
		Cipher cipher;
		try {
			byte[] iv = new byte[16];
			// Consumes the 16-byte IV that write placed ahead of the ciphertext.
			fileInputStream.read(iv);
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			SecretKeySpec keySpec = new SecretKeySpec(deriveKey(), "AES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(2, keySpec, ivSpec);
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		catch (NoSuchPaddingException e) {
			throw new RuntimeException(e);
		}
		catch (InvalidAlgorithmParameterException e) {
			throw new RuntimeException(e);
		}
		catch (InvalidKeyException e) {
			throw new RuntimeException(e);
		}
		ObjectInputStream objectInputStream = new ObjectInputStream(new CipherInputStream(fileInputStream, cipher));
		Rights rights = new Rights();
		try {
			// Fields must be read in exactly the order write emits them.
			rights.data = (byte[]) (byte[]) objectInputStream.readObject();
			int count = objectInputStream.readInt();
			rights.count = count != -1 ? count : null;
			long start = objectInputStream.readLong();
			rights.start = start != -1 ? new Instant(start) : null;
			long end = objectInputStream.readLong();
			rights.end = end != -1 ? new Instant(end) : null;
			rights.expiry = new Instant(objectInputStream.readLong());
			String interval = (String) (String) objectInputStream.readObject();
			rights.interval = interval != null ? new Duration(interval) : null;
		}
		catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		objectInputStream.close();
		return rights;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final class Rights
	{

		/**
		 * Decoded KeyValue bytes taken from RightsParser.
		 */
		public byte[] data;
		public Integer count;
		public Instant start;
		public Instant end;
		public Duration interval;
		/**
		 * Anchor for interval checks; RightsParser sets it to the parse time.
		 */
		public Instant expiry;

		/**
		 * Usable only when any count is positive, now lies between any start and end, and, with an
		 * interval, expiry <= now <= expiry + interval; e.g. an expiry at t with a one-hour
		 * interval is valid from t until t plus one hour.
		 */
		public final boolean isValid() {
	        if (count != null && count <= 0)
				return false;
	        if (start != null && start.isAfterNow())
				return false;
	        if (end != null && end.isBeforeNow())
				return false;
	        if (interval != null) {
	        	if (expiry.isAfterNow())
					return false;
	        	Instant nextExpiry = expiry.plus(interval);
	        	return !nextExpiry.isBeforeNow();
	        }
			return true;
		}

	}

}
