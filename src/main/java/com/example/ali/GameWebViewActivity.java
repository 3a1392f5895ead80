/*
 * Shows one of five bundled HTML games in a full-screen WebView, chosen by the gameName number
 * stored in the "Ali" preferences. Each game sets its asset page and a background track, which
 * loops through a completion listener. The track is paused and rewound in onStop, started in
 * onResume and released in onDestroy. Navigation stays inside the WebView, and the back key walks
 * its history.
 */
package com.example.ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;

public class GameWebViewActivity extends BaseSlideActivity {

	private int gameName;
	private String gameUrl;
	private WebView webView;
	private Context context;
	private Activity activity;
	/**
	 * mp holds the looping background music; mp2 is a tap sound created only for game 1.
	 */
	MediaPlayer mp;
	MediaPlayer mp2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		// 去掉信息栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamewebview);

		SharedPreferences preferences = getSharedPreferences("Ali", MODE_PRIVATE); // 获取SharedPreferences对象
		// This local shadows the gameName field, which stays 0. Without a stored value, game 1 is
		// used; values outside 1 to 5 leave gameUrl and mp null.
		int gameName = preferences.getInt("gameName", 1);
		// 游戏资源
		switch (gameName) {
		case 1:
			gameUrl = "file:///android_asset/dds/index.html";
			// On a fresh activity both players are null, so each case creates its track once and
			// starts it right away.
			if (mp == null) {
				mp = MediaPlayer.create(this, R.raw.bgm_dds);
				mp.start();
			}
			if (mp2 == null) {
				mp2 = MediaPlayer.create(this, R.raw.bgm_ddy_2);
			}
			break;
		case 2:
			gameUrl = "file:///android_asset/dldy/index.html";
			if (mp == null) {
				mp = MediaPlayer.create(this, R.raw.bgm_dy);
				mp.start();
			}
			break;
		case 3:
			gameUrl = "file:///android_asset/mxtzr/index.html";
			if (mp == null) {
				mp = MediaPlayer.create(this, R.raw.bgm_jjb);
				mp.start();
			}
			break;
		case 4:
			gameUrl = "file:///android_asset/zhaonimei/zhaonimei/index.html";
			if (mp == null) {
				mp = MediaPlayer.create(this, R.raw.bgm_dy);
				mp.start();
			}
			break;
		case 5:
			gameUrl = "file:///android_asset/wjss/index.html";
			if (mp == null) {
				mp = MediaPlayer.create(this, R.raw.bgm_wjss);
				mp.start();
			}
			break;
		}
		// MediaPlayer.create returns null if a clip cannot be prepared, and an unmatched number
		// leaves mp unset, so the loop listener is attached only when a player exists.
		if (mp != null) {
			// 设置循环播放
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Restarting the player on completion makes the background music loop.
					mp.start();
				}
			});
		}

		context = this;
		activity = this;
		initView();

		webView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only game 1 creates mp2, so in the other games a click only shows the second
				// toast.
				if (mp2 != null) {
					mp2.start();
					Toast.makeText(getApplicationContext(), "播放", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "不播放", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives only touches that no view consumed; on a press-down it acts like
		// the click handler, then passes the event on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mp2 != null) {
				mp2.start();
				Toast.makeText(getApplicationContext(), "播放", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "不播放", Toast.LENGTH_SHORT).show();
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mp != null) {
			mp.start(); // 重新开始播放
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mp != null) {
			mp.pause(); // 暂停
			// Rewinding here means the next onResume plays the music from its beginning.
			mp.seekTo(0); // 重新定位到开始处，方便重新开始播放
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The game's music and tap sound end with the screen.
		if (mp != null) {
			mp.release();
		}
		if (mp2 != null) {
			mp2.release();
		}
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.game_WebView);
		// 设置和屏幕尺寸相适应
		WindowManager wm = this.getWindowManager();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT); // 将webView放于屏幕中央
		webView.setLayoutParams(params);

		// A wide viewport with overview mode lets the page's own viewport width apply and zooms it
		// out to fit the view.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		initWebView();
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		// This cache mode, which prefers cached copies over the network, is set only on KitKat and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// 显示进度
		webView.setWebChromeClient(new WebChromeClient() {
			// 当进度变化时调用
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 设置标题栏的内容
				activity.setTitle("Loading...");
				// 设置进度
				activity.setProgress(newProgress * 100);
				// 加载完成时取消进度显示
				if (newProgress == 100)
					activity.setTitle(R.string.app_name);
			}
		});

		// 防止在webview中加载网页后回退到系统的浏览器
		webView.setWebViewClient(new GameWebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// JavaScript is enabled before the first load so the game's scripts run on that load.
		webView.loadUrl(gameUrl);
	}

	// 防止在webview中加载网页后回退到系统的浏览器
	class GameWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps every link inside this
			// screen.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书校验失败时取消加载
			handler.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history while there is a page to return to; otherwise the
		// key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
