/*
 * Holds one named int constant, which Java inlines into each class that reads it.
 */
package com.tm.me;

public final class R$integer {
    public static final int abc_max_action_buttons = 2131296256;
}
