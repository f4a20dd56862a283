// Stand-in for Glide's RequestBuilder: what to load (a file path or an http(s) URL) and the
// ImageView to show it in.
package com.bumptech.glide;

import android.widget.ImageView;

public final class RequestBuilder {
    private String source;

    RequestBuilder() {
    }

    public RequestBuilder load(String source) {
        this.source = source;
        return this;
    }

    public void into(ImageView view) {
        BitmapLoader.load(source, view);
    }
}
