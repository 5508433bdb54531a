/*
 * Immutable wrapper around one string, set once in the constructor.
 */
package com.SyraNex.notification.history.model;

public class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
