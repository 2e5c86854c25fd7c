// Stand-in for the ad SDK (not to be had here): its read screen: it shows the task's text and completes after the task's seconds;
// left earlier, the task fails.
package com.coohua.adsdkgroup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.coohua.adsdkgroup.helper.ReadTaskHelper;
import com.coohua.adsdkgroup.model.task.ReadTask;

public class ReadTaskActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadTask task = (ReadTask) getIntent().getSerializableExtra("data");
        TextView text = new TextView(this);
        text.setText(task.detail + "\n" + task.clkUrl);
        setContentView(text);
        handler.postDelayed(() -> {
            done = true;
            ReadTaskHelper.finishTask(task, true);
            finish();
        }, task.readTime * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (!done) {
            ReadTaskHelper.finishTask(null, false);
        }
    }
}
