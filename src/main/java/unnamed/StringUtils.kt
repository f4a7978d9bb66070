package unnamed

import android.content.Context

import androidx.core.content.ContextCompat

import com.facebook.soloader.SoLoader

object StringUtils {
    /** Loads the new architecture's native entry points. */
    fun initialize() {
        SoLoader.loadLibrary("react_newarchdefaults")
        SoLoader.loadLibrary("appmodules")
    }

    /** The manifest's signature permission that guards receivers below API 26. */
    fun receiverPermission(ctx: Context) = "${ctx.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"

    fun checkSelfPermission(ctx: Context, permission: String) = ContextCompat.checkSelfPermission(ctx, permission)
}
