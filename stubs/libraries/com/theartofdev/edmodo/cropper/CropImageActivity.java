// Stand-in for com.theartofdev.edmodo:android-image-cropper 2.8's crop screen (the library is not
// served by Maven Central). It has no cropping UI: it crops the source image right away to the
// options the builder put in the intent (the fixed aspect ratio, centred), writes it as a JPEG to the
// output uri (or to a file in the app's cache) and returns that uri the way the library does.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Bundle options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IllegalArgumentException("Not an image: " + source);
            }
            Bitmap cropped = crop(image, options);
            Uri output = options.getParcelable("outputUri");
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, output));
        } catch (Exception e) {
            // The library reports a failed crop with its own result code; callers treat any code
            // other than OK and CANCELED as an error.
            setResult(204, new Intent());
        }
        finish();
    }

    /** The largest centred part of the image with the fixed aspect ratio, or the whole image. */
    static Bitmap crop(Bitmap image, Bundle options) {
        int ratioX = options.getInt("aspectRatioX", 0);
        int ratioY = options.getInt("aspectRatioY", 0);
        if (!options.getBoolean("fixAspectRatio", false) || ratioX <= 0 || ratioY <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = Math.min(width, height * ratioX / ratioY);
        int cropHeight = Math.min(height, cropWidth * ratioY / ratioX);
        return Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
