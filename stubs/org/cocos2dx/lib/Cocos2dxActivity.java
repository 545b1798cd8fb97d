/*
 * Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (served by no registry):
 * a plain Activity base; no native library is loaded and no GL view is built.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
