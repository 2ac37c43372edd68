package com.google.android.gms.vision.text;

/**
 * Stand-in: a recognised block of text (see TextRecognizer).
 */
public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        // Text only; no bounds or lines.
        return value;
    }
}
