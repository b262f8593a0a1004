/*
 * Stand-in for libmarketsec-mk-2345.so, the app's security library behind the three native
 * methods of com.smart.scan.library.security.SecJob (the backend stand-in uses the same transform):
 * - mode 1 encrypt (o000000O): Base64 of the content XOR the key (default key "marketsec");
 *   mode 1 decrypt (O000000o): the inverse; content that is not Base64 comes back unchanged;
 * - mode 2 (either entry): lower-case hex SHA-256 of the content followed by the key;
 * - any other mode: the content unchanged.
 * o000000o is the self-check: true when a mode 1 round trip gives the sample back.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static const char DEFAULT_KEY[] = "marketsec";

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROR(x, n) ((x) >> (n) | (x) << (32 - (n)))

static void sha256_block(uint32_t *h, const uint8_t *p) {
    uint32_t w[64], a[8];
    for (int i = 0; i < 16; i++)
        w[i] = (uint32_t) p[4 * i] << 24 | p[4 * i + 1] << 16 | p[4 * i + 2] << 8 | p[4 * i + 3];
    for (int i = 16; i < 64; i++)
        w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ w[i - 15] >> 3)
               + w[i - 7] + (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ w[i - 2] >> 10);
    memcpy(a, h, sizeof a);
    for (int i = 0; i < 64; i++) {
        uint32_t t1 = a[7] + (ROR(a[4], 6) ^ ROR(a[4], 11) ^ ROR(a[4], 25))
                      + ((a[4] & a[5]) ^ (~a[4] & a[6])) + K[i] + w[i];
        uint32_t t2 = (ROR(a[0], 2) ^ ROR(a[0], 13) ^ ROR(a[0], 22))
                      + ((a[0] & a[1]) ^ (a[0] & a[2]) ^ (a[1] & a[2]));
        memmove(a + 1, a, 7 * sizeof a[0]);
        a[4] += t1;
        a[0] = t1 + t2;
    }
    for (int i = 0; i < 8; i++) h[i] += a[i];
}

/* Writes the 64 hex digits of SHA-256(s[0..n)) to out; returns 0 when out of memory. */
static int sha256_hex(const uint8_t *s, size_t n, char *out) {
    uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a,
                     0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    size_t total = (n + 9 + 63) / 64 * 64;
    uint8_t *m = calloc(total, 1);
    if (m == NULL) return 0;
    memcpy(m, s, n);
    m[n] = 0x80;
    for (int i = 0; i < 8; i++) m[total - 1 - i] = (uint8_t) ((uint64_t) n * 8 >> (8 * i));
    for (size_t i = 0; i < total; i += 64) sha256_block(h, m + i);
    free(m);
    for (int i = 0; i < 32; i++) {
        uint8_t b = (uint8_t) (h[i / 4] >> (24 - 8 * (i % 4)));
        out[2 * i] = "0123456789abcdef"[b >> 4];
        out[2 * i + 1] = "0123456789abcdef"[b & 15];
    }
    return 1;
}

static void xor_key(uint8_t *d, size_t n, const uint8_t *k, size_t kn) {
    if (kn == 0) {
        k = (const uint8_t *) DEFAULT_KEY;
        kn = sizeof DEFAULT_KEY - 1;
    }
    for (size_t i = 0; i < n; i++) d[i] ^= k[i % kn];
}

/* out holds 4 * ((n + 2) / 3) bytes; returns the length written. */
static size_t b64_encode(const uint8_t *s, size_t n, char *out) {
    size_t o = 0;
    for (size_t i = 0; i < n; i += 3) {
        uint32_t v = (uint32_t) s[i] << 16 | (i + 1 < n ? s[i + 1] << 8 : 0) | (i + 2 < n ? s[i + 2] : 0);
        out[o++] = B64[v >> 18 & 63];
        out[o++] = B64[v >> 12 & 63];
        out[o++] = i + 1 < n ? B64[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? B64[v & 63] : '=';
    }
    return o;
}

/* out holds n / 4 * 3 bytes; returns the length written, or -1 when s is not Base64. */
static long b64_decode(const char *s, size_t n, uint8_t *out) {
    size_t pad = 0, o = 0;
    if (n % 4 != 0) return -1;
    if (n > 0 && s[n - 1] == '=') pad++;
    if (n > 1 && s[n - 2] == '=') pad++;
    for (size_t i = 0; i < n; i += 4) {
        uint32_t v = 0;
        for (size_t j = i; j < i + 4; j++) {
            const char *p = j < n - pad && s[j] ? strchr(B64, s[j]) : NULL;
            if (j < n - pad && p == NULL) return -1;
            v = v << 6 | (p ? (uint32_t) (p - B64) : 0);
        }
        out[o++] = (uint8_t) (v >> 16);
        out[o++] = (uint8_t) (v >> 8);
        out[o++] = (uint8_t) v;
    }
    return (long) (o - pad);
}

/*
 * The transform on plain bytes; the key kn bytes follow the content n bytes in s. Returns a
 * malloc'ed result of *out_n bytes, or NULL when the content is to come back unchanged.
 */
static uint8_t *run(const uint8_t *s, size_t n, size_t kn, int mode, int encrypt, size_t *out_n) {
    uint8_t *out = NULL;
    if (mode == 1 && encrypt) {
        uint8_t *tmp = malloc(n + 1);
        out = malloc(4 * ((n + 2) / 3) + 1);
        if (tmp != NULL && out != NULL) {
            memcpy(tmp, s, n);
            xor_key(tmp, n, s + n, kn);
            *out_n = b64_encode(tmp, n, (char *) out);
        }
        free(tmp);
    } else if (mode == 1) {
        long len;
        out = malloc(n / 4 * 3 + 1);
        if (out != NULL && (len = b64_decode((const char *) s, n, out)) >= 0) {
            xor_key(out, (size_t) len, s + n, kn);
            *out_n = (size_t) len;
        } else {
            free(out);
            out = NULL;
        }
    } else if (mode == 2) {
        out = malloc(64);
        if (out != NULL && sha256_hex(s, n + kn, (char *) out)) {
            *out_n = 64;
        } else {
            free(out);
            out = NULL;
        }
    }
    return out;
}

static jbyteArray call(JNIEnv *env, jbyteArray content, jbyteArray key, jint mode, int encrypt) {
    jsize n, kn;
    uint8_t *s, *out;
    size_t out_n = 0;
    jbyteArray result = content;
    if (content == NULL) return NULL;
    n = (*env)->GetArrayLength(env, content);
    kn = key != NULL ? (*env)->GetArrayLength(env, key) : 0;
    s = malloc((size_t) n + kn + 1);
    if (s == NULL) return content;
    (*env)->GetByteArrayRegion(env, content, 0, n, (jbyte *) s);
    if (kn > 0) (*env)->GetByteArrayRegion(env, key, 0, kn, (jbyte *) s + n);
    out = run(s, (size_t) n, (size_t) kn, mode, encrypt, &out_n);
    if (out != NULL) {
        result = (*env)->NewByteArray(env, (jsize) out_n);
        if (result != NULL) (*env)->SetByteArrayRegion(env, result, 0, (jsize) out_n, (const jbyte *) out);
        free(out);
    }
    free(s);
    return result;
}

JNIEXPORT jboolean JNICALL
Java_com_smart_scan_library_security_SecJob_o000000o(JNIEnv *env, jclass cls, jobject context) {
    static const char sample[] = "marketsec self-check";
    size_t n = sizeof sample - 1, enc_n = 0, dec_n = 0;
    uint8_t *enc = run((const uint8_t *) sample, n, 0, 1, 1, &enc_n);
    uint8_t *dec = enc != NULL ? run(enc, enc_n, 0, 1, 0, &dec_n) : NULL;
    jboolean ok = dec != NULL && dec_n == n && memcmp(dec, sample, n) == 0;
    free(enc);
    free(dec);
    return ok;
}

JNIEXPORT jbyteArray JNICALL
Java_com_smart_scan_library_security_SecJob_O000000o(JNIEnv *env, jclass cls, jobject context,
                                                     jbyteArray content, jbyteArray key, jint mode) {
    return call(env, content, key, mode, 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_smart_scan_library_security_SecJob_o000000O(JNIEnv *env, jclass cls, jobject context,
                                                     jbyteArray content, jbyteArray key, jint mode) {
    return call(env, content, key, mode, 1);
}
