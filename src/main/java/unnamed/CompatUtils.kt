package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage

object CompatUtils {
    /** The app's React Native module packages. */
    fun packageList(): List<ReactPackage> = listOf(MainReactPackage())

    /** API 26 to 32: this app's broadcasts alone. */
    fun registerReceiver(ctx: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(ctx, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}

object Api33Compat {
    fun registerReceiver(ctx: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }
}
