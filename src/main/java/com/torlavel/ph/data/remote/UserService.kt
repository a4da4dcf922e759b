/*
 * Declares the Retrofit endpoints for checking a mobile number, password and OTP login, fast and
 * biometric login, registration, password reset, account unlock, deactivation, face upload, user
 * info and loan product config. Each call is a suspend POST: those marked @Multipart send their
 * arguments as named form parts, and the rest send no body. The reset and unlock flows share one
 * sequence: send an OTP, verify it, send face_id or digits with an otk, then submit pwd and rpwd
 * with the otk. Retrofit throws on a failed request, so callers such as unlockVerifyOtp catch the
 * exception and return null.
 */
package com.torlavel.ph.data.remote

import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserService {
    @Multipart
    @POST("api/ua/ck")
    suspend fun checkMobile(
        @Part("mobile") mobile: String
    ): UserCheckResponse

    /**
     * Password login sends only the mobile and pwd as form parts, with no otk.
     */
    @Multipart
    @POST("api/ua/lbp") //密码登录
    suspend fun loginByPassword(
        @Part("mobile") mobile: String,
        @Part("pwd") pwd: String
    ): LoginResponse
    /**
     * Unlike registerSendOtp and resetPwdSendOtp, this OTP request also carries an otk part.
     */
    @Multipart
    @POST("api/ua/slo") //验证码登录 - 发送验证码
    suspend fun loginSendOtp(
        @Part("mobile") mobile: String,//手机号
        @Part("otk") otk: String,
    ): CommonResponse
    @Multipart
    @POST("api/ua/lbo") //验证码登录 - 提交登录
    suspend fun loginByOtp(
        @Part("mobile") mobile: String,//手机号
        @Part("otp") otp: String,//验证码
    ): LoginResponse
    /**
     * Binding sends rpk, rs and rtk together, and fastLoginBiometric later sends rtk with rs.
     */
    @Multipart
    @POST("api/usc/bic")
    suspend fun bindBiometric(
        @Part("rpk") rpk: String,
        @Part("rs") rs: String,
        @Part("rtk") rtk: String
    ): BiometricBindResponse
    @Multipart
    @POST("api/ua/sro")//注册 - 发送验证码
    suspend fun registerSendOtp(
        @Part("mobile") mobile: String,
    ): CommonResponse
    @Multipart
    @POST("api/ua/vro") //注册 - 验证码
    suspend fun registerVerifyOtp(
        @Part("mobile") mobile: String,//手机号
        @Part("otp") otp: String,//验证码
    ): RegisterVerifyOtpResponse
    /**
     * Registration submits pwd and rpwd as separate parts, plus an otk.
     */
    @Multipart
    @POST("api/ua/reg") //注册 - 提交注册
    suspend fun register(
        @Part("mobile") mobile: String,
        @Part("pwd") pwd: String,
        @Part("rpwd") rpwd: String,
        @Part("otk") otk: String
    ): RegisterResponse
    /**
     * The three file parts take their form names from each MultipartBody.Part. They are mixed with
     * named integer action codes and long timestamps for the two captures and for the session
     * start and end.
     */
    @Multipart
    @POST("api/f/re") //上传人脸
    suspend fun faceRecognition(
        @Part faceImg1: MultipartBody.Part,
        @Part faceImg2: MultipartBody.Part,
        @Part("face_act_1") faceAct1: Int,
        @Part("face_act_2") faceAct2: Int,
        @Part faceImg: MultipartBody.Part,
        @Part("face_ts_1") faceTs1: Long,
        @Part("face_ts_2") faceTs2: Long,
        @Part("face_start_ts") faceStartTs: Long,
        @Part("face_end_ts") faceEndTs: Long
    ): FaceRecognitionResponse
    @Multipart
    @POST("api/fal/rp")
    suspend fun fastLoginPassword(
        @Part("pwd") pwd: String,
        @Part("rtk") rtk: String
    ): FastLoginResponse

    @Multipart
    @POST("api/fal/rab")
    suspend fun fastLoginBiometric(
        @Part("rtk") rtk: String,
        @Part("rs") rs: String
    ): FastLoginResponse
    @Multipart
    @POST("api/ur/rpo") //忘记密码 - 发送验证码
    suspend fun resetPwdSendOtp(
        @Part("mobile") mobile: String,
    ): CommonResponse
    @Multipart
    @POST("api/ur/rvo") //忘记密码 - 验证码验证
    suspend fun resetPwdVerifyOtp(
        @Part("mobile") mobile: String,
        @Part("otp") otp: String,
    ): ResetVerifyOtpResponse
    @Multipart
    @POST("api/ur/rfi") //忘记密码 - 人脸
    suspend fun resetPwdVerifyFace(
        @Part("mobile") mobile: String,
        @Part("face_id") faceId: String,
        @Part("otk") otk: String
    ): ResetUploadFaceResponse
    @Multipart
    @POST("api/ur/rvi") //忘记密码 - 证件
    suspend fun resetPwdVerifyId(
        @Part("mobile") mobile: String,
        @Part("digits") digits: String,
        @Part("otk") otk: String
    ): ResetVerifyIdResponse
    @Multipart
    @POST("api/ur/rpd") //忘记密码 - 提交重置密码
    suspend fun resetPwdSubmit(
        @Part("mobile") mobile: String,
        @Part("otk") otk: String,
        @Part("pwd") pwd: String,
        @Part("rpwd") rpwd: String
    ): CommonResponse
    @POST("api/ac/ifo") //获取用户信息
    suspend fun getUserInfo(): UserInfoResponse

    /**
     * The product type is sent as the integer form part p_type.
     */
    @Multipart
    @POST("api/ln/mpc") // 获取贷款产品配置
    suspend fun getLoanProductConfig(
        @Part("p_type") pType: Int
    ): LoanProductConfigResponse
    @POST("api/uca/otl") //退出登录
    suspend fun logout(): CommonResponse
    @POST("api/uca/loc") // 校验注销状态
    suspend fun checkAccountDeactivation(): DeactivateCheckResponse
    @POST("api/uca/sco") //注销验证码发送
    suspend fun sendDeactivateOtp(): CommonResponse
    /**
     * Submitting deactivation returns the same DeactivateCheckResponse type as the status check.
     */
    @Multipart
    @POST("api/uca/lo") //注销用户 提交注销表单
    suspend fun submitDeactivation(
        @Part("otp") otp: String
    ): DeactivateCheckResponse
    @Multipart
    @POST("api/ul/uso") //封号重置密码 - 发送验证码
    suspend fun unlockSendOtp(
        @Part("mobile") mobile: String
    ): CommonResponse
    @Multipart
    @POST("api/ul/uvo") //封号重置密码 - 验证码验证
    suspend fun unlockVerifyOtp(
        @Part("mobile") mobile: String,
        @Part("otp") otp: String
    ): UnlockVerifyOtpResponse
    @Multipart
    @POST("api/ul/uvf") //封号重置密码 - 人脸识别
    suspend fun unlockVerifyFace(
        @Part("mobile") mobile: String,
        @Part("face_id") faceId: String,
        @Part("otk") otk: String
    ): UnlockUploadFaceResponse
    @Multipart
    @POST("api/ul/uvi") //封号重置密码 - 证件照
    suspend fun unlockVerifyId(
        @Part("mobile") mobile: String,
        @Part("digits") digits: String,
        @Part("otk") otk: String
    ): UnlockVerifyIdResponse
    /**
     * Mirrors resetPwdSubmit part for part and differs only in its api/ul path.
     */
    @Multipart
    @POST("api/ul/upd") //封号重置密码 - 提交重置密码
    suspend fun unlockResetPwd(
        @Part("mobile") mobile: String,
        @Part("otk") otk: String,
        @Part("pwd") pwd: String,
        @Part("rpwd") rpwd: String
    ): CommonResponse
}
