package com.ixlabex.wjgy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.base.helper.Pref;
import com.coohua.pushsdk.core.PushManager;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.server.AppServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * One run of the app: the server stand-in, env "_test", App and AppActivity as Android makes
 * them, then one line of standard input at a time: "name args..." calls AppActivity's static
 * bridge method of that name, "wx login|share|subscribe ..." delivers WeChat's answers,
 * "push <json>" a pass-through push, and "allow", "deny", "back", "home", "open <screen class>" and
 * "screen <file.png>" are the user's own actions on the phone. What comes back is
 * printed: log lines (each evaluated cc.NativeSDKTool script among them), toasts, started
 * activities, notifications and the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    private static final long SETTLE_MS = 7000;
    private static final long STEP_MS = 100;

    private final Screens screens = new Screens();
    private App app;
    private int toasts;
    private int notifications;
    private String clipboard;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppServer.start().useAsProxy();
        app = (App) RuntimeEnvironment.getApplication();
        Pref.edit().putString("apiEnv", "_test").apply();
        // Robolectric has already run App.onCreate; only its env step is run again, so that the
        // rest of start-up (lifecycle tracking, push, analytics) is not set up twice.
        ReflectionHelpers.callInstanceMethod(app, "initCurrent");
        screens.open(launcher(AppActivity.class.getName()));
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    private void run(String[] words) throws Exception {
        String rest = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
        if (words[0].equals("wx") && words.length > 1) {
            WeChat.run(words);
            return;
        }
        if (words[0].equals("push")) {
            PushManager.deliver(rest);
            return;
        }
        if (user(words[0], rest)) {
            return;
        }
        for (Method method : AppActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())
                    && (types.length == words.length - 1
                    || types.length > 0 && types.length < words.length - 1 && types[types.length - 1] == String.class)) {
                method.invoke(null, arguments(types, words));
                return;
            }
        }
        System.out.println("no bridge method " + words[0] + " taking " + (words.length - 1) + " arguments");
    }

    /**
     * The user's own actions on the phone: "allow" / "deny" answer the latest permission request,
     * "back", "home", "open <screen class>" as the launcher opens it, "screen <file.png>".
     */
    private boolean user(String action, String rest) throws Exception {
        switch (action) {
            case "allow":
            case "deny":
                screens.answerPermissions(action.equals("allow"));
                return true;
            case "back":
                screens.back();
                return true;
            case "home":
                screens.home();
                return true;
            case "open":
                screens.open(launcher(rest));
                return true;
            case "screen":
                screens.draw(rest);
                return true;
            default:
                return false;
        }
    }

    private Intent launcher(String screen) {
        return Intent.makeMainActivity(new ComponentName(app, screen));
    }

    /**
     * The words converted to the parameter types; a last String parameter takes the rest of the line.
     */
    private static Object[] arguments(Class<?>[] types, String[] words) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String word = i == types.length - 1 && types[i] == String.class
                    ? String.join(" ", Arrays.copyOfRange(words, i + 1, words.length)) : words[i + 1];
            if (types[i] == int.class) {
                args[i] = Integer.parseInt(word);
            } else if (types[i] == float.class) {
                args[i] = Float.parseFloat(word);
            } else {
                args[i] = word;
            }
        }
        return args;
    }

    /**
     * Lets the app run for SETTLE_MS of its clock (answers from the server arrive meanwhile), then
     * prints what it showed.
     */
    private void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < SETTLE_MS; t += STEP_MS) {
            main.idleFor(Duration.ofMillis(STEP_MS));
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                int requestCode = requestCode(intent);
                System.out.println("started activity" + (requestCode >= 0 ? " for result " + requestCode : "") + ": " + intent);
                launchIfOurs(intent, requestCode);
            }
            screens.closeFinished();
            Thread.sleep(10);
        }
        main.idle();
        report();
    }

    /**
     * Android opens the app's own screens (the read task's among them); others are only printed,
     * and those started for a result (the permission dialog, the app settings page) wait for the user.
     */
    private void launchIfOurs(Intent intent, int requestCode) {
        if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            screens.open(intent);
        } else if (requestCode >= 0) {
            screens.openedForResult(intent);
        }
    }

    /**
     * The request code that the intent was started with (-1: none).
     */
    private int requestCode(Intent intent) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            if (started.intent == intent) {
                return started.requestCode;
            }
        }
        return -1;
    }

    private void report() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        for (Notification n : all.subList(Math.min(notifications, all.size()), all.size())) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " on " + n.getChannelId());
        }
        notifications = all.size();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        String text = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (text != null && !text.equals(clipboard)) {
            clipboard = text;
            System.out.println("clipboard: " + text);
        }
    }
}
