/*
 * Template for the app's screens: onCreate inflates the subclass's layout, then calls initView
 * with the saved state, then initData, and helpers show a toast or a one-button alert.
 */
package com.fenvevo.basicwork.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvevo.basicwork.util.NetworkUtils;

/**
 * A screen: its layout is set, then initView and initData run.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so views can be looked up there; initData runs
        // last and may rely on them.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public void showToast(String message, boolean shortLength) {
        NetworkUtils.showToast(message, shortLength);
    }

    public void showAlertDialog(String message, boolean cancelable) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable).setPositiveButton("确定", null).show();
    }
}
