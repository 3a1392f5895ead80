/*
 * Builds a horizontal theater strip of five film posters between two end pieces, each background
 * decoded as an RGB_565 bitmap from a raw resource, and sizes every piece from the screen size.
 * Tapping one of the first four posters saves its number 1 to 4 under filmName in the Ali
 * preferences and opens the video player; the fifth only shows a toast.
 */
package com.example.ali;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;

import java.io.IOException;
import java.io.InputStream;

public class TheaterActivity extends BaseSlideActivity {


	HorizontalScrollView scrollView;
	private View view_top;
	private View view_film1;
	private View view_film2;
	private View view_film3;
	private View view_film4;
	private View view_film5;
	private View view_bottom;
	private View view_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_theater);

		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView_bg);
		view_top = findViewById(R.id.view_top);
		view_film1 = findViewById(R.id.view_film1);
		view_film2 = findViewById(R.id.view_film2);
		view_film3 = findViewById(R.id.view_film3);
		view_film4 = findViewById(R.id.view_film4);
		view_film5 = findViewById(R.id.view_film5);
		view_bottom = findViewById(R.id.view_bottom);
		view_bg = findViewById(R.id.view_bg);

		// setViewBackground only knows these six ids, so any new view needs its own case there.
		setViewBackground(view_film1);
		setViewBackground(view_film2);
		setViewBackground(view_film3);
		setViewBackground(view_film4);
		setViewBackground(view_film5);
		setViewBackground(view_bg);




		WindowManager wm = this.getWindowManager();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		// Heights split the screen into 42 parts: the strip is 20 parts tall and starts 16 parts
		// down, so an 840 px tall screen gives a 400 px strip 320 px from the top.
		lp.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp.topMargin = wm.getDefaultDisplay().getHeight() * 16 / 42;
		lp.leftMargin = 0;
		scrollView.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) view_top.getLayoutParams();
		// Widths split the screen into 23 parts: each end piece is 5 parts and each poster 13.5
		// parts, so a 1150 px wide screen gives 50 px per part, 250 px end pieces and 675 px
		// posters.
		lp1.width = wm.getDefaultDisplay().getWidth() * 5 / 23;
		lp1.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp1.topMargin = wm.getDefaultDisplay().getHeight() * 16 / 42;
		lp1.leftMargin = 0;
		view_top.setLayoutParams(lp1);

		// Poster views get no top margin here, unlike the end pieces, so they keep whatever their
		// layout gives them.
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) view_film1.getLayoutParams();
		// Multiplying by 13.5 makes the product a double and the cast truncates after dividing;
		// the whole-number forms use int division, which also drops any remainder.
		lp2.width = (int) ((wm.getDefaultDisplay().getWidth() * 13.5) /23);
		lp2.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		// Each left margin is the previous margin plus the previous width: 5, 18.5, 32, 45.5, 59
		// and 72.5 parts, so the pieces sit end to end over 77.5 parts, about 3.4 screen widths.
		lp2.leftMargin = wm.getDefaultDisplay().getWidth() * 5 / 23;
		view_film1.setLayoutParams(lp2);

		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) view_film2.getLayoutParams();
		lp3.width = (int) ((wm.getDefaultDisplay().getWidth() * 13.5) /23);
		lp3.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp3.leftMargin = (int) ((wm.getDefaultDisplay().getWidth() * 18.5) /23);
		view_film2.setLayoutParams(lp3);

		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) view_film3.getLayoutParams();
		lp4.width = (int) ((wm.getDefaultDisplay().getWidth() * 13.5) /23);
		lp4.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp4.leftMargin = wm.getDefaultDisplay().getWidth() * 32 / 23;
		view_film3.setLayoutParams(lp4);

		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) view_film4.getLayoutParams();
		lp5.width = (int) ((wm.getDefaultDisplay().getWidth() * 13.5) /23);
		lp5.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp5.leftMargin = (int) ((wm.getDefaultDisplay().getWidth() * 45.5) /23);
		view_film4.setLayoutParams(lp5);

		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) view_film5.getLayoutParams();
		lp6.width = (int) ((wm.getDefaultDisplay().getWidth() * 13.5) /23);
		lp6.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp6.leftMargin = wm.getDefaultDisplay().getWidth() * 59 / 23;
		view_film5.setLayoutParams(lp6);

		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) view_bottom.getLayoutParams();
		lp7.width = wm.getDefaultDisplay().getWidth() * 5 / 23;
		lp7.height = wm.getDefaultDisplay().getHeight() * 20 / 42;
		lp7.topMargin = wm.getDefaultDisplay().getHeight() * 16 / 42;
		lp7.leftMargin = (int) ((wm.getDefaultDisplay().getWidth() * 72.5) /23);
		view_bottom.setLayoutParams(lp7);





		view_film1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// commit writes synchronously, so the chosen number is stored before the player
				// activity starts.
				SharedPreferences.Editor mEditor = getSharedPreferences("Ali", Context.MODE_PRIVATE).edit();
				mEditor.putInt("filmName", 1);
				mEditor.commit();

				Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
				startActivity(intent);
			}
		});

		view_film2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor mEditor = getSharedPreferences("Ali", Context.MODE_PRIVATE).edit();
				mEditor.putInt("filmName", 2);
				mEditor.commit();

				Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
				startActivity(intent);

			}
		});

		view_film3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor mEditor = getSharedPreferences("Ali", Context.MODE_PRIVATE).edit();
				mEditor.putInt("filmName", 3);
				mEditor.commit();

				Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
				startActivity(intent);
			}
		});

		view_film4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor mEditor = getSharedPreferences("Ali", Context.MODE_PRIVATE).edit();
				mEditor.putInt("filmName", 4);
				mEditor.commit();

				Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
				startActivity(intent);
			}
		});

		view_film5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The fifth poster opens no player and leaves filmName unchanged.
				Toast toast = Toast.makeText(getApplicationContext(),
						"动画片5", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}


	/**
	 * Picks the raw image for the view by its id, decodes it and sets it as the background; an id
	 * not listed leaves the stream null.
	 */
	private void setViewBackground(View view) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and no alpha, half the memory of the default ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		switch (view.getId()) {

			case R.id.view_film1:
				is = getResources().openRawResource(R.drawable.film_1);
				break;
			case R.id.view_film2:
				is = getResources().openRawResource(R.drawable.film_2);
				break;
			case R.id.view_film3:
				is = getResources().openRawResource(R.drawable.film_3);
				break;
			case R.id.view_film4:
				is = getResources().openRawResource(R.drawable.film_4);
				break;
			case R.id.view_film5:
				is = getResources().openRawResource(R.drawable.film_5);
				break;
			case R.id.view_bg:
				is = getResources().openRawResource(R.drawable.bg_theater_2);
				break;
		}
		// The stream is closed right after decoding, since the bitmap no longer needs it; a failed
		// close is only logged.
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			if (is != null) is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing the resources lets the drawable take the display density for scaling.
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
		view.setBackgroundDrawable(bd);

	}


}
