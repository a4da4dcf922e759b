/*
 * Builds and caches a map of device and app parameters under short keys for callers that read
 * commonParams. Static values (SDK level, model, version code, language, brand, OS release, screen
 * size and the stored location) are filled once on first access. Battery, charging and storage
 * values are refreshed at most once per minute on read. updateLocation overwrites the cached
 * location and saves it through MMKVManager, so a later static fill reads it back. getDeviceId
 * returns a persisted id, falling back from the saved value to ANDROID_ID and then to a random
 * UUID.
 */
package com.torlavel.ph.util

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import com.torlavel.ph.TorlavelApplication
import java.util.Locale

object DeviceUtils {
    /**
     * Shared by every reader: commonParams returns this same instance, so callers see later writes
     * to it.
     */
    private var cachedParams: MutableMap<String, String> = mutableMapOf()
    private var isStaticInitialized = false
    /**
     * Starts at 0, so the first read always refreshes, because any current time minus 0 exceeds
     * the interval.
     */
    private var lastDynamicUpdate = 0L
    private const val UPDATE_INTERVAL = 60_000L // 1分钟更新一次动态信息

    // 初始化静态信息(只需要执行一次)
    private fun initStaticParams() {
        val context = TorlavelApplication.instance
        
        cachedParams.apply {
            put("sdk", Build.VERSION.SDK_INT.toString())
            put("m", Build.MODEL)
            put("os", "android")
            // Falls back to "0" until updateLocation has stored these keys.
            put("lo", MMKVManager.getString("longitude", "0"))
            put("la", MMKVManager.getString("latitude", "0"))

            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Version code is read from the API 28+ property when available, and from the
            // deprecated one on older releases.
            put("v", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            })

            put("l", Locale.getDefault().language)
            put("b", Build.BRAND)
            put("c", "GooglePlay")
            put("r", Build.VERSION.RELEASE)

            // 获取屏幕信息
            val metrics = context.resources.displayMetrics
            // Captured once in the orientation of the first call and never refreshed afterwards.
            put("screen_width", metrics.widthPixels.toString())
            put("screen_height", metrics.heightPixels.toString())
        }
    }

    // 更新动态信息
    private fun updateDynamicParams() {
        val context = TorlavelApplication.instance
        
        // 电池信息
        val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Passing a null receiver returns the last sticky battery intent without registering
        // anything; if it is null, every value becomes -1.
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Example: level 45 with scale 100 gives 45.0, stored as "45". A missing or zero scale
        // gives 0.
        val batteryPct = if (scale > 0) level * 100 / scale.toFloat() else 0f
        cachedParams["battery"] = batteryPct.toInt().toString()

        // 充电状态
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // A full battery counts as charging, so the flag is "1" while plugged in at 100%.
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL
        cachedParams["is_charging"] = if (isCharging) "1" else "0"

        // 存储空间
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        val availableBlocks = stat.availableBlocksLong

        // Values are in bytes. Example: 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000.
        val totalSpace = totalBlocks * blockSize
        val availableSpace = availableBlocks * blockSize

        cachedParams["disk_space"] = totalSpace.toString()
        cachedParams["free_space"] = availableSpace.toString()
    }

    val commonParams: Map<String, String>
        get() {
            // 初始化静态信息(只需要执行一次)
            if (!isStaticInitialized) {
                initStaticParams()
                isStaticInitialized = true
            }

            // 更新动态信息
            val currentTime = System.currentTimeMillis()
            // The comparison is strict, so a read exactly 60,000 ms after the last refresh still
            // uses the old values.
            if (currentTime - lastDynamicUpdate > UPDATE_INTERVAL) {
                updateDynamicParams()
                lastDynamicUpdate = currentTime
            }

            // Returns the live mutable cache as a read-only view, not a snapshot.
            return cachedParams
        }

    // 更新位置信息
    fun updateLocation(longitude: String, latitude: String) {
        // 确保静态参数已初始化
        if (!isStaticInitialized) {
            // Marking static init as done here means it never runs later over the new location.
            initStaticParams()
            isStaticInitialized = true
        }

        cachedParams["lo"] = longitude
        cachedParams["la"] = latitude
        MMKVManager.putString("longitude", longitude)
        MMKVManager.putString("latitude", latitude)
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        val context = TorlavelApplication.instance
        // An empty result is treated as "no saved id".
        var deviceId = MMKVManager.getString("device_id")

        // 如果 MMKV 中没有，获取新的并保存
        if (deviceId.isEmpty()) {
            // ANDROID_ID may come back null; it is mapped to an empty string so the UUID fallback
            // applies.
            deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: ""

            // 备用方案
            if (deviceId.isEmpty()) {
                // Produces 32 hex characters once the four dashes are removed.
                deviceId = java.util.UUID.randomUUID().toString().replace("-", "")
            }

            // 保存到 MMKV
            MMKVManager.putString("device_id", deviceId)
        }

        // Saved after first creation, so every later call returns the same id, even a random one.
        return deviceId
    }

    fun getAppExtraUA(): String {
        val context = TorlavelApplication.instance
        val packageName = context.packageName
        // Returns the package name followed by a fixed suffix.
        return "$packageName/1.3 (20260512)"
    }
}
