/*
 * Shows a read-only screen of SDK, channel, app, network and device identifiers and lets the user
 * copy the event ID, OAID, device ID and advertising ID by tapping them. Most values are read
 * synchronously from the shared SDK singleton and utility classes in onCreate. The Google
 * advertising ID is fetched on a worker thread, and its view is filled in and made tappable only
 * once the result is posted back to the UI thread.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;

public class AppInfoActivity extends Activity {
    /**
     * Puts the given text on the system clipboard, using the text itself as the clip label, then
     * shows a short "copied" toast.
     */
    private void copy(String copy) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(copy, copy));
        Toast.makeText(AppInfoActivity.this, "已复制", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dalremex_activity_appinfo);
        findViewById(R.id.exit_rl).setOnClickListener(v -> finish());

        TextView textView = findViewById(R.id.event_id);
        // The event ID is converted with String.valueOf, so a numeric ID such as 42 shows as "42".
        textView.setText(String.valueOf(DALREMEX.getInstance().getEventId()));
        textView.setOnClickListener(v -> {
            copy(textView.getText().toString());
        });
        ((TextView) findViewById(R.id.paper_version)).setText(BuildConfig.SDK_VERSION);

        // Combines channel name and channel version as "name(version)"; for example channel "abc"
        // at version "1.2" shows "abc(1.2)".
        String channel = DALREMEX.getInstance().getChannel() + "(" + DALREMEX.getInstance().getChannelVersion() + ")";
        ((TextView) findViewById(R.id.channel_version)).setText(channel);

        ((TextView) findViewById(R.id.game_id)).setText(String.valueOf(DALREMEX.getInstance().getAppId()));

        ((TextView) findViewById(R.id.url)).setText(RetrofitClient.baseUrl());

        ((TextView) findViewById(R.id.variant)).setText("release");

        TextView textView2 = findViewById(R.id.oaid);
        textView2.setText(OaidProvider.getOaid());
        textView2.setOnClickListener(v -> copy(textView2.getText().toString()));

        TextView textView4 = findViewById(R.id.device_id);
        textView4.setText(TLogUtil.Device.deviceId());
        textView4.setOnClickListener(v -> copy(textView4.getText().toString()));

        // The advertising ID lookup runs off the main thread. Only the result is handed back
        // through runOnUiThread, because views may be updated only on the UI thread.
        new Thread(new Runnable() { // 子线程
            @Override
            public void run() {
                final String gaid = DeviceInfoUtils.getGoogleAdId(AppInfoActivity.this);
                runOnUiThread(new Runnable() { // 回到主线程更新界面
                    @Override
                    public void run() {
                        TextView textView3 = (TextView) findViewById(R.id.gaid);
                        textView3.setText(gaid);
                        // The copy listener is attached only after the ID arrives, so tapping the
                        // field before then does nothing.
                        textView3.setOnClickListener(v -> copy(textView3.getText().toString()));
                    }
                });
            }
        }).start();
    }
}
