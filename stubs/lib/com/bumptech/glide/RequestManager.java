// Stand-in for Glide's RequestManager: begins a request for a bitmap.
package com.bumptech.glide;

public final class RequestManager {
    RequestManager() {
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder();
    }
}
