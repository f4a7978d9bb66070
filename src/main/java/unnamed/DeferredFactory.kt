package unnamed

import android.app.Application

import com.facebook.react.ReactNativeHost

/** Makes what the app defers; [id] 12 is the React Native host of [owner]. */
class DeferredFactory(private val id: Int, private val owner: Any) {
    fun create(): Any = when (id) {
        12 -> ReactNativeHost(owner as Application)
        else -> error("Nothing deferred under $id")
    }
}
