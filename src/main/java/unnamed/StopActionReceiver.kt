package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.cyrivex.telephony.CallRecorderService

/** The recording notice's actions: Stop keeps the recording, Stop and delete discards it. */
class StopActionReceiver(kind: Int, private val service: CallRecorderService) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            CallRecorderService.ACTION_STOP_RECORDING -> service.stopRecording(save = true)
            CallRecorderService.ACTION_STOP_RECORDING_DELETE -> service.stopRecording(save = false)
        }
    }
}
