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
        // savePhoto runs only when interstitial.isLoaded() is false. Otherwise interstitial.show()
        // is called instead.
        if (Mirror.interstitial.isLoaded()) {
            Mirror.interstitial.show();
        } else {
            mirror.savePhoto();
        }
    }

}
