/*
 * Multipart POST carrying timestamp, device id, key version and nonce as headers, with the PEM
 * public key and its signature as parts.
 */
package com.torlavel.ph.data.remote

import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface KeyExService {
    @POST("api/k/ex")
    @Multipart
    suspend fun keyExchange(
        @Header("X-Timestamp") timestamp: String,
        @Header("X-Device-Id") deviceId: String,
        @Header("X-Key-Version") keyVersion: String,
        @Header("X-Nonce") nonce: String,
        @Part("rpk") rpk: String,
        @Part("rs") rs: String
    ): KeyExResponse

}
