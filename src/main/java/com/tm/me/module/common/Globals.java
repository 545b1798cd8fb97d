/*
 * Holds one UserSession, created at class load and shared across the package.
 */
package com.tm.me.module.common;

class Globals {
    static UserSession shared = new UserSession();
}
