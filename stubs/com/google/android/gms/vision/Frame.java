package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in: the text recognizer's frame (Google's vision library needs Google Play services'
 * own recognizer, which a phone without them lacks): the image to read.
 */
public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null) {
                // No setImageData exists here, despite the message.
                throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
            }
            return frame;
        }
    }
}
