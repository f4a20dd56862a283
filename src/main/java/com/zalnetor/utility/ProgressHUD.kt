/*
 * Shows a centered, lightly dimmed dialog built from the progress_hud layout, whose image
 * background animates once the window focus changes. Each show call creates a new instance,
 * records it in currentHud and returns it, and Comman_Methods keeps its own reference for
 * dismissing.
 */
package com.zalnetor.utility

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.zalnetor.R

open class ProgressHUD(context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Starts the animation on imageView1 on every focus change, gained or lost; the view's
     * background must be an AnimationDrawable or the cast throws.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val imageView = findViewById<ImageView>(R.id.imageView1)
        val animation = imageView.background as AnimationDrawable
        animation.start()
    }


    companion object {

        @JvmField
        var currentHud: ProgressHUD? = null

        fun show(
            context: Context,
            message: CharSequence?,
            indeterminate: Boolean,
            cancelable: Boolean
        ): ProgressHUD {
            currentHud = ProgressHUD(context, R.style.NewDialog)
            currentHud!!.setTitle("")
            currentHud!!.setContentView(R.layout.progress_hud)

            // Pre-Lollipop devices get a custom progress bar drawable
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val bar =
                    currentHud!!.findViewById<View>(R.id.pb_load) as ProgressBar
                bar.background = context.resources.getDrawable(R.drawable.custom_progress_bar)
            }
            if (message == null || message.length == 0) {

            }
            currentHud!!.setCancelable(cancelable)
            currentHud!!.window!!.attributes.gravity = Gravity.CENTER
            val lp = currentHud!!.window!!.attributes
            // The 0.2 dim lightly darkens the screen behind the dialog; the attributes are written
            // back so the window applies the change.
            lp.dimAmount = 0.2f
            currentHud!!.window!!.attributes = lp
            currentHud!!.show()


            return currentHud as ProgressHUD
        }
    }




}
