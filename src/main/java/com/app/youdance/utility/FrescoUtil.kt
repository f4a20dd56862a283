/*
 * Points a SimpleDraweeView at an image given either as a URL string, parsed into a Uri, or as a
 * File, turned into a file Uri.
 */
package com.app.youdance.utility

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

fun loadFrescoImage(view: SimpleDraweeView, context: Context, url: String, type: Int) {
    view.setImageURI(Uri.parse(url))
}

fun loadFrescoImageFromFile(view: SimpleDraweeView, context: Context, file: File, type: Int) {
    view.setImageURI(Uri.fromFile(file))
}
