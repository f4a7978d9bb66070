package app.cyrivex

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import unnamed.NotificationHelper

/** The README's start, no test: the app comes up on Robolectric's phone. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val screen = Robolectric.setupActivity(MainActivity::class.java)
        println("stage ${NotificationHelper.releaseStage}, flags ${ReactNativeFeatureFlagsCxxInterop.overrides}")
        println("${screen.localClassName} resumed: ${screen.isResumed}, theme ${screen.resources.getResourceEntryName(screen.themeResId)}")
    }
}
