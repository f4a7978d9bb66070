package unnamed

/** Made by [factory] on the first read, then kept. */
class LazyValue(private val factory: DeferredFactory) {
    val value: Any by lazy { factory.create() }
}
