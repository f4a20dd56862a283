/*
 * Holds an activity extension that hides the soft keyboard: it sets the window's input mode and,
 * when a view has focus, closes the keyboard through that view's window token.
 */
package com.zalnetor.utility

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

object Methods {

    fun AppCompatActivity.hideKeyboard() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val view = currentFocus

        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
