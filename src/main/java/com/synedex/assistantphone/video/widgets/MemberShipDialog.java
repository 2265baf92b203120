/*
 * Shows a titleless dialog with a background image, a close button and a confirm button. Views are
 * looked up in onCreate, so setPushBackgroundIV and setPushDialogDetermineBtnText work only after
 * the dialog has been created, for example after show(); before that their view fields are null.
 * Clicking confirm calls the listener's onStartRescue and then dismisses, so setmDialogListener
 * must be called before the user can press it. Close only dismisses.
 */
package com.synedex.assistantphone.video.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.synedex.assistantphone.R;

/**
 * Describe: 会员提示对话框
 */
public class MemberShipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnDialogOperListener mDialogListener;
    private ImageButton pushDialogCloseIBtn;
    private Button pushDialogDetermineBtn;
    private ImageView pushBackgroundIV;
    private int type;
    private String btnValue;

    public MemberShipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Touches outside the window do not dismiss it; the buttons or the back key close it.
        setCanceledOnTouchOutside(false);
    }

    public void setmDialogListener(OnDialogOperListener onDialongListener) {
        mDialogListener = onDialongListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activity_home);

        pushBackgroundIV = (ImageView) findViewById(R.id.push_background_iv);
        pushDialogCloseIBtn = (ImageButton) findViewById(R.id.push_dialog_close_ibtn);
        pushDialogDetermineBtn = (Button) findViewById(R.id.push_dialog_determine_btn);
        pushDialogCloseIBtn.setOnClickListener(this);
        pushDialogDetermineBtn.setOnClickListener(this);
    }

    public void setPushBackgroundIV(int resource) {
        pushBackgroundIV.setBackgroundResource(resource);
    }

    public void setPushDialogDetermineBtnText(String value) {
        btnValue = value;
        pushDialogDetermineBtn.setText(value);
    }

    public void setPushDialogType(int type) {
        this.type = type;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.push_dialog_close_ibtn:
                dismiss();
                break;
            case R.id.push_dialog_determine_btn:
                // The listener runs before dismiss, while the dialog is still showing; with no
                // listener set this call throws.
                mDialogListener.onStartRescue();
                dismiss();
                break;
        }
    }

    public interface OnDialogOperListener {
        void onStartRescue();
        void onCancleRescue();
        void onExperience();
    }
}
