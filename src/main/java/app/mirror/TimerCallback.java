/*
 * Ad listener that saves a photo through Mirror.savePhotoFor when the ad it listens to is closed.
 */
package app.mirror;

import com.google.android.gms.ads.AdListener;
import com.lornevan.mirror.camera.mirror.Mirror;

public class TimerCallback extends AdListener {

    public final Mirror mirror;

    public TimerCallback(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onAdClosed() {
        Mirror.savePhotoFor(mirror);
    }

}
