package unnamed

import android.app.Activity
import android.os.Bundle

import app.cyrivex.MainApplication

import com.facebook.react.ReactNativeHost

/** The React screen: shows the app's React host; back goes through [invokeDefaultBackPressed]. */
open class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = (application as MainApplication).reactNativeHost.value as ReactNativeHost
        setContentView(host.createRootView(this))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        invokeDefaultBackPressed()
    }

    open fun invokeDefaultBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
