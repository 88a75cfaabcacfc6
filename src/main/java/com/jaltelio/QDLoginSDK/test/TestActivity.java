/*
 * Shows main_layout, looks up a status label and four buttons, and gives each button its own click
 * listener. Each listener is built with this activity, so it can reach the activity's context.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.R;

/**
 * 登录SDK集成样例
 */
public class TestActivity extends Activity 
{
	private TextView statusText;
	private Button verifyButton;
	private Button registerButton;
	private Button loginButton;
	private Button autoLoginButton;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		
        // The casts assume main_layout declares these ids with these widget types. A missing id
        // gives null, and the matching setOnClickListener call below would then throw.
        statusText = (TextView) findViewById(R.id.tv);
        verifyButton = (Button) findViewById(R.id.btn_verify);
        registerButton = (Button) findViewById(R.id.btn_register);      
        loginButton = (Button) findViewById(R.id.btn_login);
        autoLoginButton = (Button) findViewById(R.id.btn_auto_login);
        
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        autoLoginButton.setOnClickListener(new AutoLoginClickListener(this));
	}
}
