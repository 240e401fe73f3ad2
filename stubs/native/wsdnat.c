/*
 * Stand-in for libwsdnat, the native library behind jp.co.ixnerex.drm.android.crypto.AESCrypt,
 * which can't be had. AES-CBC does the real work (AES-128/192/256 by the key's length, no
 * padding, whole 16-byte blocks only, the IV array updated in place to the last cipher block so
 * that the next call goes on with the chain). The key wrap is a plain stand-in: encryptKey and
 * decryptKey each return the bytes in reverse order, so each undoes the other.
 *
 * The caller (app.stream.EncryptedRange) passes cbcDecrypt(in, out, length, iv, key), whatever
 * the names in AESCrypt's declaration say; cbcEncrypt takes the same order.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static uint8_t sbox[256];
static uint8_t rsbox[256];

static uint8_t xtime(uint8_t x)
{
	return (uint8_t) ((x << 1) ^ ((x >> 7) * 0x1b));
}

static uint8_t mul(uint8_t a, uint8_t b)
{
	uint8_t r = 0;
	for (; b; b >>= 1, a = xtime(a)) {
		if (b & 1) {
			r ^= a;
		}
	}
	return r;
}

static uint8_t rotl8(uint8_t x, int n)
{
	return (uint8_t) ((x << n) | (x >> (8 - n)));
}

/* Round keys for up to 14 rounds; returns the number of rounds. */
static int expand_key(const uint8_t *key, int keylen, uint8_t *rk)
{
	int nk = keylen / 4;
	int nr = nk + 6;
	uint8_t rcon = 1;
	memcpy(rk, key, keylen);
	for (int i = nk; i < 4 * (nr + 1); i++) {
		uint8_t t[4];
		memcpy(t, rk + 4 * (i - 1), 4);
		if (i % nk == 0) {
			uint8_t t0 = t[0];
			t[0] = sbox[t[1]] ^ rcon;
			t[1] = sbox[t[2]];
			t[2] = sbox[t[3]];
			t[3] = sbox[t0];
			rcon = xtime(rcon);
		} else if (nk > 6 && i % nk == 4) {
			for (int j = 0; j < 4; j++) {
				t[j] = sbox[t[j]];
			}
		}
		for (int j = 0; j < 4; j++) {
			rk[4 * i + j] = rk[4 * (i - nk) + j] ^ t[j];
		}
	}
	return nr;
}

static void add_round_key(uint8_t *s, const uint8_t *rk)
{
	for (int i = 0; i < 16; i++) {
		s[i] ^= rk[i];
	}
}

static void encrypt_block(uint8_t *s, const uint8_t *rk, int nr)
{
	uint8_t t[16];
	add_round_key(s, rk);
	for (int round = 1; round <= nr; round++) {
		/* SubBytes and ShiftRows together: row r moves r columns left. */
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				t[4 * c + r] = sbox[s[4 * ((c + r) % 4) + r]];
			}
		}
		if (round < nr) {
			for (int c = 0; c < 4; c++) {
				uint8_t *a = t + 4 * c;
				uint8_t all = a[0] ^ a[1] ^ a[2] ^ a[3];
				uint8_t a0 = a[0];
				s[4 * c + 0] = a[0] ^ all ^ xtime(a[0] ^ a[1]);
				s[4 * c + 1] = a[1] ^ all ^ xtime(a[1] ^ a[2]);
				s[4 * c + 2] = a[2] ^ all ^ xtime(a[2] ^ a[3]);
				s[4 * c + 3] = a[3] ^ all ^ xtime(a[3] ^ a0);
			}
		} else {
			memcpy(s, t, 16);
		}
		add_round_key(s, rk + 16 * round);
	}
}

static void decrypt_block(uint8_t *s, const uint8_t *rk, int nr)
{
	uint8_t t[16];
	add_round_key(s, rk + 16 * nr);
	for (int round = nr - 1; round >= 0; round--) {
		/* InvShiftRows and InvSubBytes together: row r moves r columns right. */
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				t[4 * ((c + r) % 4) + r] = rsbox[s[4 * c + r]];
			}
		}
		add_round_key(t, rk + 16 * round);
		if (round > 0) {
			for (int c = 0; c < 4; c++) {
				uint8_t *a = t + 4 * c;
				s[4 * c + 0] = mul(a[0], 14) ^ mul(a[1], 11) ^ mul(a[2], 13) ^ mul(a[3], 9);
				s[4 * c + 1] = mul(a[0], 9) ^ mul(a[1], 14) ^ mul(a[2], 11) ^ mul(a[3], 13);
				s[4 * c + 2] = mul(a[0], 13) ^ mul(a[1], 9) ^ mul(a[2], 14) ^ mul(a[3], 11);
				s[4 * c + 3] = mul(a[0], 11) ^ mul(a[1], 13) ^ mul(a[2], 9) ^ mul(a[3], 14);
			}
		} else {
			memcpy(s, t, 16);
		}
	}
}

static void cbc(JNIEnv *env, jbyteArray in, jbyteArray out, jint length, jbyteArray iv, jbyteArray key, int decrypt)
{
	uint8_t k[32];
	uint8_t rk[240];
	uint8_t chain[16];
	uint8_t saved[16];
	jsize keylen = (*env)->GetArrayLength(env, key);
	if (keylen != 16 && keylen != 24 && keylen != 32) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "AES key must be 16, 24 or 32 bytes");
		return;
	}
	length -= length % 16;
	uint8_t *buf = malloc(length > 0 ? length : 1);
	(*env)->GetByteArrayRegion(env, key, 0, keylen, (jbyte *) k);
	(*env)->GetByteArrayRegion(env, iv, 0, 16, (jbyte *) chain);
	(*env)->GetByteArrayRegion(env, in, 0, length, (jbyte *) buf);
	if (!(*env)->ExceptionCheck(env)) {
		int nr = expand_key(k, keylen, rk);
		for (jint off = 0; off < length; off += 16) {
			uint8_t *block = buf + off;
			if (decrypt) {
				memcpy(saved, block, 16);
				decrypt_block(block, rk, nr);
				for (int i = 0; i < 16; i++) {
					block[i] ^= chain[i];
				}
				memcpy(chain, saved, 16);
			} else {
				for (int i = 0; i < 16; i++) {
					block[i] ^= chain[i];
				}
				encrypt_block(block, rk, nr);
				memcpy(chain, block, 16);
			}
		}
		(*env)->SetByteArrayRegion(env, out, 0, length, (jbyte *) buf);
		(*env)->SetByteArrayRegion(env, iv, 0, 16, (jbyte *) chain);
	}
	free(buf);
}

static jbyteArray reversed(JNIEnv *env, jbyteArray key)
{
	jsize n = (*env)->GetArrayLength(env, key);
	jbyteArray result = (*env)->NewByteArray(env, n);
	if (result != NULL) {
		jbyte *src = (*env)->GetByteArrayElements(env, key, NULL);
		jbyte *dst = (*env)->GetByteArrayElements(env, result, NULL);
		for (jsize i = 0; i < n; i++) {
			dst[n - 1 - i] = src[i];
		}
		(*env)->ReleaseByteArrayElements(env, result, dst, 0);
		(*env)->ReleaseByteArrayElements(env, key, src, JNI_ABORT);
	}
	return result;
}

/* Builds the S-boxes: each byte's inverse in GF(2^8), then the affine map. */
JNIEXPORT void JNICALL Java_jp_co_ixnerex_drm_android_crypto_AESCrypt_init(JNIEnv *env, jclass cls)
{
	uint8_t p = 1, q = 1;
	do {
		p = p ^ xtime(p);
		q ^= q << 1;
		q ^= q << 2;
		q ^= q << 4;
		if (q & 0x80) {
			q ^= 0x09;
		}
		sbox[p] = q ^ rotl8(q, 1) ^ rotl8(q, 2) ^ rotl8(q, 3) ^ rotl8(q, 4) ^ 0x63;
	} while (p != 1);
	sbox[0] = 0x63;
	for (int i = 0; i < 256; i++) {
		rsbox[sbox[i]] = (uint8_t) i;
	}
}

JNIEXPORT jbyteArray JNICALL Java_jp_co_ixnerex_drm_android_crypto_AESCrypt_encryptKey(JNIEnv *env, jclass cls, jbyteArray key)
{
	return reversed(env, key);
}

JNIEXPORT jbyteArray JNICALL Java_jp_co_ixnerex_drm_android_crypto_AESCrypt_decryptKey(JNIEnv *env, jclass cls, jbyteArray key)
{
	return reversed(env, key);
}

JNIEXPORT void JNICALL Java_jp_co_ixnerex_drm_android_crypto_AESCrypt_cbcEncrypt(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out, jint length, jbyteArray iv, jbyteArray key)
{
	cbc(env, in, out, length, iv, key, 0);
}

JNIEXPORT void JNICALL Java_jp_co_ixnerex_drm_android_crypto_AESCrypt_cbcDecrypt(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out, jint length, jbyteArray iv, jbyteArray key)
{
	cbc(env, in, out, length, iv, key, 1);
}
