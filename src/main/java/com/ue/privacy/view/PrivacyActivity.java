/*
 * Shows a full-screen WebView that loads the URL carried as an extra of the starting intent.
 */
package com.ue.privacy.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ue.game.StringFog;

//显示隐私政策或服务条款页面
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The caller must put the URL under the same key, which both sides get through
        // StringFog.decode.
        webView.loadUrl(getIntent().getStringExtra(StringFog.decode("")));
    }
}
