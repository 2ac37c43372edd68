/*
 * When run, starts the stored animation set on the mirror's controls layout, so the animation can
 * be posted or scheduled to start later.
 */
package app.mirror;

import android.view.animation.AnimationSet;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class ControlsAnimationRunnable implements Runnable {

    public final Mirror mirror;
    public final AnimationSet animation;

    public ControlsAnimationRunnable(Mirror mirror, AnimationSet animation) {
        this.mirror = mirror;
        this.animation = animation;
    }

    @Override
    public void run() {
        mirror.findViewById(R.id.controlsLayout).startAnimation(animation);
    }

}
