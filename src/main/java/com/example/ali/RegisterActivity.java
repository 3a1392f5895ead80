/*
 * Signs up with the phone number typed in, once its form checks out. A valid number goes to
 * RegisterOrLoginUtils.register, which on success moves on to role selection and finishes this
 * screen.
 */
package com.example.ali;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.ali.base.BaseActivity;
import com.example.ali.util.RegisterOrLoginUtils;
import com.zaltaria.cutils.RegularUtils;

/**
 * Signs up with a phone number (source "phone"; the number is also the name).
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before super.onCreate, because BaseActivity binds views and runs
        // its setup hooks inside onCreate.
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
        final EditText edPhone = (EditText) findViewById(R.id.edPhone);
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets a number with surrounding blanks still pass the check.
                String phone = edPhone.getText().toString().trim();
                if (RegularUtils.isPhoneNum(phone)) {
                    // The number is both the source uid and the name; gender is 0 and the avatar
                    // URL is empty.
                    RegisterOrLoginUtils.register(RegisterActivity.this, phone, "phone", phone, 0, "");
                } else {
                    toast("请输入正确的手机号");
                }
            }
        });
    }
}
