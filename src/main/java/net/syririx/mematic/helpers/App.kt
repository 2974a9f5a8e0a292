package net.syririx.mematic.helpers

import android.app.Application
import android.content.Context
import app.media2.MediaMirror
import app.paywall.UpgradeManager

/**
 * The application: gives the app's code its context, starts the subscription state and registers
 * the media mirror.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        UpgradeManager.configure(this)
        MediaMirror().register()
    }

    companion object {
        lateinit var appContext: Context
    }
}
