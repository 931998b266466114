/*
 * Opens a WebView on one bundled HTML page chosen by the starting intent.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the topic at the extra "POS": assets/topicN.html for array_items entry N.
 */
public class Webview_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        // A missing POS gives 0 and topic0.html; POS 3 loads topic3.html from the assets.
        webView.loadUrl("file:///android_asset/topic" + getIntent().getIntExtra("POS", 0) + ".html");
    }
}
