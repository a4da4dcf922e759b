/*
 * Runs a key exchange with the server and caches its result. It creates an RSA key pair, signs a
 * token built from the public key PEM, device id, key version, nonce and timestamp, and sends it
 * all through KeyExService. On success it decrypts the returned symmetric key with the private key
 * and stores it, its version and its expiry in MMKV. Both public entry points hold
 * keyExchangeMutex while exchanging, so only one exchange runs at a time.
 */
package com.torlavel.ph.data.remote

import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.MMKVManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object KeyExManager {

    /**
     * Lazy, so the Retrofit service is created on first use rather than when the object loads.
     */
    private val service: KeyExService by lazy { createKeyExService() }

    /**
     * 创建密钥交换服务
     *
     * @return 密钥交换服务实例
     */
    private fun createKeyExService(): KeyExService {
        return RetrofitClient.instance.create(KeyExService::class.java)
    }

    /**
     * Mutex is not reentrant, so code holding it must not call ensureKeyReady or
     * performKeyExchange.
     */
    private val keyExchangeMutex = Mutex()

    /**
     * 执行密钥交换（不加锁）
     *
     * @return 是否成功
     */
    private suspend fun performKeyExchangeLocked(): Boolean =
        withContext(Dispatchers.IO) {
            try {
                // 1. 生成密钥对和Nonce
                //生成RSA密钥对
                val keyPair = CryptoUtils.generateRSAKeyPair()
                //将公钥转换为 PEM 格式
                val clientPubKeyPEM = CryptoUtils.getPublicKeyPEM(keyPair.public)
                //前端生成的设备唯一标识
                val deviceId = DeviceUtils.getDeviceId()
                //密钥版本号
                val keyVersion = MMKVManager.getString("key_version", "1")
                //前端生成的随机字符串
                val nonce = CryptoUtils.generateNonce()
                // Seconds since the epoch as a string; the same value is both signed and sent as a
                // header.
                val timestamp = (System.currentTimeMillis() / 1000).toInt().toString()


                //2.生成令牌
                val tokenData = clientPubKeyPEM + deviceId + keyVersion + nonce + timestamp
                val rs = CryptoUtils.sign(tokenData, keyPair.private)

                // 3. 调用接口
                val response = service.keyExchange(
                    timestamp,
                    deviceId,
                    keyVersion,
                    nonce,
                    clientPubKeyPEM,
                    rs
                )

                // 4. 处理返回结果
                if (response.status == 1 && response.data != null) {
                    val data = response.data

                    // 使用客户端私钥解密获取对称密钥
                    val akString = CryptoUtils.decryptRSA(data.ak, keyPair.private)
                    val ak = akString
                    val kv = data.kv
                    val aesExpiredTime = data.expired_time

                    // 存储到MMKV
                    MMKVManager.putString("aes_key", ak)
                    MMKVManager.putString("key_version", kv)
                    // 存储过期时间
                    MMKVManager.getInstance().encode("aes_expired_time", aesExpiredTime)

                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                // Network, signing and decryption failures all collapse to false.
                e.printStackTrace()
                false
            }
        }


    /**
     * Uses a double check: if two callers find no key, the first exchanges while the second waits,
     * then sees the stored key and returns true.
     */
    suspend fun ensureKeyReady(): Boolean {
        // 快路径：有效就直接返回，不抢锁
        if (isKeyValid()) return true

        keyExchangeMutex.withLock {
            // 二次确认：拿到锁后再检查一次，避免重复交换
            if (isKeyValid()) return true

            return performKeyExchangeLocked()
        }
    }


    /**
     * 检查密钥是否有效
     * 检查 aes_key 是否存在 就行了
     *
     * @return 是/否
     */
    fun isKeyValid(): Boolean {
        // Expiry is not consulted; a missing or empty key is invalid.
        return MMKVManager.getString("aes_key").isNotEmpty()
    }


    /**
     * 提供外部入口：强制重新协商
     */
    suspend fun performKeyExchange(): Boolean = keyExchangeMutex.withLock {
        // Exchanges even when a valid key exists, after any running exchange finishes.
        performKeyExchangeLocked()
    }
}
