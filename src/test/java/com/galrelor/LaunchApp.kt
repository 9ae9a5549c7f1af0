package com.galrelor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (Surefire's *Test pattern skips it): the app's start command. It runs the app on its
 * host, Robolectric, as Android starts it (GalrelorApp, then SplashScreen) against the stand-ins,
 * applies the given actions, prints the texts on the screen and writes a screenshot.
 *
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.actions="click:Register;type:Username=ada;..."] [-Dlaunch.shot=target/launch.png]
 *
 * Actions, separated by ';': click:<text or label>, type:<field label>=<value>, wait:<text>,
 * run:<milliseconds>, otp (types the code the stand-in server sent, as the user reads it from the SMS),
 * user:<name>=<password> (a user the stand-in server already has, with a balance of 1000), approve (the
 * stand-in server approves the latest deposit or withdrawal request, as its gateway or its staff do).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule
    val host = AppHost()

    @Test
    fun launch() {
        host.launch().run(3000)
        for (action in System.getProperty("launch.actions", "").split(';').filter { it.isNotBlank() }) {
            val (verb, arg) = (action + ":").split(':', limit = 2).let { it[0] to it[1].removeSuffix(":") }
            when (verb) {
                "otp" -> host.server.lastOtp().forEachIndexed { i, digit -> host.typeInto(i, digit.toString()) }
                "approve" -> host.server.approveRequest(host.server.lastRequestId())
                "user" -> arg.split('=', limit = 2).let { (name, password) -> host.server.addUser(name, password, "", 1000.0) }
                "click" -> ready(arg).click(arg)
                "type" -> arg.split('=', limit = 2).let { (label, value) -> ready(label).type(label, value) }
                "wait" -> host.waitForText(arg)
                "run" -> host.run(arg.toLong())
                else -> error("unknown action $action")
            }
            host.run(1500)
            println("LaunchApp: did $action")
        }
        // a device draws the window every frame: an image that loads as it is drawn starts here
        host.activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        host.run(3000)
        println("LaunchApp: on ${host.activity.javaClass.simpleName}, texts on screen:")
        host.texts().forEach { println("  $it") }
        val view = host.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File(System.getProperty("launch.shot", "target/screenshots/launch.png"))
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LaunchApp: screenshot ${out.absolutePath}")
    }

    // the screen the previous action brings may come late (a busy machine): its label first, as wait: waits
    private fun ready(label: String) = host.waitFor("\"$label\"") { host.shows(label) || host.shown(label) != null }
}
