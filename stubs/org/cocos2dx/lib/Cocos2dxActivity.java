// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): its
// content is the view onCreateView gives, and GL-thread tasks run at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    protected boolean isHideVirtualButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
