package net.wellavik.host;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * Part of the device stand-in: it decodes an image file as a device does. Robolectric's legacy
 * graphics (the tests' mode) have no ImageDecoder source for a file on SDK 35, so an ImageView given
 * an image file (setImageURI) failed; here the file's bytes go to the legacy decoder's byte source.
 * With native graphics (the start command) Robolectric's own decoder stays.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, shadowPicker = ImageFilesOnDevice.Picker.class)
public class ImageFilesOnDevice extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // the caller owns the descriptor and closes it
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, src);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ImageFilesOnDevice.class, ShadowNativeImageDecoder.class);
        }
    }
}
