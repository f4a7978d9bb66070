package app.cyrivex.telephony

import android.Manifest.permission.READ_PHONE_STATE
import android.app.NotificationManager
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import androidx.work.WorkInfo.State

import java.io.File

import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.util.ReflectionHelpers

import unnamed.RecordingStore

@RunWith(RobolectricTestRunner::class)
class CallRecorderServiceTest {
    @get:Rule
    val work = WorkManagerRule()
    private val app = RuntimeEnvironment.getApplication()
    private val phone = app.getSystemService(TelephonyManager::class.java)!!
    private val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val service = Robolectric.setupService(CallRecorderService::class.java)

    // Connects the service as the system does; the phone has one SIM.
    private fun connect(permission: String = READ_PHONE_STATE) {
        shadowOf(app).grantPermissions(permission)
        shadowOf(app.getSystemService(SubscriptionManager::class.java))
            .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(7).buildSubscriptionInfo())
        shadowOf(phone).setTelephonyManagerForSubscriptionId(7, phone)
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
    }

    // Reports the call state and waits for the service's callback thread.
    private fun callState(state: Int) {
        shadowOf(phone).setCallState(state)
        service.executor.submit {}.get()
    }

    // A call goes off-hook; its recording then holds this many bytes.
    private fun record(bytes: Int): File {
        callState(TelephonyManager.CALL_STATE_OFFHOOK)
        return File(service.pendingRecordingInfo!!.getString("path")).apply { writeBytes(ByteArray(bytes)) }
    }

    private fun tap(action: Int) {
        notices.allNotifications.single().actions[action].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun offHookRecordsAndStopKeepsTheRecording() {
        connect()
        assertSame(service, CallRecorderService.instance)
        val file = record(1024)
        assertEquals("[Stop, Stop and delete]", notices.allNotifications.single().actions.map { it.title }.toString())
        tap(0)
        val item = RecordingStore.load(app).getJSONObject(0)
        assertEquals(file.path, item.getString("path"))
        assertEquals("pending_match", item.getString("status"))
        assertEquals(1024, item.getInt("sizeBytes"))
        assertTrue(file.exists() && notices.allNotifications.isEmpty())
        assertEquals(State.ENQUEUED, work.awaitState(SyncWorker::class.java.name, State.ENQUEUED))
    }

    @Test
    fun discardedAndSmallRecordingsAreDeleted() {
        connect()
        val discarded = record(1024)
        tap(1)
        val small = record(1023)
        callState(TelephonyManager.CALL_STATE_IDLE)
        assertFalse(discarded.exists() || small.exists())
        assertEquals(0, RecordingStore.load(app).length())
    }

    @Test
    fun withoutPhoneStateNoCallbackIsRegistered() {
        connect(permission = "none")
        assertTrue(service.telephonyCallbacks.isEmpty())
    }

    @Test
    fun destroyKeepsTheRecordingAndUnregisters() {
        connect()
        record(2048)
        service.onDestroy()
        assertEquals(1, RecordingStore.load(app).length())
        assertNull(CallRecorderService.instance)
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver === service.stopReceiver })
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        assertNull(service.mediaRecorder)
    }
}
