/*
 * Holds the single ProfileRepository, created when this class is first used.
 */
package com.tm.me.data;

class ProfileHolder {
    static ProfileRepository instance = new ProfileRepository();
}
