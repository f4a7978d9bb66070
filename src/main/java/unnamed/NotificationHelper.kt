package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.cyrivex.MainActivity

/** App-wide state, and the app's notifications. */
object NotificationHelper {
    private const val CHANNEL_ID = "cyrivex_calls"
    private const val CALLER_CARD_ID = 4712

    lateinit var releaseStage: ReleaseStage

    // Null until MainApplication collects them.
    var lifecycleListeners: List<Any?>? = null

    /** Creates the app's channel once and returns its id. */
    fun ensureChannel(ctx: Context): String {
        NotificationManagerCompat.from(ctx).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Calls").build()
        )
        return CHANNEL_ID
    }

    fun showCallerCard(
        ctx: Context, number: String, title: String, subtitle: String, lines: List<String>, contactId: String,
    ) {
        val open = Intent(ctx, MainActivity::class.java).putExtra("contactId", contactId)
        val style = NotificationCompat.InboxStyle()
        lines.forEach { style.addLine(it) }
        val notification = NotificationCompat.Builder(ctx, ensureChannel(ctx))
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setStyle(style)
            .setContentIntent(PendingIntent.getActivity(ctx, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true)
            .build()
        // Tagged with the number: a caller's new card replaces the old one.
        NotificationManagerCompat.from(ctx).notify(number, CALLER_CARD_ID, notification)
    }
}
