// Stand-in for React Native's host, whose engine and renderer can't run here: an empty root view.
package com.facebook.react

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout

class ReactNativeHost(application: Application) {
    fun createRootView(context: Context): View = FrameLayout(context)
}
