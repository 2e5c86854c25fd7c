package com.ixlabex.wjgy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.base.net.Host;
import com.ixlabex.wjgy.manager.helper.Api;
import com.ixlabex.wjgy.server.AppServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Shared steps of the tests: the server stand-in as the app's server, waiting for answers, and the
 * scripts the app evaluated.
 */
final class AppTesting {

    private static final List<AppActivity> games = new ArrayList<>();

    private AppTesting() {
    }

    /**
     * Env "_test" with the JVM's proxy at the server stand-in, as the start sets it up.
     */
    static void useServer() throws IOException {
        for (AppActivity old : games) {
            EventBus.getDefault().unregister(old);
        }
        games.clear();
        AppServer.start().useAsProxy();
        Host.setCurrentEnv(Host.ENV_TEST);
        Api.setCurrentEnv(Api.ENV_TEST);
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads).
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the game screen as the launcher does; its EventBus registration is dropped by the
     * next test's useServer.
     */
    static AppActivity launchGame() {
        return register(Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    static AppActivity register(AppActivity game) {
        games.add(game);
        return game;
    }

    static List<String> scripts() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    static String lastScript() {
        List<String> scripts = scripts();
        return scripts.get(scripts.size() - 1);
    }
}
