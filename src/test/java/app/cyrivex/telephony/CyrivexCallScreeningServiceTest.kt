package app.cyrivex.telephony

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.telecom.Call.Details.DIRECTION_INCOMING
import android.telecom.Call.Details.DIRECTION_OUTGOING

import app.cyrivex.MainActivity

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CallDetailsBuilder

@RunWith(RobolectricTestRunner::class)
class CyrivexCallScreeningServiceTest {
    private val service = Robolectric.setupService(CyrivexCallScreeningService::class.java)

    init {
        val card = """{"title":"Ada","subtitle":"Acme","lines":["a","b"],"contactId":"42"}"""
        service.getSharedPreferences("cyrivex_caller_cards", 0).edit()
            .putString("550102233", card).putString("12345", card).commit()
    }

    // Screens the call, checks that it was let through, and returns the notifications shown.
    private fun screen(number: String?, direction: Int = DIRECTION_INCOMING): List<Notification> {
        val details = CallDetailsBuilder.newBuilder().setCallDirection(direction)
            .setHandle(number?.let { Uri.fromParts("tel", it, null) }).build()
        service.onScreenCall(details)
        val input = shadowOf(service).lastRespondToCallInput.get()
        assertTrue(input.callDetails === details && !input.callResponse.disallowCall)
        return shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun incomingCallShowsTheCachedCard() {
        val card = screen("+1 (555) 010-2233").single()
        assertEquals("Ada", card.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Acme", card.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("[a, b]", card.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).contentToString())
        val open = shadowOf(card.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("42", open.getStringExtra("contactId"))
    }

    @Test
    fun otherCallsAreLetThroughWithNoCard() {
        assertEquals(0, screen("+1 (555) 010-2233", DIRECTION_OUTGOING).size)
        assertEquals(0, screen(null).size)
        assertEquals(0, screen("12345").size)
        assertEquals(0, screen("+1 (555) 010-9999").size)
    }
}
