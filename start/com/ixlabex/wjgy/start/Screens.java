package com.ixlabex.wjgy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens of this run, the top last: the app's own, whose lifecycle is driven as Android
 * drives it, and the outside screens that the app started for a result (the app settings page).
 * The user's actions on the phone act on the top one; a permission dialog waits apart for its answer.
 */
final class Screens {

    private final List<Object> stack = new ArrayList<>();
    private Intent dialog;
    private Activity asker;

    /**
     * Opens one of the app's screens for the intent.
     */
    @SuppressWarnings("unchecked")
    void open(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(screen, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("no such screen: " + intent.getComponent());
        }
    }

    /**
     * An outside screen that the app started for a result lies on top until the user comes back;
     * a permission dialog is kept apart for the user's answer.
     */
    void openedForResult(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            dialog = intent;
            asker = topOwn();
        } else {
            stack.add(intent);
        }
    }

    /**
     * The app's own screens that have finished are paused, stopped and destroyed.
     */
    void closeFinished() {
        stack.removeIf(screen -> screen instanceof ActivityController<?> controller && closeIfFinished(controller));
    }

    /**
     * A screen that has finished is paused, stopped and destroyed, as Android does; true when it was.
     */
    static boolean closeIfFinished(ActivityController<?> controller) {
        if (!controller.get().isFinishing()) {
            return false;
        }
        controller.pause().stop().destroy();
        return true;
    }

    void back() {
        Object top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top instanceof Intent outside) {
            stack.remove(stack.size() - 1);
            Activity caller = topOwn();
            if (caller != null) {
                shadowOf(caller).receiveResult(outside, Activity.RESULT_CANCELED, null);
            }
        } else if (top instanceof ActivityController<?> controller) {
            controller.get().onBackPressed();
            closeFinished();
        } else {
            System.out.println("no screen");
        }
    }

    void home() {
        ActivityController<?> top = topController();
        if (top != null) {
            top.pause().stop();
            top.restart().resume();
        }
    }

    /**
     * The user answers the latest permission request: its dialog is an outside screen that the
     * screen that asked started for a result (Robolectric keeps the request on that screen), and the
     * answer reaches that screen as Android hands it on. The dialog is open while some of its
     * permissions are not granted.
     */
    void answerPermissions(boolean allow) {
        if (dialog == null || asker.isDestroyed()) {
            System.out.println("no permission request");
            return;
        }
        String[] permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        boolean open = Arrays.stream(permissions).anyMatch(p -> asker.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        if (open || !allow) {
            int[] results = new int[permissions.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            shadowOf(asker).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
    }

    /**
     * Draws the top screen as it shows now into a PNG file.
     */
    void draw(String file) throws IOException {
        Activity top = topOwn();
        if (top == null) {
            System.out.println("no screen");
            return;
        }
        View view = top.getWindow().getDecorView();
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(image));
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    private ActivityController<?> topController() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) instanceof ActivityController<?> controller) {
                return controller;
            }
        }
        return null;
    }

    private Activity topOwn() {
        ActivityController<?> top = topController();
        return top == null ? null : top.get();
    }
}
