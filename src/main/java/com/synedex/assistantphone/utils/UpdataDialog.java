package com.synedex.assistantphone.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synedex.assistantphone.R;

/**
 * 加载提示对话框
 */
public class UpdataDialog {

    /**
     * Shared instance. Its single dialog field is used by all show() and dismiss() calls.
     */
    private static UpdataDialog updataDialog ;

    private Dialog dialog;

    private UpdataDialog() {

    }

    /**
     * 获取单例
     */
    public static UpdataDialog newInstance(){

        if (updataDialog == null){
            updataDialog = new UpdataDialog();
        }

        return updataDialog;
    }


    /**
     * 显示带提示文字的Dialog
     * @param context
     * @param umessage 提示文字
     */
    public void show(Context context ,String umessage) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.updata_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.updata_dialog_loading_message);
        tv.setText(umessage);

        // Reused while it shows, so the Context of the call that built it is kept and later calls
        // only swap the content view. One that is no longer showing is replaced.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Content is set after show() because AlertDialog installs its own layout when shown,
        // which would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 显示Dialog
     * @param context
     */
    public void show(Context context) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.updata_dialog, null);


        // Always builds a new dialog, after closing one that is still showing.
        dismiss();
        dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();

        if (!dialog.isShowing()&&dialog != null) {
            dialog.show();
        }
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 显示Dialog
     * @param context
     * @param cacel 为true时不可取消
     */
    public void show(Context context,boolean cacel) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.updata_dialog, null);

        dismiss();
        dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();

        if (!dialog.isShowing()&&dialog != null) {
            dialog.show();
        }
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // true also blocks the back key. Touch outside is blocked either way.
        if (cacel)
            dialog.setCancelable(false);
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so the next show() builds a fresh dialog with the caller's current Context.
            dialog = null;
        }
    }
}
