// Stand-in for Fresco's SimpleDraweeView: an ImageView that loads the image a URI names (a file
// or an http(s) URL) through the shared BitmapLoader.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.bumptech.glide.BitmapLoader;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        BitmapLoader.load(uri.toString(), this);
    }
}
