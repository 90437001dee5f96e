/*
 * Acts as a small debug menu that routes each of three buttons to another tool: the live log
 * viewer, a web page opened in the SDK's WebviewActivity, or the app information screen. The close
 * button simply finishes the activity.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.webview.OpenWebParams;
import com.beltador.gamelib.ui.webview.WebviewActivity;

public class DeutolActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dalremex_activity_deutol);
        findViewById(R.id.exit_rl).setOnClickListener(v -> finish());
        findViewById(R.id.log_cons).setOnClickListener(v -> startActivity(new Intent(DeutolActivity.this, LogcatViewerActivity.class)));
        findViewById(R.id.web_cons).setOnClickListener(v -> {
                // WebviewActivity.go receives the URL both directly and inside the OpenWebParams
                // object serialized to JSON with fastjson, so the two must stay the same.
                OpenWebParams params = new OpenWebParams();
                params.setUrl("https://eventsupport.example/tools/js-bridge");
                WebviewActivity.go(DeutolActivity.this, "https://eventsupport.example/tools/js-bridge", JSON.toJSONString(params));
        });
        findViewById(R.id.app_cons).setOnClickListener(v -> startActivity(new Intent(DeutolActivity.this, AppInfoActivity.class)));
    }
}
