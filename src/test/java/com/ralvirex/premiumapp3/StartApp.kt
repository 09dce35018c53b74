package com.ralvirex.premiumapp3

import android.graphics.Bitmap
import android.graphics.Canvas
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): the booking server from stubs/ on 127.0.0.1, the Application and
 * MainActivity under Robolectric pointed at it, then a PNG of the sign-in screen, or with
 * `-Dpassenger=EMAIL` of the home screen of that passenger, registered and signed in first. Left
 * out of the test run; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp : AppTest() {
    @Test
    fun start() {
        println("booking server: ${server.url()}")
        val passenger = System.getProperty("passenger")
        if (passenger != null) session("Passenger", passenger, "+447700900999", "Passw0rd9")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = if (passenger == null) "LoginPageFragment" else "CurrentLocationFragment"
        waitFor(screen) { activity.shows(screen) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot", "target/screenshot.png")).absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
