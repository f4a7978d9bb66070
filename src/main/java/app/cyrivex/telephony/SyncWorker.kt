package app.cyrivex.telephony

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters

import java.util.LinkedHashSet

class SyncWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    /**
     * This always reports success, so WorkManager never retries this work.
     */
    override suspend fun doWork(): Result = Result.success()

    companion object {
        // Work constraints shared by sync requests.
        @JvmField
        val syncConstraints = Constraints(
            NetworkType.CONNECTED,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            LinkedHashSet<Constraints.ContentUriTrigger>().toSet(),
        )
    }
}
