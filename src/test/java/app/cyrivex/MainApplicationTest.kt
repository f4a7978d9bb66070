package app.cyrivex

import android.os.Build

import com.facebook.react.ReactNativeHost
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.views.view.isEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.setupActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField

import unnamed.FeatureFlagDefaults
import unnamed.NotificationHelper
import unnamed.ReleaseStage

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun startHandsReactNativeTheStableStageAndCachesTheListeners() {
        assertEquals(ReleaseStage.STABLE, NotificationHelper.releaseStage)
        assertEquals(FeatureFlagDefaults(1), ReactNativeFeatureFlagsCxxInterop.overrides)
        assertTrue(SoLoader.loadedLibraries.contains("appmodules") && isEdgeToEdgeFeatureFlagOn)
        assertEquals(emptyList<Any>(), NotificationHelper.lifecycleListeners)
        // onConfigurationChanged reads the cache, where any listener is an error.
        NotificationHelper.lifecycleListeners = listOf("listener")
        try {
            assertThrows(IllegalStateException::class.java) { app.onConfigurationChanged(app.resources.configuration) }
        } finally {
            NotificationHelper.lifecycleListeners = emptyList<Any>()
        }
    }

    @Test
    fun screenShowsOneReactHostAndBackMovesTheTaskBackUpToApi30() {
        val old = setupActivity(MainActivity::class.java)
        val host = app.reactNativeHost.value
        assertTrue(host is ReactNativeHost && old.themeResId == R.style.AppTheme)
        setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        try {
            old.onBackPressed()
        } finally {
            setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertTrue(shadowOf(old).isTaskMovedToBack && !old.isFinishing)

        val current = setupActivity(MainActivity::class.java)
        assertSame(host, app.reactNativeHost.value)
        current.onBackPressed()
        assertTrue(!shadowOf(current).isTaskMovedToBack && current.isFinishing)
    }
}
