package com.zendatec

import android.app.Application
import com.chibatching.kotpref.Kotpref

// The application: gives Kotpref (AppInfo) its context before any screen starts.
open class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Kotpref.init(this)
    }
}
