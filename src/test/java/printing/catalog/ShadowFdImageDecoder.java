package printing.catalog;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's legacy ImageDecoder shadow lacks the SDK 35 file-descriptor nCreate, which
 * ImageView.setImageURI(file://...) reaches, so the decoder came back null. This one reads the
 * descriptor as a stream; every other method is the built-in shadow's.
 */
@Implements(value = ImageDecoder.class, minSdk = 28)
public class ShadowFdImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[0], preferAnimation, src);
    }
}
