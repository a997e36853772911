/*
 * Opens a document in the screen's WebView. The document is named by the extra read under
 * MapKeyConstant.HYPER_LINK_URL, and the back button runs onBackPressed.
 */
package com.niit.charlie.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.constants.MapKeyConstant;
import com.niit.charlie.utils.AppUtility;

/**
 * Shows a document (extra webview_link_url: a URL or a local file path) in a WebView.
 */
public class ActivityDocumentActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_document;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        AppUtility.LoadUrlInWebViewForPDF(this, (WebView) findViewById(R.id.webView),
                getIntent().getStringExtra(MapKeyConstant.HYPER_LINK_URL));
    }
}
