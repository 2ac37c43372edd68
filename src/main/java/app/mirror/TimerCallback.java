package app.mirror;

import com.lornevan.mirror.camera.mirror.Mirror;

public class TimerCallback extends d.c.b.a.a.c_2 {

    public final Mirror mirror;

    public TimerCallback(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void a() {
        // Calls Mirror.savePhotoFor with this callback's Mirror.
        Mirror.savePhotoFor(mirror);
    }

}
