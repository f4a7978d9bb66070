package app.cyrivex.telephony

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import java.util.LinkedHashSet

import unnamed.IterableUtils
import unnamed.NetworkRequestHolder
import unnamed.WorkConstraints

class SyncWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    /**
     * This always reports success, so WorkManager never retries this work.
     */
    override suspend fun doWork(): Result = Result.success()

    companion object {
        // Work constraints shared by sync requests.
        @JvmField
        val syncConstraints = WorkConstraints(
            NetworkRequestHolder(null),
            2,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            IterableUtils.toSet(LinkedHashSet<Any?>()),
        )
    }
}
