// Stand-in for the text processing plugin that a Flutter activity attaches (a host part): the
// activities that take ACTION_PROCESS_TEXT for plain text, each started for the text it returns.
package io.flutter.plugin.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.textactions.TextProcessor;

import flutterplatform.ChannelResult;

import java.util.HashMap;
import java.util.Map;

public class ProcessTextPlugin implements TextProcessor {
    private final Activity activity;
    private final PackageManager packageManager;
    private final Map<String, ResolveInfo> activities = new HashMap<>();
    private final Map<Integer, ChannelResult> pending = new HashMap<>();
    private int nextRequestCode = 1000;

    public ProcessTextPlugin(Activity activity, PackageManager packageManager) {
        this.activity = activity;
        this.packageManager = packageManager;
    }

    /** Each activity's class name, to its label. */
    @Override
    public Object queryTextActions() {
        Map<String, String> labels = new HashMap<>();
        activities.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(textIntent(), 0)) {
            activities.put(info.activityInfo.name, info);
            labels.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        return labels;
    }

    @Override
    public void processTextAction(String id, String text, boolean readOnly, ChannelResult result) {
        ResolveInfo info = activities.get(id);
        if (info == null) {
            result.error(null, "error", "Text processing activity not found");
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, result);
        activity.startActivityForResult(textIntent().setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text).putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly), requestCode);
    }

    /** A started activity's text answers its call; a cancelled one answers null. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelResult result = pending.remove(requestCode);
        if (result != null) {
            result.success(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        }
    }

    private static Intent textIntent() {
        return new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
    }
}
