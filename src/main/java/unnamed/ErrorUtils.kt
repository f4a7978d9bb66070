package unnamed

object ErrorUtils {
    fun unexpectedElement(iterator: Iterator<*>) = IllegalStateException("Unexpected element: ${iterator.next()}")
}
