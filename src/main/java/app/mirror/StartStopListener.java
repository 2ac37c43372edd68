package app.mirror;

import android.view.View;

import com.lornevan.mirror.camera.mirror.Mirror;

public class StartStopListener implements View.OnClickListener {

    public final Mirror mirror;

    public StartStopListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View v) {
        // savePhoto runs only when interstitial.a() is false. Otherwise interstitial.f() is called
        // instead.
        if (Mirror.interstitial.a()) {
            Mirror.interstitial.f();
        } else {
            mirror.savePhoto();
        }
    }

}
