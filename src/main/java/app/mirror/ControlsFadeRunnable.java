/*
 * When run, starts the stored animation set on the mirror's controls layout. The code is the same
 * as ControlsAnimationRunnable, so only the animation passed in decides the effect.
 */
package app.mirror;

import android.view.animation.AnimationSet;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class ControlsFadeRunnable implements Runnable {

    public final Mirror mirror;
    public final AnimationSet animation;

    public ControlsFadeRunnable(Mirror mirror, AnimationSet animation) {
        this.mirror = mirror;
        this.animation = animation;
    }

    @Override
    public void run() {
        mirror.findViewById(R.id.controlsLayout).startAnimation(animation);
    }

}
