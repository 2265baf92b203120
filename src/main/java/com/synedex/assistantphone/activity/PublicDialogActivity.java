/*
 * Shows a fixed notice layout whose close button just finishes the activity and returns nothing to
 * the caller.
 */
package com.synedex.assistantphone.activity;

import android.os.Bundle;
import android.view.View;

import com.synedex.assistantphone.R;

/**
 * 未开通私人医生时的提示
 */
public class PublicDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_dialog);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
