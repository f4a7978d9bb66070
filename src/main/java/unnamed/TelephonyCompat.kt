package unnamed

import android.telephony.TelephonyCallback

object TelephonyCompat {
    fun asTelephonyCallback(callback: TelephonyCallback): TelephonyCallback = callback
}
