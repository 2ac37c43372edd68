/*
 * Timer task that hides the mirror's controls when it fires. Timer runs it on the timer's own
 * thread.
 */
package app.mirror;

import com.lornevan.mirror.camera.mirror.Mirror;

import java.util.TimerTask;

public class MirrorTimerTask extends TimerTask {

    public final Mirror mirror;

    public MirrorTimerTask(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void run() {
        Mirror.hideControls(mirror);
    }

}
