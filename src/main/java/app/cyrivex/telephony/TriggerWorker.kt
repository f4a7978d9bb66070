package app.cyrivex.telephony

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class TriggerWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    /**
     * This always reports success, so no retry is ever requested.
     */
    override suspend fun doWork(): Result = Result.success()
}
