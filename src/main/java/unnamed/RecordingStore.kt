package unnamed

import android.content.Context

import org.json.JSONArray

object RecordingStore {
    val lock = Any()

    fun load(ctx: Context) = JSONArray(
        ctx.getSharedPreferences("cyrivex_recordings", Context.MODE_PRIVATE).getString("items", null) ?: "[]"
    )
}
