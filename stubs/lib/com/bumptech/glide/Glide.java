// Stand-in for Glide's entry point: Glide.with(context) starts a request. The stand-in does not
// tie requests to the context's lifecycle.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
