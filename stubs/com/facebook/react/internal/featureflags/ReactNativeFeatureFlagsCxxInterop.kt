// Stand-in for React Native's native feature flags: it keeps what it's given.
package com.facebook.react.internal.featureflags

object ReactNativeFeatureFlagsCxxInterop {
    var overrides: Any? = null
        private set

    fun override(provider: Any) {
        overrides = provider
    }
}
