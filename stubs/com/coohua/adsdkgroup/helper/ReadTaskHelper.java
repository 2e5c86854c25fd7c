// Stand-in for the ad SDK (not to be had here): timing a read task done in the browser: it completes after its seconds through the
// TaskCallBack stored under "readTaskCall".
package com.coohua.adsdkgroup.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.callback.TaskCallBack;
import com.coohua.adsdkgroup.model.task.ReadTask;

public class ReadTaskHelper {

    public static final String CALL_KEY = "readTaskCall";

    private final ReadTask task;

    public ReadTaskHelper(Activity activity, ReadTask task) {
        this.task = task;
    }

    public void startTask() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> finishTask(task, true), task.readTime * 1000L);
    }

    public static void finishTask(ReadTask task, boolean completed) {
        TaskCallBack call = (TaskCallBack) RAMModels.getInstance().getValue(CALL_KEY);
        if (call == null) {
            return;
        }
        if (completed) {
            call.onTaskComplete(task.openType);
        } else {
            call.onFail();
        }
    }
}
