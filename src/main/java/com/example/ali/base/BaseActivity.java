package com.example.ali.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.zaltaria.cutils.Toast;

import butterknife.ButterKnife;

/**
 * Base of the app's activities. Subclasses that use ButterKnife call setContentView before
 * super.onCreate; then instance(), findViewAndSetListener() and showView() run in that order.
 */
public class BaseActivity extends TakePhotoFragmentActivity {

    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        ButterKnife.bind(this);
        instance();
        findViewAndSetListener();
        showView();
    }

    protected void instance() {
    }

    protected void findViewAndSetListener() {
    }

    protected void showView() {
    }

    public void toast(String msg) {
        Toast.msg(this, msg);
    }

    public void toast(int stringId) {
        Toast.msg(this, stringId);
    }

    public void finishActivity() {
        finish();
    }
}
