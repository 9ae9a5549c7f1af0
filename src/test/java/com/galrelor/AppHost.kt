package com.galrelor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.galrelor.host.AndroidKeyStoreProvider
import com.galrelor.server.GameServer
import com.galrelor.stubs.SignInActivity
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's part of a run of the app under Robolectric, for the tests and the launcher: it starts
 * the stand-in server and points native-lib at it, installs the key store stand-in, plays the
 * system (the user grants the permission dialogs, the default network is up, the activities the
 * app starts are launched, a sign-in screen's result is handed back) and lets the main looper's
 * delays run while the app waits on the server. Taps and typing go through [compose].
 */
class AppHost : TestRule {
    val server = GameServer()
    val compose = createEmptyComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()
    private val running = ArrayList<ActivityController<out Activity>>()
    private val answered = HashSet<Any>()
    private val connected = HashSet<Any>()

    /** The activity on top. */
    val activity: Activity get() = running.last().get()

    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
        override fun evaluate() {
            AndroidKeyStoreProvider.install()
            server.start()
            server.setNativeProperties()
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.galrelor.androidx-startup")
            try {
                base.evaluate()
            } finally {
                running.reversed().forEach { runCatching { it.pause().stop().destroy() } }
                server.shutdown()
            }
        }
    }, description)

    /** Starts the app as the launcher does, and runs until the first screen has settled. */
    fun launch(grant: Boolean = true): AppHost {
        if (grant) shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        running.add(Robolectric.buildActivity(SplashScreen::class.java).setup())
        return run(1000)
    }

    /** Lets the app run for [millis] of its clock, doing the host's part as it goes. */
    fun run(millis: Long): AppHost {
        var left = millis
        while (left > 0) {
            step()
            left -= STEP
        }
        return this
    }

    /** Runs until [condition] holds (or fails after [millis] of the app's clock). */
    fun waitFor(what: String, millis: Long = 30_000, condition: () -> Boolean): AppHost {
        var left = millis
        while (!condition()) {
            check(left > 0) { "gave up waiting for $what; on screen: ${texts()}" }
            step()
            left -= STEP
        }
        return this
    }

    /** Runs until [text] shows on the screen. */
    fun waitForText(text: String, millis: Long = 30_000) = waitFor("\"$text\"", millis) { shows(text) }

    fun shows(text: String) = texts().any { it.contains(text) }

    /** Taps the node that shows [label] as its text or content description. */
    fun click(label: String): AppHost {
        node(label).performClick()
        return run(300)
    }

    /** Types [value] into the text field that shows [label] (its label, placeholder or text). */
    fun type(label: String, value: String): AppHost {
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true), useUnmergedTree = false)[0].performTextReplacement(value)
        return run(100)
    }

    fun node(label: String): SemanticsNodeInteraction {
        val byText = compose.onAllNodes(hasText(label, substring = true), useUnmergedTree = true)
        return if (byText.fetchSemanticsNodes().isNotEmpty()) byText[0] else compose.onAllNodes(hasContentDescription(label, substring = true), useUnmergedTree = true)[0]
    }

    /** The texts on the screen, in drawing order. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) out.add(it.text) }
            node.children.forEach { collect(it) }
        }
        runCatching { compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { collect(it) } }
        return out
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP))
        Thread.sleep(5)
        // the default network is up
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.filter { connected.add(it) }.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // the permission dialogs: the user answers them as the granted permissions stand
        running.map { it.get() }.filter { !it.isFinishing }.forEach { activity ->
            val request = shadowOf(activity).lastRequestedPermission ?: return@forEach
            if (answered.add(request)) {
                val results = request.requestedPermissions.map { app.checkSelfPermission(it) }.toIntArray()
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
            }
        }
        // the activities the app starts
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            start(intent)
        }
        running.filter { it.get().isFinishing }.forEach {
            it.pause().stop().destroy()
            running.remove(it)
        }
    }

    private fun start(intent: Intent) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return
        val name = intent.component?.className ?: return println("AppHost: the app asks for $intent (handled outside the app)")
        if (name == SignInActivity::class.java.name) {
            val starter = running.last().get()
            val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
            shadowOf(starter).receiveResult(intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        running.lastOrNull()?.let { runCatching { it.pause() } }
        running.add(Robolectric.buildActivity(type, intent).setup())
    }

    companion object {
        const val STEP = 50L
    }
}
