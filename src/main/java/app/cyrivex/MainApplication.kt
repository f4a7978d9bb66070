package app.cyrivex

import android.app.Application
import android.content.res.Configuration

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader

import java.io.IOException
import java.util.ArrayList
import java.util.Collections

import unnamed.CompatUtils
import unnamed.DeferredFactory
import unnamed.ErrorUtils
import unnamed.FeatureFlagDefaults
import unnamed.FeatureFlagOverrides
import unnamed.LazyValue
import unnamed.NotificationHelper
import unnamed.ReleaseStage
import unnamed.StringUtils

class MainApplication : Application() {

  @JvmField
  val reactNativeHost: LazyValue = LazyValue(DeferredFactory(12, this))

  override fun onCreate() {
    super.onCreate()
    // The stage name is matched case-insensitively. An unknown name falls back to STABLE instead
    // of throwing.
    NotificationHelper.releaseStage = "stable"
      .let {
        try { ReleaseStage.valueOf(it.uppercase()) } catch (_: IllegalArgumentException) { ReleaseStage.STABLE }
      }

    // SoLoader must be initialised before the feature-flag overrides and other native calls below.
    // A load failure aborts startup.
    try {
        // Load the native libraries through the merged .so mapping.
        SoLoader.init(this, OpenSourceMergedSoMapping)
    } catch (e: IOException) {
        // Handle error loading native libraries
        throw RuntimeException(e)
    }
    when (NotificationHelper.releaseStage) {
        ReleaseStage.EXPERIMENTAL -> {
            ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagOverrides(0))
        }
        ReleaseStage.CANARY -> {
            ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagDefaults(0))
        }
        ReleaseStage.STABLE -> {
            ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagDefaults(1))
        }
    }
    StringUtils.initialize()
    setEdgeToEdgeFeatureFlagOn()
    // Lifecycle listeners collected from the packages once and cached; none are expected.
    var listeners = NotificationHelper.lifecycleListeners
    // The list is built once and cached on NotificationHelper. Later calls, including
    // onConfigurationChanged, reuse it.
    if (listeners == null) {
      val collected = ArrayList<Any?>()
      for (modulePackage in CompatUtils.packageList()) {
        modulePackage.createLifecycleListeners()
        collected.addAll(Collections.EMPTY_LIST)
      }
      NotificationHelper.lifecycleListeners = collected
      listeners = collected
    }
    // Any collected listener is treated as an error, so the list must stay empty.
    val iterator = listeners.iterator()
    if (iterator.hasNext()) {
      throw ErrorUtils.unexpectedElement(iterator)
    }
  }
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // This is the same lazy collection as in onCreate. Whichever runs first fills the shared
    // cache.
    var listeners = NotificationHelper.lifecycleListeners
    if (listeners == null) {
      val collected = ArrayList<Any?>()
      for (modulePackage in CompatUtils.packageList()) {
        modulePackage.createLifecycleListeners()
        collected.addAll(Collections.EMPTY_LIST)
      }
      NotificationHelper.lifecycleListeners = collected
      listeners = collected
    }
    val iterator = listeners.iterator()
    if (iterator.hasNext()) {
      throw ErrorUtils.unexpectedElement(iterator)
    }
  }
}
