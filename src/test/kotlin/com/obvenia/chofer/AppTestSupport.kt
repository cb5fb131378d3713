package com.obvenia.chofer

import android.content.Context
import android.os.Looper
import com.obvenia.core.network.dto.LoginRequestDto
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.obvenia.core.sync.SyncScheduler
import com.obvenia.core.sync.SyncWorker
import dagger.hilt.android.EntryPointAccessors
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain

const val DRIVER_PHONE = "04141234567"
const val DRIVER_PASSWORD = "chofer123"

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** The app's own singletons, as SyncWorker reaches them. */
val app: SyncWorker.SyncEntryPoint get() = EntryPointAccessors.fromApplication(appContext, SyncWorker.SyncEntryPoint::class.java)

/**
 * Starts stubs/backend.py on the port of R.string.api_base_url with its seed, and a WorkManager
 * whose constraints the test sets.
 */
class Backend : ExternalResource() {
    private var process: Process? = null

    override fun before() {
        WorkManagerTestInitHelper.initializeTestWorkManager(appContext, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        start()
    }

    override fun after() {
        stop()
        WorkManagerTestInitHelper.closeWorkDatabase()
    }

    fun start() {
        val port = appContext.getString(R.string.api_base_url).substringAfterLast(':').trimEnd('/')
        val p = ProcessBuilder("python3", "stubs/backend.py", "--port", port).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process = p
        val line = p.inputStream.bufferedReader().readLine()
        check(line?.startsWith("listening") == true) { "stubs/backend.py did not start: $line" }
    }

    fun stop() {
        process?.run { destroy(); waitFor() }
        process = null
    }

    /** Meets the network constraint of the queued sync, which then runs to its end. */
    fun runSync(): WorkInfo.State {
        val workManager = WorkManager.getInstance(appContext)
        val work = workManager.getWorkInfosForUniqueWork(SyncScheduler.WORK_NAME).get().last()
        WorkManagerTestInitHelper.getTestDriver(appContext)!!.setAllConstraintsMet(work.id)
        repeat(400) {
            val info = workManager.getWorkInfoById(work.id).get()!!
            if (info.state.isFinished || info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > work.runAttemptCount) return info.state
            Thread.sleep(25)
        }
        error("the sync did not finish")
    }
}

/** Signs in with the stand-in's first driver and keeps the session, as the sign-in screen does. */
fun signInWithApi() = runBlocking {
    val session = app.driverApi().login(LoginRequestDto(DRIVER_PHONE, DRIVER_PASSWORD))
    (appContext as ObveniaApp).sessionStore.save(session.token, session.phone)
}

/** Runs the main looper's work that is due within [seconds], e.g. the next poll. */
fun advanceSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** A test of the app as it runs: the stand-in backend around a Compose rule. */
abstract class AppTest {
    protected val backend = Backend()
    protected val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /** Signs in with the stand-in's first driver and opens the app on its home screen. */
    protected fun openHome(): ActivityScenario<MainActivity> {
        signInWithApi()
        return launchApp().also { compose.waitForText("Hola, chofer") }
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    onAllNodes(androidx.compose.ui.test.hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
}

/** Signs in through the sign-in screen and waits for the home screen. */
fun ComposeTestRule.signIn(phone: String = DRIVER_PHONE, password: String = DRIVER_PASSWORD) {
    onNodeWithText("Teléfono").performTextInput(phone)
    onNodeWithText("Contraseña").performTextInput(password)
    onNodeWithText("Ingresar").performClick()
}
