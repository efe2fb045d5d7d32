/*
 * Runs RSA encryption, AES encryption and decryption, and SHA-1 hashing as RxJava Singles. The
 * ciphers and the digest are built once in static initializers, and each creator logs and returns
 * null on failure. Every operation subscribes on the one single-thread executor, so operations run
 * one at a time in subscription order. Encryption yields Base64 and hashing yields uppercase hex.
 * Any exception inside an operation is logged and the Single succeeds with an empty string instead
 * of signalling onError.
 */
package com.gl.internal.utils;

import android.util.Base64;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final String TAG = CryptoUtils.class.getSimpleName();

    /**
     * 65537 is the standard RSA public exponent; it is paired with MODULUS in
     * createRsaPublicCipher.
     */
    private static final BigInteger PUBLIC_EXPONENT = new BigInteger("65537", 10);

    /**
     * Hex text (radix 16) of the RSA public modulus. The leading 00 does not change the value,
     * since BigInteger parses the text as a positive number.
     */
    private static final BigInteger MODULUS = new BigInteger("00a332b585b284de726378415b55183d6be608e884d" +
            "221e0423707b9ae9a458ec2fdbdffe1ebb0e462ec6e157846ae881c690b1b0b01730bf5b" +
            "5e7c855fe786a10301fb62e3d76e55668bc682852b1196609f714387f3ab555790debaa8a" +
            "bdb6822f33a7c1e46786961d8b31ce08644c6b4b8d1b37a7f530138cbdc77f813b353b", 16);

    // All work runs on this single thread because the ciphers and the digest below are shared
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Holds null if SHA-1 cannot be obtained. hashSha1 then catches the resulting exception and
     * emits "".
     */
    private static final MessageDigest sha1Digest = createSha1Digest();

    /**
     * Static fields initialize top to bottom, so MODULUS and PUBLIC_EXPONENT are already set when
     * this creator runs. Moving these fields above them would build the key from nulls.
     */
    private static Cipher rsaEncryptCipher = createRsaPublicCipher();

    /**
     * The key comes from native code through JniUtils; any decoding or parsing failure leaves this
     * field null.
     */
    private static Cipher rsaDecryptCipher = createRsaPrivateCipher();

    /**
     * The cipher is reused for every call. After the final block, a Cipher returns to its
     * initialized state with the same key and IV, so each encryption starts fresh.
     */
    private static Cipher aesEncryptCipher = createAesEncryptCipher();

    private static Cipher aesDecryptCipher = createAesDecryptCipher();

    /**
     * A null cipher makes Single.just throw a NullPointerException at call time, before any Single
     * is returned.
     */
    public static Single<String> encryptRsa(final String plain) {
        return encryptWith(plain, Single.just(rsaEncryptCipher));
    }

    /**
     * Wrapping the cipher in a Single lets flatMap build the work lazily. Nothing runs until
     * subscription, and subscribeOn moves the encryption onto the shared executor.
     */
    private static Single<String> encryptWith(final String plain, Single<Cipher> single) {
        return single
                .flatMap((Function<Cipher, SingleSource<String>>) cipher -> {
                    return Single
                            .create(new SingleOnSubscribe<String>() {
                                @Override
                                public void subscribe(SingleEmitter<String> emitter) {
                                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                                        // Closing the CipherOutputStream runs the final cipher
                                        // step, which adds padding and writes the last block. baos
                                        // is read only after that; without the close, the last
                                        // block would be missing.
                                        CipherOutputStream clos = new CipherOutputStream(baos, cipher);
                                        clos.write(plain.getBytes("UTF-8"));
                                        clos.close();
                                        // Base64.DEFAULT inserts line breaks and a trailing
                                        // newline, so stored values contain them; decryptWith
                                        // decodes with the same flag.
                                        emitter.onSuccess(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                                    } catch (Exception e) {
                                        Log.w(TAG, e);
                                        emitter.onSuccess("");
                                    }
                                }
                            });
                })
                .subscribeOn(Schedulers.from(executor));
    }

    /**
     * Returns the uppercase hex SHA-1 of the string's UTF-8 bytes: always 40 characters, since 20
     * digest bytes take two hex characters each. Running on the executor matters because
     * sha1Digest is shared between calls.
     */
    public static Single<String> hashSha1(final String stringToHash) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
                    try {
                        sha1Digest.update(stringToHash.getBytes("UTF-8"));
                        // digest() finishes the hash and resets the digest, so the next call
                        // starts from empty input.
                        emitter.onSuccess(AppUtils.bytesToHex(sha1Digest.digest()));
                    } catch (Exception e) {
                        Log.w(TAG, e);
                        emitter.onSuccess("");
                    }
                })
                .subscribeOn(Schedulers.from(executor));
    }

    /**
     * Reverses encryptWith: it Base64-decodes the text, streams it through the cipher in reads of
     * up to 4096 bytes, and collects the plaintext.
     */
    private static Single<String> decryptWith(final String encoded, Single<Cipher> single) {
        return single
                .flatMap((Function<Cipher, SingleSource<String>>) cipher -> {
                    return Single
                            .create(new SingleOnSubscribe<String>() {
                                @Override
                                public void subscribe(SingleEmitter<String> emitter) {
                                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                                        byte[] buffer = new byte[4096];
                                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                                Base64.decode(encoded.getBytes("UTF-8"), Base64.DEFAULT));
                                        CipherInputStream clis = new CipherInputStream(bais, cipher);
                                        int len;
                                        while ((len = clis.read(buffer)) > 0) {
                                            baos.write(buffer, 0, len);
                                        }
                                        // new String without a charset uses the platform default,
                                        // UTF-8 on Android, which matches the UTF-8 bytes
                                        // encryptWith encrypted.
                                        emitter.onSuccess(new String(baos.toByteArray()));
                                    } catch (Exception e) {
                                        Log.w(TAG, e);
                                        emitter.onSuccess("");
                                    }
                                }
                            });
                })
                .subscribeOn(Schedulers.from(executor));
    }

    private static MessageDigest createSha1Digest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    /**
     * Uses the key and IV built once at class load. decryptAes can only reverse it because both
     * ciphers come from the same createAesKey and createIv.
     */
    public static Single<String> encryptAes(final String plain) {
        return encryptWith(plain, Single.just(aesEncryptCipher));
    }

    private static Cipher createRsaPublicCipher() {
        try {
            // PKCS#1 v1.5 padding limits one encryption to the modulus length in bytes minus 11.
            // Longer plaintext fails when the stream closes, and the result is "".
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            KeyFactory kfRSA = KeyFactory.getInstance("RSA");
            PublicKey publicKey = kfRSA.generatePublic(new RSAPublicKeySpec(MODULUS, PUBLIC_EXPONENT));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher;
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    public static Single<String> decryptAes(final String encoded) {
        return decryptWith(encoded, Single.just(aesDecryptCipher));
    }

    private static Cipher createRsaPrivateCipher() {
        try {
            // The Base64 PKCS#8 private key comes from the native library behind JniUtils.
            String privateKey = JniUtils.getInstance().getRsaPrivateKey();
            byte[] privateKeyAsBytes = Base64.decode(privateKey, Base64.DEFAULT);

            PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(privateKeyAsBytes);
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");

            KeyFactory kfRSA = KeyFactory.getInstance("RSA");

            PrivateKey privateKeyRsa = kfRSA.generatePrivate(ks);
            cipher.init(Cipher.DECRYPT_MODE, privateKeyRsa);
            return cipher;
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    private static Cipher createAesEncryptCipher() {
        try {
            // PKCS5 padding fills up to the 16-byte AES block, always adding at least one byte: 20
            // bytes of plaintext become 32 bytes of ciphertext, and exactly 16 bytes also become
            // 32.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, createAesKey(), createIv());
            return cipher;
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    private static Cipher createAesDecryptCipher() {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // Must use the same key and IV as the encrypt cipher; otherwise the output is wrong or
            // unpadding fails and "" is emitted.
            cipher.init(Cipher.DECRYPT_MODE, createAesKey(), createIv());
            return cipher;
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    private static IvParameterSpec createIv() {
        try {
            // AES/CBC needs an IV of exactly 16 bytes, and this literal's UTF-8 bytes are 16 long.
            return new IvParameterSpec("ashydashdhashdda".getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    private static SecretKeySpec createAesKey() {
        try {
            byte[] key = "AES_KEY_PASSPHRASE_PLACEHOLDER".getBytes("UTF-8");
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            key = sha1.digest(key);
            // SHA-1 gives 20 bytes; keeping the first 16 produces a 128-bit AES key.
            key = Arrays.copyOf(key, 16);
            SecretKeySpec secret = new SecretKeySpec(key, "AES");
            return secret;
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }
}
