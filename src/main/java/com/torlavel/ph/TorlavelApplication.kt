/*
 * Application entry point that publishes the process-wide instance, then runs MMKVManager and
 * EventManager initialization at startup.
 */
package com.torlavel.ph

import android.app.Application
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.MMKVManager

class TorlavelApplication : Application() {

    companion object {
        lateinit var instance: TorlavelApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Reading instance before this assignment throws, since it is lateinit.
        instance = this
        MMKVManager.init(this)
        EventManager.initAll()
    }
}
