// Stand-in for the Directions client library (not served on Maven Central): a distance (m) or duration (s).
package com.akexorcist.googledirection.model;

public final class Info {
    private final int value;
    private final String text;

    public Info(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() { return String.valueOf(value); }
    public String getText() { return text; }
}
