package app.cyrivex.telephony

import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService

import org.json.JSONObject

import unnamed.NotificationHelper

class CyrivexCallScreeningService : CallScreeningService() {

    override fun onScreenCall(details: Call.Details) {
        // The call is always allowed; only incoming calls get a caller card.
        val caller = details.handle?.schemeSpecificPart
        // The call is answered first with a default response, which lets it through before any
        // lookup.
        val response = CallScreeningService.CallResponse.Builder().build()
        respondToCall(details, response)

        // Call direction exists only from Q. On older versions every call with a number gets the
        // card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && details.callDirection != Call.Details.DIRECTION_INCOMING) return

        if (caller == null) return

        // Look up the cached caller card by the last 9 digits of the number (at least 6 digits).
        val key = caller.filter { it.isDigit() }.takeLast(9).takeIf { it.length >= 6 } ?: return
        val cached = getSharedPreferences("cyrivex_caller_cards", MODE_PRIVATE)
            .getString(key, null) ?: return
        val card = JSONObject(cached)

        val title = card.optString("title")
        val subtitle = card.optString("subtitle")
        val lines = card.optJSONArray("lines")?.let { arr ->
            (0 until arr.length()).map { arr.optString(it) }
        } ?: emptyList()
        val contactId = card.optString("contactId")

        NotificationHelper.showCallerCard(this, caller, title, subtitle, lines, contactId)
    }
}
