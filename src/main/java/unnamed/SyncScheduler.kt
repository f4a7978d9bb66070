package unnamed

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import app.cyrivex.telephony.SyncWorker

object SyncScheduler {
    /** A sync already waiting covers new recordings too. */
    fun schedule(ctx: Context) {
        val request = OneTimeWorkRequestBuilder<SyncWorker>().setConstraints(SyncWorker.syncConstraints).build()
        WorkManager.getInstance(ctx).enqueueUniqueWork("cyrivex_sync", ExistingWorkPolicy.KEEP, request)
    }
}
