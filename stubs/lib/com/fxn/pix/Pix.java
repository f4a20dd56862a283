// Stand-in for Pix (the photo picker): hands the choice of photos to the device's picker, whose
// result comes back to the caller's onActivityResult under the request code.
package com.fxn.pix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public final class Pix {
    public static final String IMAGE_RESULTS = "image_results";

    private Pix() {
    }

    public static void start(Activity activity, int requestCode, int count) {
        activity.startActivityForResult(pickerIntent(count), requestCode);
    }

    public static void start(Fragment fragment, int requestCode, int count) {
        fragment.startActivityForResult(pickerIntent(count), requestCode);
    }

    private static Intent pickerIntent(int count) {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
    }
}
