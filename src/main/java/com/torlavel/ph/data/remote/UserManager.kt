/*
 * Wraps the app's account endpoints as suspend calls that each switch to the IO dispatcher,
 * confirm KeyExManager.ensureKeyReady, then issue one request and return its response, or null
 * when the key check fails or anything throws. Three calls go straight through the lazily built
 * Retrofit userService, and the rest delegate to same-named request functions in this package,
 * reached through import aliases or fully qualified names. The object keeps no state between
 * calls, so the order of steps in each registration, login, unlock or reset flow is left to the
 * caller. encryptPassword is the only non-suspend member and the only one that throws instead of
 * returning null.
 */
package com.torlavel.ph.data.remote

import com.torlavel.ph.util.CryptoUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.torlavel.ph.data.remote.loginSendOtp as loginSendOtpRequest
import com.torlavel.ph.data.remote.logout as logoutRequest
import com.torlavel.ph.data.remote.register as registerRequest
import com.torlavel.ph.data.remote.registerSendOtp as registerSendOtpRequest
import com.torlavel.ph.data.remote.registerVerifyOtp as registerVerifyOtpRequest
import com.torlavel.ph.data.remote.resetPwdSendOtp as resetPwdSendOtpRequest
import com.torlavel.ph.data.remote.resetPwdSubmit as resetPwdSubmitRequest

/**
 * 用户管理器（协程版本）
 * 所有方法为 suspend 函数，返回类型为可空类型。
 */
object UserManager {

    /**
     * Built from RetrofitClient.instance on first access and reused after that. It is internal, so
     * it is visible across the module. Only checkMobile, bindBiometric and
     * checkAccountDeactivation call it directly here.
     */
    internal val userService: UserService by lazy {
        val retrofit = RetrofitClient.instance
        retrofit.create(UserService::class.java)
    }

    /**
     * 检查手机号
     */
    suspend fun checkMobile(mobile: String): UserCheckResponse? {
        // Moving to Dispatchers.IO keeps the network call off the caller's thread. The key check
        // runs first, and a false result returns null before any request is made.
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                userService.checkMobile(mobile)
            } catch (e: Exception) {
                // A null result covers both a failed key check and any thrown exception, so
                // callers cannot tell them apart. The cause appears only in the printed stack
                // trace, and every method below follows the same pattern.
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 注册流程 ==========

    /**
     * 注册 - 发送验证码
     */
    suspend fun registerSendOtp(mobile: String): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The call goes through the registerSendOtpRequest alias. Inside this object, an
                // unqualified registerSendOtp(mobile) resolves to this member first and would call
                // itself.
                registerSendOtpRequest(mobile)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 注册 - 验证码校验
     */
    suspend fun registerVerifyOtp(mobile: String, otp: String): RegisterVerifyOtpResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The alias is needed here too, because this member and the request function both
                // take two Strings.
                registerVerifyOtpRequest(mobile, otp)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 注册 - 设置密码
     */
    suspend fun register(
        mobile: String,
        pwd: String,
        rpwd: String,
        otk: String
    ): RegisterResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The request extension takes pwd and rpwd first, then mobile and otk. This order differs
                // from this method's parameters, so both signatures must change together.
                registerRequest(pwd, rpwd, mobile, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 登录流程 ==========

    /**
     * 登录 - 发送验证码
     */
    suspend fun loginSendOtp(mobile: String, otk: String): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // mobile and otk are passed in the same order they arrive, unlike register and
                // loginByPassword.
                loginSendOtpRequest(mobile, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 登录 - 密码登录
     */
    suspend fun loginByPassword(mobile: String, pwd: String): LoginResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null

                // The request extension takes pwd before mobile, the reverse of this method's parameters.
                com.torlavel.ph.data.remote.loginByPassword(pwd, mobile)

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 登录 - OTP登录
     */
    suspend fun loginByOtp(mobile: String, otp: String): LoginResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null

                // The fully qualified name is required because an unqualified loginByOtp(mobile,
                // otp) would bind to this member, which has the same two String parameters.
                com.torlavel.ph.data.remote.loginByOtp(mobile, otp)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 绑定生物识别
     */
    suspend fun bindBiometric(rpk: String, rs: String, rtk: String): BiometricBindResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null

                // Goes straight to the Retrofit service with rpk, rs and rtk in the order
                // received.
                userService.bindBiometric(rpk, rs, rtk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 快速登录 - 生物识别
     */
    suspend fun fastLoginBiometric(rtk: String, rs: String): FastLoginResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // rtk comes before rs here, while bindBiometric takes rs before rtk. All of these
                // are Strings, so a swap would still compile.
                com.torlavel.ph.data.remote.fastLoginBiometric(rtk, rs)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 快速登录 - 密码模式公钥加密
     */
    internal fun encryptPassword(password: String): String {
        // The parameter is shadowed so the same name can hold the ciphertext once it is returned.
        var password = password;
        try {
            // 使用内置公钥加密密码
            val tokenKey =
                "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjeXnVno04haZ6NUNvQf\n6a5RKqA6SBFFX/oMUw/nHCsn/VJYKLrrFTTel5/zpFiuLuqBvdD8Qzeui2wiRBG+\nN0bweUnUw19INZ5yzrCdo8ylUrlfp3e4Jre3RU4BtGM1WqTYC/rfhpDKDIsWYrxp\nqkdifrokRlkl32dTVnVOoRw9uZxV2BYxftBFUDvq5/h1HXd8S3bhdIZpu9uatnwF\n14dUu/wSKZZXeTRQuSm40WTB0Q29RnzkCewHCMqkGF0x7LGnY+kHT0MYxgtgZScR\nafDIZ3mejaNRcj+5NVRii8MC/MIlX8Sn/045m2NE61AkflngyWxwv/4lf9eI7kjw\n0QIDAQAB\n-----END PUBLIC KEY-----";

            if (tokenKey.contains("BEGIN PUBLIC KEY")) {
                // Encrypts with the embedded PEM public key through CryptoUtils.encryptRSA. The
                // result replaces the input and is what the method returns.
                password = CryptoUtils.encryptRSA(
                    password,
                    "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjeXnVno04haZ6NUNvQf\n6a5RKqA6SBFFX/oMUw/nHCsn/VJYKLrrFTTel5/zpFiuLuqBvdD8Qzeui2wiRBG+\nN0bweUnUw19INZ5yzrCdo8ylUrlfp3e4Jre3RU4BtGM1WqTYC/rfhpDKDIsWYrxp\nqkdifrokRlkl32dTVnVOoRw9uZxV2BYxftBFUDvq5/h1HXd8S3bhdIZpu9uatnwF\n14dUu/wSKZZXeTRQuSm40WTB0Q29RnzkCewHCMqkGF0x7LGnY+kHT0MYxgtgZScR\nafDIZ3mejaNRcj+5NVRii8MC/MIlX8Sn/045m2NE61AkflngyWxwv/4lf9eI7kjw\n0QIDAQAB\n-----END PUBLIC KEY-----"
                )
            }
        } catch (e: Exception) {
            // Unlike the suspend methods, the error is printed and then rethrown, so callers must
            // handle the exception themselves.
            e.printStackTrace()
            throw e
        }

        return password
    }

    /**
     * 快速登录 - 密码模式
     */
    suspend fun fastLoginPassword(pwd: String, rtk: String): FastLoginResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The request extension encrypts the password before the request. A failure there is
                // caught and turned into null, like any network error.
                com.torlavel.ph.data.remote.fastLoginPassword(pwd, rtk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 人脸识别 ==========

    /**
     * 上传人脸图片
     */
    suspend fun faceRecognition(
        img1: File,
        img2: File,
        act1: Int,
        act2: Int,
        faceImg: File,
        ts1: Long,
        ts2: Long,
        startTs: Long,
        endTs: Long
    ): FaceRecognitionResponse? {
        // The files and timestamps are handed over unchanged. Nothing here checks that the files
        // exist or that startTs comes before endTs.
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // faceImg goes third, ahead of act1 and act2, while this method's parameters list
                // it after them. Keep the extension's order when editing either side.
                com.torlavel.ph.data.remote.faceRecognition(
                    img1,
                    img2,
                    faceImg,
                    act1,
                    act2,
                    ts1,
                    ts2,
                    startTs,
                    endTs
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 获取信息 ==========

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(): UserInfoResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                com.torlavel.ph.data.remote.getUserInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 获取贷款产品配置
     */
    suspend fun getLoanProductConfig(pType: Int = 1): LoanProductConfigResponse? {
        // pType defaults to 1 when the caller omits it and is forwarded without any range check.
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                com.torlavel.ph.data.remote.getLoanProductConfig(pType)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * 登出
     */
    suspend fun logout(): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The logoutRequest alias is needed because an unqualified logout() would resolve
                // to this zero-argument member.
                logoutRequest()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 注销流程 ==========

    /**
     * 检查账户注销状态
     */
    suspend fun checkAccountDeactivation(): DeactivateCheckResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Calls the Retrofit service directly. It returns the same DeactivateCheckResponse
                // type that submitDeactivation returns.
                userService.checkAccountDeactivation()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 发送注销验证码
     */
    suspend fun sendDeactivateOtp(): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Sends the code that submitDeactivation later takes as otp. Both are independent
                // calls, and the caller must keep them in order.
                com.torlavel.ph.data.remote.sendDeactivateOtp()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 提交注销申请
     */
    suspend fun submitDeactivation(otp: String): DeactivateCheckResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The fully qualified name avoids resolving to this member, which takes the same
                // single String.
                com.torlavel.ph.data.remote.submitDeactivation(otp)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 账号解锁流程 ==========

    /**
     * 解锁 - 身份验证
     */
    suspend fun unlockVerifyId(mobile: String, digits: String, otk: String): UnlockVerifyIdResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // mobile, digits and otk are forwarded in the order received.
                com.torlavel.ph.data.remote.unlockVerifyId(mobile, digits, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 解锁 - 发送验证码
     */
    suspend fun unlockSendOtp(mobile: String): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Uses the fully qualified name, because an unqualified call with one String would
                // resolve to this member.
                com.torlavel.ph.data.remote.unlockSendOtp(mobile)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 解锁 - 验证OTP
     */
    suspend fun unlockVerifyOtp(mobile: String, otp: String): UnlockVerifyOtpResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Uses the fully qualified name for the same reason, since both take two Strings.
                com.torlavel.ph.data.remote.unlockVerifyOtp(mobile, otp)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 解锁 - 人脸验证
     */
    suspend fun unlockVerifyFace(
        mobile: String,
        otk: String,
        faceId: String
    ): UnlockUploadFaceResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The arguments are reordered so that faceId goes second and otk last, while this
                // method takes otk before faceId. All three are Strings, so a swap would compile
                // and send the wrong values.
                com.torlavel.ph.data.remote.unlockVerifyFace(mobile, faceId, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 解锁 - 重置密码
     */
    suspend fun unlockResetPwd(
        mobile: String,
        otk: String,
        pwd: String,
        rpwd: String
    ): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // pwd and rpwd go first, then mobile and otk, which differs from this method's
                // mobile-first order. With four String parameters the compiler cannot catch a
                // misordering.
                com.torlavel.ph.data.remote.unlockResetPwd(pwd, rpwd, mobile, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // ========== 重置密码流程 ==========

    /**
     * 重置密码 - 发送验证码
     */
    suspend fun resetPwdSendOtp(mobile: String): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // The resetPwdSendOtpRequest alias keeps this call from resolving to the member
                // itself.
                resetPwdSendOtpRequest(mobile)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 重置密码 - 验证OTP
     */
    suspend fun resetPwdVerifyOtp(mobile: String, otp: String): ResetVerifyOtpResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Uses the fully qualified name because this member has the same two-String
                // signature.
                com.torlavel.ph.data.remote.resetPwdVerifyOtp(mobile, otp)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 重置密码 - 身份验证
     */
    suspend fun resetPwdVerifyId(
        mobile: String,
        digits: String,
        otk: String
    ): ResetVerifyIdResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Forwarded in the same mobile, digits, otk order as unlockVerifyId.
                com.torlavel.ph.data.remote.resetPwdVerifyId(mobile, digits, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 重置密码 - 人脸验证
     */
    suspend fun resetPwdVerifyFace(
        mobile: String,
        otk: String,
        faceId: String
    ): ResetUploadFaceResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // As in unlockVerifyFace, faceId is passed before otk, the reverse of this
                // method's parameter order.
                com.torlavel.ph.data.remote.resetPwdVerifyFace(mobile, faceId, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 重置密码 - 提交
     */
    suspend fun resetPwdSubmit(
        mobile: String,
        otk: String,
        pwd: String,
        rpwd: String
    ): CommonResponse? {
        return withContext(Dispatchers.IO) {
            try {
                if (!KeyExManager.ensureKeyReady()) return@withContext null
                // Uses the same pwd, rpwd, mobile, otk order as unlockResetPwd. The alias prevents
                // this call from resolving back to this member.
                resetPwdSubmitRequest(pwd, rpwd, mobile, otk)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
