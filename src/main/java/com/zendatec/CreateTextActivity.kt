/*
 * Runs a text-entry screen that opens the soft keyboard as soon as it is created. One icon toggles
 * the keyboard, and a second icon hides the keyboard and closes the screen. The keyboard_open flag
 * and the toggle icon's drawable are changed only together, inside showKeyboard and hideKeyboard.
 */
package com.zendatec

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class CreateTextActivity : AppCompatActivity() {
    lateinit var textinput: EditText
    lateinit var imageview_close_keyboard: ImageView
    lateinit var imageView_text_close: ImageView
    lateinit var imageView_text_sucess: ImageView
    /**
     * Only showKeyboard and hideKeyboard set this flag, and the toggle icon reads it to decide
     * which of the two to call.
     */
    var keyboard_open = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_createtextactivity)
        textinput = findViewById<EditText>(R.id.edit_text_input)
        imageview_close_keyboard = findViewById<ImageView>(R.id.imageview_close_keyboard)
        imageView_text_close = findViewById<ImageView>(R.id.imageView_text_close)
        imageView_text_sucess = findViewById<ImageView>(R.id.imageView_text_sucess)
        imageview_close_keyboard.setOnClickListener {
            if (keyboard_open) {
                // When nothing has focus, currentFocus is null, so a new View is passed to keep
                // the argument non-null.
                hideKeyboard(this, currentFocus ?: View(this))
            } else {
                showKeyboard()
            }
        }
        imageView_text_close.setOnClickListener {
            hideKeyboard(this, currentFocus ?: View(this))
            finish()
        }
        // Runs after all views are bound, because showKeyboard uses the toggle icon and the text
        // input.
        showKeyboard()
    }


    // Function to show the keyboard
    fun showKeyboard() {
        imageview_close_keyboard.setImageDrawable(getDrawable(R.drawable.ic_keyboard_off_outline))
        keyboard_open=true
        // The text input gets focus first, so the keyboard attaches to it.
        textinput.requestFocus()
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(textinput, InputMethodManager.SHOW_IMPLICIT)
    }

    // Function to hide the keyboard
    fun hideKeyboard(context: Context, view: View) {
        imageview_close_keyboard.setImageDrawable(context.getDrawable(R.drawable.ic_keyboard_close))
        keyboard_open=false
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 passes no extra hide conditions.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
    companion object {
        const val TAG = "CreateTextActivity"
    }
}
