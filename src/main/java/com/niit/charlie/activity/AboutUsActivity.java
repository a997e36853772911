/*
 * Fills the About screen through BaseActivity's two hooks: getLayoutResource names the layout, and
 * onActivityCreate finds views in that layout, titles the header and wires the back button to
 * onBackPressed.
 */
package com.niit.charlie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.constants.StringConstant;

/**
 * The drawer's About screen: a header with a back button and the about text.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.headerTitleTv)).setText(StringConstant.TITLE_ABOUT);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the same path as the device back key.
                onBackPressed();
            }
        });
    }
}
