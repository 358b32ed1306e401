/*
 * A Robolectric test of CreateTextActivity's keyboard handling. The text field must open focused
 * with the soft keyboard shown, the close-keyboard icon must hide the keyboard and show it again,
 * and the close icon must hide it and finish the activity.
 */
package com.zendatec

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateTextActivityTest {
    @Test
    fun opensWithTheKeyboardTogglesItAndCloses() {
        val activity = Robolectric.buildActivity(CreateTextActivity::class.java).setup().get()
        // The Robolectric shadow of the input method manager tracks whether the soft keyboard is
        // shown, and every assert reads that.
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        assertTrue(activity.findViewById<EditText>(R.id.edit_text_input)!!.hasFocus())
        assertTrue(keyboard.isSoftInputVisible)

        val toggle = activity.findViewById<ImageView>(R.id.imageview_close_keyboard)!!
        toggle.performClick()
        assertFalse(keyboard.isSoftInputVisible)
        toggle.performClick()
        assertTrue(keyboard.isSoftInputVisible)

        activity.findViewById<ImageView>(R.id.imageView_text_close)!!.performClick()
        assertFalse(keyboard.isSoftInputVisible)
        assertTrue(activity.isFinishing)
    }
}
