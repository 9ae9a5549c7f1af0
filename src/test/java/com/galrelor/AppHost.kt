package com.galrelor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.galrelor.host.AndroidKeyStoreProvider
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.TermsConditionActivity
import com.google.firebase.provider.FirebaseInitProvider
import com.galrelor.server.GameServer
import com.galrelor.stubs.SignInActivity
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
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

    /** The intents the app hands to other apps (the dialer, a browser, a custom tab), latest last. */
    val external = ArrayList<Intent>()

    /** The activity on top. */
    val activity: Activity get() = running.last().get()

    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
        override fun evaluate() {
            AndroidKeyStoreProvider.install()
            // a window that wraps its content (a dialog) gets the size it measured, as a device's window manager gives it
            System.setProperty("robolectric.windowManager.useRequestedSize", "true")
            // the device plays the app's sounds (the spin page makes its players as it shows)
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
            // one Application a process: the view-model factory keeps the first one it was given (a past test's)
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            server.start()
            server.setNativeProperties()
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.galrelor.androidx-startup")
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.galrelor.firebaseinitprovider")
            try {
                base.evaluate()
            } finally {
                running.reversed().forEach { runCatching { it.pause().stop().destroy() } }
                server.shutdown()
            }
        }
    }, description)

    /** Starts the app as the launcher does (or a link, with [intent]), and runs until the first screen has settled. */
    fun launch(grant: Boolean = true, intent: Intent? = null): AppHost {
        if (grant) shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // the screens hold endless animations (loaders, tickers): the host drives Compose's clock
        compose.mainClock.autoAdvance = false
        // the device's networks reach the internet (Robolectric's have no capabilities, so the image loader reads offline)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        connectivity.allNetworks.forEach { shadowOf(connectivity).setNetworkCapabilities(it, internet) }
        running.add(Robolectric.buildActivity(SplashScreen::class.java, intent).setup())
        return run(1000)
    }

    /**
     * Starts the app and signs in as a user the server already has (made here, with [cash] as its
     * balance), through the sign-in screen and the terms, up to the home page.
     */
    fun signIn(name: String = "ada2024", password: String = "Secret#123", cash: Double = 1000.0): AppHost {
        server.addUser(name, password, "", cash)
        launch().waitFor("the sign-in screen") { activity is LoginScreen }
        type("Enter your username", name).type("Enter your password", password).click("LOG IN")
        waitFor("the terms") { activity is TermsConditionActivity }
        click("I agree").click("Accept")
        return waitFor("the home page") { activity is HomeActivity2 }
    }

    /** The default network goes down or comes back: the system tells the app's network callbacks. */
    fun network(up: Boolean): AppHost {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        (shadowOf(connectivity) as HostConnectivityManager).up = up
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).networkCallbacks.forEach { if (up) it.onAvailable(network) else it.onLost(network) }
        return run(100)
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
        // lets a page transition that brought it finish
        return run(800)
    }

    /** Runs until [text] shows on the screen. */
    fun waitForText(text: String, millis: Long = 30_000) = waitFor("\"$text\"", millis) { shows(text) }

    fun shows(text: String) = texts().any { it.contains(text) }

    /** Taps the node that shows [label] as its text or content description (below the fold, its list scrolls to it). */
    fun click(label: String): AppHost {
        val view = findView(activity.window.decorView, label)
        if (view != null) view.performClick() else (shown(label) ?: scrollTo(label)).performClick()
        // a page transition takes up to 700 ms
        return run(1000)
    }

    // a plain View (not Compose) that shows the label, in activities built from layouts
    private fun findView(view: View, label: String): View? = when {
        view is TextView && view.text.toString().contains(label) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), label) }
        else -> null
    }

    /** Types [value] into the text field that shows [label] (its label, placeholder or text). */
    fun type(label: String, value: String): AppHost {
        val own = compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))
        if (own.fetchSemanticsNodes().isNotEmpty()) {
            own[0].performTextReplacement(value)
        } else {
            // a label written before its field: the first field after it
            val nodes = flat()
            val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(label) } == true }
            check(at >= 0) { "no \"$label\" on screen: ${texts()}" }
            val field = nodes.drop(at).first { it.config.contains(SemanticsActions.SetText) }
            compose.onNode(SemanticsMatcher("node ${field.id}") { it.id == field.id }, useUnmergedTree = true).performTextReplacement(value)
        }
        return run(100)
    }

    private fun flat(): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out.add(node)
            node.children.forEach { walk(it) }
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { walk(it) }
        return out
    }

    /** Types [value] into the [index]-th text field on the screen (the OTP boxes have no label). */
    fun typeInto(index: Int, value: String): AppHost {
        compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(value)
        return run(100)
    }

    /** The node that shows [label] (its text or content description), clickable ones and those on screen first. */
    fun node(label: String): SemanticsNodeInteraction = shown(label) ?: error("no \"$label\" on screen: ${texts()}")

    /** The node that shows [label], as [node] finds it, or null. */
    fun shown(label: String): SemanticsNodeInteraction? {
        for (matcher in listOf(hasText(label, substring = true), hasContentDescription(label, substring = true))) {
            for (candidates in listOf(compose.onAllNodes(matcher and hasClickAction()), compose.onAllNodes(matcher, useUnmergedTree = true))) {
                val shown = candidates.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.width > 0 && it.boundsInRoot.height > 0 }
                if (shown >= 0) return candidates[shown]
            }
        }
        return null
    }

    // a text below the fold: the list that holds it scrolls it to its middle (clear of what lies over the list's edges)
    private fun scrollTo(label: String): SemanticsNodeInteraction {
        val target = compose.onAllNodes(hasText(label, substring = true), useUnmergedTree = true).fetchSemanticsNodes().firstOrNull()
        var list = target?.parent
        while (list != null && !list.config.contains(SemanticsActions.ScrollBy)) list = list.parent
        if (target != null && list != null) {
            list.config[SemanticsActions.ScrollBy].action!!(0f, target.positionInRoot.y + target.size.height / 2 - list.boundsInRoot.center.y)
            run(500)
        }
        return node(label)
    }

    /** The texts on the screen, in drawing order. */
    fun texts(): List<String> {
        val views = ArrayList<View>()
        fun walk(view: View) {
            views.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        // an activity built from a layout has no Compose root to wait for
        if (views.none { it.javaClass.name.endsWith("AndroidComposeView") }) return views.filterIsInstance<TextView>().map { it.text.toString() }
        return flat().flatMap { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() })
        }
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP))
        // state written outside a composition (by a Handler or a background thread) reaches the screens
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(STEP)
        Thread.sleep(5)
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
        val finished = running.filter { it.get().isFinishing }
        finished.forEach {
            it.pause().stop().destroy()
            running.remove(it)
        }
        // the one below comes back on top
        if (finished.isNotEmpty() && running.isNotEmpty()) running.last().restart().start().resume()
    }

    private fun start(intent: Intent) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return
        val name = intent.component?.className
        if (name == null) {
            external.add(intent)
            return println("AppHost: the app asks for $intent (handled outside the app)")
        }
        if (name == SignInActivity::class.java.name) {
            val starter = running.last().get()
            val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
            shadowOf(starter).receiveResult(intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        val below = running.lastOrNull()?.takeIf { !it.get().isFinishing }
        below?.pause()
        running.add(Robolectric.buildActivity(type, intent).setup())
        below?.stop()
    }

    companion object {
        const val STEP = 50L
    }
}
