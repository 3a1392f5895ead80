/*
 * Shows a full-screen splash for about three seconds. If a saved user exists, it logs that user in
 * again by source uid, then opens either the login screen or role selection. The one-second timer
 * runnable and the login callback share loginState and recLen, and whichever finishes second does
 * the navigation. The runnable acts only if loginState is set by its fourth tick, and each
 * callback acts only if that tick has passed.
 */
package com.example.ali;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.example.ali.base.BaseActivity;
import com.example.ali.result.UserResult;
import com.example.ali.util.RegisterOrLoginUtils;
import com.example.ali.util.TSUtils;
import com.example.ali.util.UserUtils;
import com.google.gson.Gson;
import com.zaltaria.cutils.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 1.判断是否有账号 （show）
 * 2.静态页
 *
 */
public class SplashActivity extends BaseActivity {

	/**
	 * -1 means no login result yet, 0 leads to the login screen and 1 to role selection; on its
	 * last tick the timer does nothing while this is still -1.
	 */
	private int loginState = -1;

	/**
	 * The first tick runs at once, so this reaches 4 about three seconds after start.
	 */
	private int recLen = 0;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			recLen++;
			// On the fourth tick the runnable stops reposting itself, so if loginState is still -1
			// the callback has to navigate instead.
			if (recLen == 4) {

				switch (loginState) {
					case 0:
						Intent i = new Intent(SplashActivity.this, LoginActivity.class);
						startActivity(i);
						finishActivity();
						break;
					case 1:
						Intent j = new Intent(SplashActivity.this, RoleSelectionActivity.class);
						startActivity(j);
						finishActivity();
						break;

					default:
						break;
				}


			} else {
				handler.postDelayed(this, 1000);//延迟1秒
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		handler.postDelayed(runnable, 0);//每一秒执行一次runnable.


		final UserResult userResult = UserUtils.get(this);
		// Without a saved user there is no uid to log in with, so the login screen is the only
		// target.
		if (userResult != null && userResult.getData() != null) {
			RegisterOrLoginUtils.login(userResult.getData().getSource_uid(), new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int i) {


					loginState = 0;

					toast("登录不成功");
					e.printStackTrace();
					if (recLen == 4) {
						Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
						startActivity(intent1);
						finishActivity();
					}


				}

				@Override
				public void onResponse(String response, int i) {

					System.out.println("登录结果" + response);
					UserResult userResult = new Gson().fromJson(response, UserResult.class);
					// Code 1 opens the login screen at once, without waiting for the timer or
					// saving the time stamp.
					if(userResult.getCode() == 1){
						Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
						startActivity(intent);
						finishActivity();
					}else {
						TSUtils.setSubTime(SplashActivity.this, userResult.getTs());//保存ts
						switch (userResult.getCode()) {
							case 0:

								loginState = 1;

								toast("登录成功");
								// The raw reply JSON is kept in preferences under the user file
								// and key.
								SPUtils.put("FILE_USER", SplashActivity.this, "FILE_KEY_USER", response);
								if (recLen == 4) {

									Intent intent1 = new Intent(SplashActivity.this, RoleSelectionActivity.class);
									startActivity(intent1);
									finishActivity();

								}

								break;
							case 1:
								loginState = 0;
								toast("登录失败");
								if (recLen == 4) {
									Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
									startActivity(intent1);
									finishActivity();

								}
								break;

							default:
								break;
						}
					}

				}
			});


		}else {

			loginState = 0;
			// recLen is still 0 here, because the posted runnable only runs after onCreate
			// returns, so the timer's fourth tick makes the move.
			if (recLen == 4) {
				Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
				startActivity(intent1);
				finishActivity();

			}


		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left by the user before the timer's last tick opens no next screen.
		handler.removeCallbacks(runnable);
	}


}
