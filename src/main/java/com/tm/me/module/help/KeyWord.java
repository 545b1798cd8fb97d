/*
 * One keyword chip: id is the value looked up when the chip is tapped, and word is its shown text.
 */
package com.tm.me.module.help;

public class KeyWord {
    public int id;
    public String word;

    public KeyWord() {
    }

}
