package unnamed

/** React Native's feature flags for the experimental stage. */
data class FeatureFlagOverrides(val variant: Int)

/** React Native's default feature flags: 0 for canary, 1 for stable. */
data class FeatureFlagDefaults(val variant: Int)
