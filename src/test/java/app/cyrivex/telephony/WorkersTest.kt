package app.cyrivex.telephony

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo.State
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers.setStaticField

import unnamed.SyncScheduler

/** Starts WorkManager as the manifest's startup provider does on a phone. */
class WorkManagerRule : ExternalResource() {
    override fun before() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "app.cyrivex.androidx-startup")
    }

    // These singletons would hand the next test this test's application.
    override fun after() {
        setStaticField(AppInitializer::class.java, "sInstance", null)
        setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
    }

    /** The tagged work's state once WorkManager's threads reach [state], or in two seconds. */
    fun awaitState(tag: String, state: State): State {
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (work.getWorkInfosByTag(tag).get().single().state == state) break
            Thread.sleep(20)
        }
        return work.getWorkInfosByTag(tag).get().single().state
    }
}

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    @get:Rule
    val work = WorkManagerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun syncWaitsForANetworkThenSucceeds() {
        SyncScheduler.schedule(app)
        assertEquals(State.ENQUEUED, work.awaitState(SyncWorker::class.java.name, State.SUCCEEDED))
        // A validated network with internet comes up.
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED).forEach { shadowOf(capabilities).addCapability(it) }
        shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(manager.activeNetwork!!, capabilities) }
        assertEquals(State.SUCCEEDED, work.awaitState(SyncWorker::class.java.name, State.SUCCEEDED))
    }

    @Test
    fun triggerWorkerSucceeds() {
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(TriggerWorker::class.java))
        assertEquals(State.SUCCEEDED, work.awaitState(TriggerWorker::class.java.name, State.SUCCEEDED))
    }
}
