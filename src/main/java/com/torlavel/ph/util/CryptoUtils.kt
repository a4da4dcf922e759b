package com.torlavel.ph.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The protocol's crypto (key exchange, request and reply encryption, signing) and the biometric
 * keys kept in the Android Keystore.
 *
 * RSA keys are 2048-bit with PKCS#1 padding; binary values travel as standard Base64. AES keys are
 * the UTF-8 bytes of the exchanged key text; AES-GCM output is Base64(IV || ciphertext || tag)
 * with a 12-byte IV and a 128-bit tag. HMAC-SHA256 results are lowercase hex.
 */
object CryptoUtils {
    private const val RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val AES_TRANSFORMATION = "AES/GCM/NoPadding"
    private const val GCM_IV_LENGTH = 12
    private const val GCM_TAG_BITS = 128
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val BIOMETRIC_SIGNATURE_ALGORITHM = "SHA256withECDSA"

    private val random = SecureRandom()

    // ========== Key exchange ==========

    fun generateRSAKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(2048, random)
        return generator.generateKeyPair()
    }

    /** X.509 public key as PEM: Base64 in 64-character lines, no trailing newline. */
    fun getPublicKeyPEM(key: PublicKey): String {
        val body = Base64.getEncoder().encodeToString(key.encoded).chunked(64).joinToString("\n")
        return "-----BEGIN PUBLIC KEY-----\n$body\n-----END PUBLIC KEY-----"
    }

    /** 32 lowercase hex characters from 16 random bytes. */
    fun generateNonce(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return toHex(bytes)
    }

    /** SHA256withRSA over the UTF-8 bytes of [data], as Base64. */
    fun sign(data: String, privateKey: PrivateKey): String {
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initSign(privateKey)
        signature.update(data.toByteArray(Charsets.UTF_8))
        return Base64.getEncoder().encodeToString(signature.sign())
    }

    fun decryptRSA(cipherText: String, privateKey: PrivateKey): String {
        val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), Charsets.UTF_8)
    }

    /** Encrypts with a PEM (or bare Base64) X.509 RSA public key. */
    fun encryptRSA(plain: String, publicKeyPem: String): String {
        val der = Base64.getMimeDecoder().decode(publicKeyPem.replace(Regex("-----[^-]*-----"), ""))
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
        val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }

    // ========== Requests and replies ==========

    fun encryptAESGCM(plain: String, key: String): String {
        val iv = ByteArray(GCM_IV_LENGTH)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), GCMParameterSpec(GCM_TAG_BITS, iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }

    /** Null when [cipherText] is not Base64(IV || ciphertext || tag) under [key]. */
    fun decryptAESGCM(cipherText: String, key: String): String? {
        return try {
            val input = Base64.getMimeDecoder().decode(cipherText)
            if (input.size < GCM_IV_LENGTH + GCM_TAG_BITS / 8) return null
            val cipher = Cipher.getInstance(AES_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), GCMParameterSpec(GCM_TAG_BITS, input, 0, GCM_IV_LENGTH))
            String(cipher.doFinal(input, GCM_IV_LENGTH, input.size - GCM_IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    fun hmacSha256(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return toHex(mac.doFinal(data.toByteArray(Charsets.UTF_8)))
    }

    // ========== Biometric keys (Android Keystore, EC P-256) ==========

    /**
     * Makes a new key pair under [alias], replacing any older one. The private key signs only after
     * a biometric authentication and is invalidated when a new biometric is enrolled.
     */
    fun generateBiometricKeyPair(alias: String): KeyPair {
        val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(true)
            .build()
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEY_STORE)
        generator.initialize(spec)
        return generator.generateKeyPair()
    }

    /**
     * A Signature initialised with the private key of [alias], to be unlocked by BiometricPrompt.
     * Throws KeyPermanentlyInvalidatedException when the key was invalidated, and an exception
     * when there is no key under [alias].
     */
    fun getBiometricSignature(alias: String): Signature {
        val privateKey = keyStore().getKey(alias, null) as PrivateKey?
            ?: throw IllegalStateException("No biometric key under $alias")
        val signature = Signature.getInstance(BIOMETRIC_SIGNATURE_ALGORITHM)
        signature.initSign(privateKey)
        return signature
    }

    /** Signs the UTF-8 bytes of [data] with an authenticated Signature, as Base64. */
    fun signBiometric(signature: Signature, data: String): String {
        signature.update(data.toByteArray(Charsets.UTF_8))
        return Base64.getEncoder().encodeToString(signature.sign())
    }

    /** The public key of [alias] as PEM. */
    fun getBiometricPublicKey(alias: String): String {
        val certificate = keyStore().getCertificate(alias)
            ?: throw IllegalStateException("No biometric key under $alias")
        return getPublicKeyPEM(certificate.publicKey)
    }

    private fun keyStore(): KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    private fun aesKey(key: String) = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(Character.forDigit((b.toInt() shr 4) and 0xf, 16))
            sb.append(Character.forDigit(b.toInt() and 0xf, 16))
        }
        return sb.toString()
    }
}
