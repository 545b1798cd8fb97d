/*
 * Holds a MessageRepository that is created when this class is first initialised.
 */
package com.tm.me.data;

class ManagerHolder {
    static MessageRepository instance = new MessageRepository();
}
