/*
 * Base activity that gives subclasses a toolbar whose navigation arrow acts as back, plus a
 * one-button alert dialog.
 */
package com.synedex.assistantphone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Activity基类：标题栏返回，提示框
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Call after setContentView; a tap on the up arrow runs the given activity's onBackPressed, so
     * subclasses pass themselves.
     */
    public void setupToolbar(final Activity activity, Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // A null listener still leaves a confirm button, which then only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }
}
