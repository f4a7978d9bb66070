package unnamed

/** React Native's release stages; each gets its own feature flags. */
enum class ReleaseStage { EXPERIMENTAL, CANARY, STABLE }
