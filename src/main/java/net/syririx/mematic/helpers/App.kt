package net.syririx.mematic.helpers

import android.app.Application
import android.content.Context
import app.paywall.UpgradeManager

/** The application: gives the app's code its context, and starts the subscription state. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        UpgradeManager.configure(this)
    }

    companion object {
        lateinit var appContext: Context
    }
}
