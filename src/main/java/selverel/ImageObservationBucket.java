package selverel;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Shared observer for drawImage that ignores updates, asking for more until the image is complete
 * or has failed.
 */
public class ImageObservationBucket implements ImageObserver {

    public static final ImageObservationBucket INSTANCE = new ImageObservationBucket();

    private ImageObservationBucket() {
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning true asks for more updates. Once the image is whole, failed or aborted, false
        // ends them.
        return (infoflags & (ALLBITS | ERROR | ABORT)) == 0;
    }
}
