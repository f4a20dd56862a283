// Stand-in helper shared by the Glide and Fresco (SimpleDraweeView) stand-ins: puts an image into
// an ImageView. A file path or file:// URI is decoded with BitmapFactory at once; an http(s) URL
// is fetched with OkHttp on its own threads, decoded there, and set on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class BitmapLoader {
    private static final String TAG = "BitmapLoader";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private BitmapLoader() {
    }

    public static void load(String source, ImageView view) {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            Request request = new Request.Builder().url(source).build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "Could not load " + source, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response answer = response) {
                        Bitmap bitmap = BitmapFactory.decodeStream(answer.body().byteStream());
                        new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                    }
                }
            });
        } else {
            String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
