/*
 * Shows the private doctor message from the saved default-terminal data and offers to call the
 * doctor; either button closes the screen.
 */
package com.synedex.assistantphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synedex.assistantphone.BaseApplication;
import com.synedex.assistantphone.R;
import com.synedex.assistantphone.data.local.bean.register.EquipmentDataBean;

/**
 * 私人医生：显示医生信息，拨打医生电话
 */
public class PrivateDoctorDialogActivity extends BaseActivity implements View.OnClickListener {
    private EquipmentDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_doctor_dialog);
        // Read once here; onClick later takes the phone number from the same object.
        data = BaseApplication.getInstance().getEquipmentData().getData();
        ((TextView) findViewById(R.id.tv_pmd_message)).setText(data.getPMDMessage());
        findViewById(R.id.btn_call).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPMDMobile())));
        }
        finish();
    }
}
