// Stand-in for pl.droidsonroids.gif:android-gif-drawable (its decoder is a native library built for
// Android devices only, so it cannot run on the JVM that hosts the app), called members only: the
// drawable shows the first frame of the GIF resource, decoded by BitmapFactory, and does not animate.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(@NonNull Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("Not a decodable image: " + res.getResourceName(id));
        }
        return frame;
    }
}
