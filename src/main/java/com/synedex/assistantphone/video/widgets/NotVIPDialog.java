/*
 * Shows a non-member notice dialog with a background image, a close button and a button whose text
 * can be set. As in the member dialog, its views are found in onCreate, so the setters only work
 * after the dialog has been created, for example after show(). Clicks are routed through onClick,
 * which dismisses the dialog when the close button is pressed.
 */
package com.synedex.assistantphone.video.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.synedex.assistantphone.R;

/**
 * Describe: 非会员提示对话框
 */
public class NotVIPDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnDialogOperListener mDialogListener;
    private ImageButton pushDialogCloseIBtn;
    private Button pushDialogDetermineBtn;
    private ImageView pushBackgroundIV;
    private int type;
    private String btnValue;

    public NotVIPDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setmDialogListener(OnDialogOperListener onDialongListener) {
        mDialogListener = onDialongListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No FEATURE_NO_TITLE is requested here, so the window keeps whatever title its theme
        // gives it.
        setContentView(R.layout.dialog_not_vip);

        pushBackgroundIV = (ImageView) findViewById(R.id.push_background_iv);
        pushDialogCloseIBtn = (ImageButton) findViewById(R.id.push_dialog_close_ibtn);
        pushDialogDetermineBtn = (Button) findViewById(R.id.push_dialog_determine_btn);
        // Only close is registered; this class gives the confirm button no click handler.
        pushDialogCloseIBtn.setOnClickListener(this);
    }

    public void setPushBackgroundIV(int resource) {
        // The drawable is resolved through the constructor's context and then set as the view's
        // background, rather than passing the resource id to the view.
        Resources res = context.getResources();
        Drawable btnDrawable = res.getDrawable(resource);
        pushBackgroundIV.setBackgroundDrawable(btnDrawable);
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
        }
    }

    public interface OnDialogOperListener {
        void onStartRescue();
        void onCancleRescue();
        void onExperience();
    }
}
