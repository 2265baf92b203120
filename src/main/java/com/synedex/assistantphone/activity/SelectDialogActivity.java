/*
 * Asks the user to confirm unbinding and reports the answer only through the activity result code.
 */
package com.synedex.assistantphone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synedex.assistantphone.R;

/**
 * 解绑确认框：确定时以行号作为resultCode返回，取消和返回键返回131415
 */
public class SelectDialogActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_CANCEL = 131415;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dialog);
        position = getIntent().getIntExtra("position", 0);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText("确定要解除绑定吗？");
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Set before any tap, so both the back key and cancel report RESULT_CANCEL; confirm
        // replaces it with the position extra, which is 0 when absent.
        setResult(RESULT_CANCEL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            setResult(position);
        }
        finish();
    }
}
