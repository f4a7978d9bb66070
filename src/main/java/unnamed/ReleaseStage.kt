package unnamed

/** React Native's release stages; the flags are picked by ordinal. */
enum class ReleaseStage { EXPERIMENTAL, CANARY, STABLE }
