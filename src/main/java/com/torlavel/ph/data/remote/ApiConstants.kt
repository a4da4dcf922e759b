/*
 * Collects the relative API paths and request header names, and decides for each path which
 * request steps apply. Every check matches by substring, so a full URL or a path with extra
 * segments still matches its constant; isKeyEx, for example, is true for "/v1/api/k/ex?x=1". Key
 * exchange is excluded from body encryption, common-parameter injection, signing and response
 * decryption. A fixed set of login, registration, password-reset and unlock paths skip the auth
 * header.
 */
package com.torlavel.ph.data.remote

object ApiConstants {

    // ========== API Paths (可认为是接口名) ==========
    const val PATH_KEY_EXCHANGE = "api/k/ex"
    const val PATH_USER_CHECK = "api/ua/ck"
    const val PATH_LOGIN_BY_PASSWORD = "api/ua/lbp"
    const val PATH_LOGIN_SEND_OTP = "api/ua/slo"
    const val PATH_LOGIN_BY_OTP = "api/ua/lbo"
    const val PATH_REGISTER_SEND_OTP = "api/ua/sro"
    const val PATH_REGISTER_VERIFY_OTP = "api/ua/vro"
    const val PATH_REGISTER_SUBMIT = "api/ua/reg"
    const val PATH_LOGOUT = "api/uca/otl"
    const val PATH_USER_INFO = "api/ac/ifo"
    const val PATH_FAST_LOGIN_BIOMETRIC = "api/fal/rab"
    const val PATH_FAST_LOGIN_PASSWORD = "api/fal/rp"
    const val PATH_BIOMETRIC_BIND = "api/usc/bic"
    const val PATH_DEACTIVATE_SEND_OTP = "api/uca/sco"
    const val PATH_DEACTIVATE_SUBMIT = "api/uca/lo"
    const val PATH_ACCOUNT_DEACTIVATE_CHECK = "api/uca/loc"
    const val PATH_RESET_PWD_SEND_OTP = "api/ur/rpo"
    const val PATH_RESET_PWD_VERIFY_OTP = "api/ur/rvo"
    const val PATH_RESET_PWD_VERIFY_ID = "api/ur/rvi"
    const val PATH_RESET_PWD_UPLOAD_FACE = "api/ur/rfi"
    const val PATH_RESET_PWD_SUBMIT = "api/ur/rpd"
    const val PATH_UNLOCK_SEND_OTP = "api/ul/uso"
    const val PATH_UNLOCK_VERIFY_OTP = "api/ul/uvo"
    const val PATH_UNLOCK_VERIFY_ID = "api/ul/uvi"
    const val PATH_UNLOCK_UPLOAD_FACE = "api/ul/uvf"
    const val PATH_UNLOCK_RESET_PWD = "api/ul/upd"
    const val PATH_FACE_RECOGNITION = "api/f/re"
    const val PATH_PRIVACY_POLICY = "api/priv"
    const val PATH_LOAN_PRODUCT_CONFIG = "api/ln/mpc"
    const val PATH_LOAN_CONTRACT = "api/pr/lct"

    // ========== 请求头 ==========
    const val HEADER_TIMESTAMP = "X-Timestamp"
    const val HEADER_NONCE = "X-Nonce"
    const val HEADER_SIGN = "X-Sign"
    const val HEADER_DEVICE_ID = "X-Device-Id"
    const val HEADER_KEY_VERSION = "X-Key-Version"

    // ========== 特殊接口配置 ==========
    fun isKeyEx(path: String) = path.contains(PATH_KEY_EXCHANGE)

    // 列表中的接口不添加鉴权请求头
    fun shouldAddAuthHeader(path: String): Boolean {
        // Returns false when any listed path occurs in the given path; api/ua/lbp gives false,
        // while PATH_USER_INFO is not listed and gives true. The list is rebuilt on each call.
        return !listOf(
            PATH_KEY_EXCHANGE,          // 密钥交换
            PATH_USER_CHECK,            // 用户检查
            PATH_LOGIN_BY_PASSWORD,     // 密码登录
            PATH_LOGIN_SEND_OTP,        // 发送登录验证码
            PATH_LOGIN_BY_OTP,          // 验证码登录
            PATH_REGISTER_SEND_OTP,     // 注册发送验证码
            PATH_REGISTER_VERIFY_OTP,   // 注册验证码
            PATH_REGISTER_SUBMIT,       // 注册提交
            PATH_FAST_LOGIN_BIOMETRIC,  // 生物识别快速登录
            PATH_FAST_LOGIN_PASSWORD,   // 密码快速登录
            PATH_RESET_PWD_SEND_OTP,
            PATH_RESET_PWD_VERIFY_OTP,
            PATH_RESET_PWD_VERIFY_ID,
            PATH_RESET_PWD_UPLOAD_FACE,
            PATH_RESET_PWD_SUBMIT,
            PATH_UNLOCK_SEND_OTP,
            PATH_UNLOCK_VERIFY_OTP,
            PATH_UNLOCK_VERIFY_ID,
            PATH_UNLOCK_UPLOAD_FACE,
            PATH_UNLOCK_RESET_PWD
        ).any { path.contains(it) }
    }

    // 是否需要在请求头添加公共参数
    fun shouldAddPublicHeaders(path: String): Boolean {
        // Returns true for every path, including key exchange.
        return true
    }

    // 是否需要解密返回值
    fun shouldDecryptResponse(path: String): Boolean {
        // Responses are left undecrypted for key exchange, the privacy policy and the loan
        // contract; for example, a path containing api/pr/lct returns false.
        return !isKeyEx(path) && !path.contains(PATH_PRIVACY_POLICY) && !path.contains(PATH_LOAN_CONTRACT)
    }

    // 是否需要对请求体加密
    fun shouldEncryptBody(path: String): Boolean {
        return !isKeyEx(path)
    }

    // 是否需要注入公共参数到请求体
    fun shouldInjectCommonParams(path: String): Boolean {
        return !isKeyEx(path)
    }

    // 是否需要签名
    fun shouldSign(path: String): Boolean {
        // Key exchange is the only path that skips signing, just as it is the only one that skips
        // body encryption and common-parameter injection.
        return !isKeyEx(path)
    }

    // ========== 密钥别名 ==========
    const val KEY_BIOMETRIC_ALIAS = "biometric_key_alias"
}
