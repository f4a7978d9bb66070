package unnamed

import android.media.MediaRecorder
import android.telephony.SubscriptionInfo
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

import app.cyrivex.telephony.CallRecorderService

import java.io.File

import org.json.JSONObject

/** A SIM's call state: off-hook starts a recording, idle stops and keeps it. */
class SubscriptionCallback(private val service: CallRecorderService, private val sub: SubscriptionInfo) :
    TelephonyCallback(), TelephonyCallback.CallStateListener {

    override fun onCallStateChanged(state: Int) {
        when (state) {
            TelephonyManager.CALL_STATE_OFFHOOK -> startRecording()
            TelephonyManager.CALL_STATE_IDLE -> service.stopRecording(save = true)
        }
    }

    private fun startRecording() {
        // The same lock as stopRecording; a recording already running is left alone.
        synchronized(service) {
            if (service.mediaRecorder != null) return
            val startedAt = System.currentTimeMillis()
            val file = File(service.filesDir, "call_${sub.subscriptionId}_$startedAt.m4a")
            service.mediaRecorder = MediaRecorder(service).apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                prepare()
                start()
            }
            service.pendingRecordingInfo = JSONObject().put("path", file.path).put("startedAt", startedAt)
                .put("subscriptionId", sub.subscriptionId)
        }
        service.showRecordingNotification()
    }
}
