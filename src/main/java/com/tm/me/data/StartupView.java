/*
 * Keeps one MessageRepository, created when the class loads, in a static field.
 */
package com.tm.me.data;

class StartupView {
    static MessageRepository instance = new MessageRepository();
}
