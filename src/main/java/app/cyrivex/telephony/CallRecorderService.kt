package app.cyrivex.telephony

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityEvent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import java.io.File
import java.util.concurrent.Executors

import org.json.JSONObject

import unnamed.Api33Compat
import unnamed.CompatUtils
import unnamed.NotificationHelper
import unnamed.RecordingStore
import unnamed.StopActionReceiver
import unnamed.StringUtils
import unnamed.SubscriptionCallback
import unnamed.SyncScheduler

/**
 * An accessibility service that holds the current recorder, its pending metadata and the
 * per-subscription telephony callbacks. The live instance is published through the companion.
 */
class CallRecorderService : AccessibilityService() {

    var mediaRecorder: MediaRecorder? = null
    var pendingRecordingInfo: JSONObject? = null

    val stopReceiver = StopActionReceiver(2, this)
    val executor = Executors.newSingleThreadExecutor()
    val telephonyCallbacks = mutableListOf<Pair<TelephonyManager, TelephonyCallback>>()

    override fun onServiceConnected() {
        super.onServiceConnected()
        // The instance is published on connect so other components can reach the service.
        // onDestroy clears it.
        instance = this

        val stopFilter = IntentFilter().apply {
            addAction(ACTION_STOP_RECORDING)
            addAction(ACTION_STOP_RECORDING_DELETE)
        }
        // Receiver registration differs by API level. Below O the receiver is guarded by a
        // permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Api33Compat.registerReceiver(this, stopReceiver, stopFilter)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatUtils.registerReceiver(this, stopReceiver, stopFilter)
        } else {
            registerReceiver(stopReceiver, stopFilter, StringUtils.receiverPermission(this), null)
        }

        // On Android 12+, register a TelephonyCallback per subscription.
        // Requires READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            StringUtils.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            val subManager = getSystemService(SubscriptionManager::class.java)
            // Without a subscription list the method returns early. The stop receiver is already
            // registered at that point.
            val subs = subManager?.activeSubscriptionInfoList ?: return
            val telephonyBase = getSystemService(TelephonyManager::class.java)!!
            for (sub in subs) {
                val tm = telephonyBase.createForSubscriptionId(sub.subscriptionId)
                val cb = SubscriptionCallback(this, sub)
                // Callbacks run on the single-thread executor, so they arrive one at a time off
                // the main thread.
                tm.registerTelephonyCallback(executor, cb)
                // The pair is kept so onDestroy can unregister each callback from the same
                // per-subscription manager.
                telephonyCallbacks.add(tm to cb)
            }
        }
    }

    override fun onDestroy() {
        // An in-progress recording is saved before the callbacks are removed.
        stopRecording(save = true)
        for ((tm, cb) in telephonyCallbacks) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tm.unregisterTelephonyCallback(cb)
            }
        }
        telephonyCallbacks.clear()
        executor.shutdown()
        // This can throw if registration never happened. The error is ignored so teardown still
        // finishes.
        try {
            unregisterReceiver(stopReceiver)
        } catch (_: Exception) {
        }
        instance = null
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    // --- Notification ---

    fun showRecordingNotification() {
        val channelId = NotificationHelper.ensureChannel(this)
        // Request codes 1 and 2 keep the two PendingIntents distinct. The explicit package limits
        // delivery to this app.
        val stopPending = PendingIntent.getBroadcast(
            this, 1,
            Intent(ACTION_STOP_RECORDING).setPackage(packageName),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val stopDeletePending = PendingIntent.getBroadcast(
            this, 2,
            Intent(ACTION_STOP_RECORDING_DELETE).setPackage(packageName),
            PendingIntent.FLAG_IMMUTABLE,
        )

        // Ongoing, high-priority notification with Stop / Stop and delete actions.
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setSmallIcon(android.R.drawable.ic_btn_speak_now)
        builder.setContentTitle("Cyrivex is recording this call")
        builder.setContentText("Tell the other person the call is recorded. Tap Stop if they object.")
        // Adding FLAG_ONGOING_EVENT keeps the notice from being swiped away while recording.
        builder.setOngoing(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.addAction(NotificationCompat.Action(0, "Stop", stopPending))
        builder.addAction(NotificationCompat.Action(0, "Stop and delete", stopDeletePending))
        val notification = builder.build()

        try {
            // Posting can fail without notification permission. Recording continues without the
            // notice.
            NotificationManagerCompat.from(this).notify(RECORDING_NOTIFICATION_ID, notification)
        } catch (_: SecurityException) {
        }
    }

    // ── Recording control ───

    @Synchronized
    fun stopRecording(save: Boolean) {
        // The fields are cleared before stopping, so a repeated call returns here and the recorder
        // is released only once.
        val recorder = mediaRecorder ?: return
        val info = pendingRecordingInfo
        mediaRecorder = null
        pendingRecordingInfo = null

        try {
            // stop() can throw when nothing was captured. release() still runs afterwards.
            recorder.stop()
        } catch (_: Exception) {}
        recorder.release()

        NotificationManagerCompat.from(this).cancel(null, RECORDING_NOTIFICATION_ID)

        if (info == null) return
        val filePath = info.getString("path")
        val file = File(filePath)

        // Files under 1024 bytes, missing files, and any file when save is false are deleted
        // instead of stored.
        if (save && file.exists() && file.length() >= 1024) {
            info.put("endedAt", System.currentTimeMillis())
                .put("status", "pending_match")
                .put("sizeBytes", file.length())

            // Load, append and write happen under the shared lock so concurrent writers do not
            // drop each other's entries.
            synchronized(RecordingStore.lock) {
                val arr = RecordingStore.load(this)
                arr.put(info)
                getSharedPreferences("cyrivex_recordings", Context.MODE_PRIVATE)
                    .edit().putString("items", arr.toString()).apply()
            }
            SyncScheduler.schedule(this)
        } else {
            file.delete()
        }
    }

    companion object {
        private const val RECORDING_NOTIFICATION_ID = 4713

        const val ACTION_STOP_RECORDING = "app.cyrivex.telephony.RECORDING_STOP"
        const val ACTION_STOP_RECORDING_DELETE = "app.cyrivex.telephony.RECORDING_STOP_DELETE"

        @Volatile
        var instance: CallRecorderService? = null
            private set
    }
}
