/*
 * Wires three analytics libraries into one static entry point. initAll sets up AppsFlyer with a
 * listener that only logs attribution results, then adjusts Facebook debug and logging flags.
 * trackEvent sends each event to AppsFlyer, Facebook and Firebase in that order. The Facebook and
 * Firebase loggers are created lazily on first use.
 */
package com.torlavel.ph.util

import android.os.Bundle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.torlavel.ph.TorlavelApplication
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.torlavel.ph.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * AppsFlyer, Firebase and Facebook Events Management
 */
class EventManager {
    companion object {
        /**
         * Created on first access, using the application instance as context.
         */
        private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(TorlavelApplication.instance) }
        private val facebookLogger by lazy { AppEventsLogger.newLogger(TorlavelApplication.instance) }

        fun initAll() {
            initAppsFlyer()
            initFacebook()
        }

        fun initAppsFlyer() {
            AppsFlyerLib.getInstance().setDebugLog(false)
            // The developer key comes from the app_id string resource; start below must follow
            // init.
            AppsFlyerLib.getInstance().init(TorlavelApplication.instance.getString(R.string.app_id), object : AppsFlyerConversionListener {
                // All four callbacks only log; no attribution data is stored or acted on.
                override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                    LogUtils.d("EventManager", "AppsFlyer Conversion Data: $data")
                }

                override fun onConversionDataFail(error: String?) {
                    LogUtils.e("EventManager", "AppsFlyer Conversion Error: $error")
                }

                override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                    LogUtils.d("EventManager", "AppsFlyer App Open Attribution: $data")
                }

                override fun onAttributionFailure(error: String?) {
                    LogUtils.e("EventManager", "AppsFlyer Attribution Error: $error")
                }
            }, TorlavelApplication.instance)
            AppsFlyerLib.getInstance().start(TorlavelApplication.instance)
        }

        fun initFacebook() {
            FacebookSdk.setIsDebugEnabled(false)
            // Enables app-event logging output from the Facebook SDK.
            FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS)
            
        }

        /**
         * 记录事件
         * @param eventName 事件名称
         * @param params 事件参数
         */
        fun trackEvent(eventName: String, params: Map<String, String>? = null) {
            try {
                
                // AppsFlyer takes the raw map, including null when no params are given.
                AppsFlyerLib.getInstance().logEvent(TorlavelApplication.instance, eventName, params)

                // Each entry is copied as a string extra; null params give a null bundle for both
                // loggers.
                val bundle = params?.let {
                    Bundle().apply {
                        it.forEach { (key, value) ->
                            putString(key, value)
                        }
                    }
                }
                // Facebook and Firebase both receive the same bundle instance.
                facebookLogger.logEvent(eventName, bundle)
                firebaseAnalytics.logEvent(eventName, bundle)
                
                LogUtils.d("EventManager", "Tracked event: $eventName with params: $params")
            } catch (e: Exception) {
                // Any exception is caught and logged, so a failure in an earlier library skips the
                // later ones without reaching the caller.
                LogUtils.e("EventManager", "trackEvent error: ${e.message}")
            }
        }
    }
}
