/*
 * Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxHelper (served by no registry):
 * terminateProcess() only.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
