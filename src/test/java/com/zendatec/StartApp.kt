package com.zendatec

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README: mvn -Pstart test): runs the launcher under Robolectric and follows the
 * activities that the app itself starts, one after the other; an activity started for a result
 * hands its result back to the one that asked, as on a phone. Each screen is drawn to
 * target/screens/<Activity>.png and its texts are printed. It stops at an activity that is not in
 * the build, or after a few screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var asker: Activity? = null
        val screens = File("target/screens").apply { mkdirs() }
        repeat(8) {
            val next = intent ?: return
            val name = next.component!!.className
            val type = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                println("start: the app asks for $name, which is not in the build yet: stop"); return
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(type as Class<Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(screens, type.simpleName + ".png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: ${type.simpleName} -> $file")
            texts(root).forEach { println("  text: $it") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val forResult = shadowOf(activity).nextStartedActivityForResult
            intent = shadowOf(activity).nextStartedActivity
            val waiting = asker
            if (waiting != null && activity.isFinishing) {
                shadowOf(waiting).receiveResult(next, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(waiting).nextStartedActivity
            }
            asker = if (forResult != null) activity else null
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
