/*
 * Builds a full-screen map screen for the role saved in the "Ali" preferences. onCreate hides the
 * title, starts the background music, picks the role image and level text from the stored role
 * number, then sizes every view from the display's width and height and wires each map hotspot to
 * its screen. The game-room hotspot shows an overlay of game buttons, and each button saves a game
 * number in the same preferences before opening GameWebViewActivity. onResume, onPause and
 * onDestroy start, rewind and release the players, and a network request at the end of onCreate
 * decides whether the two SNS views show. readRawFile and concatAll are byte helpers that share no
 * state with the screen.
 */
package com.example.ali;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.util.BgZoom;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

/**
 * All screen state lives in the view and player fields below, and onCreate fills them before any
 * listener can fire.
 */
public class SceneSelection6Activity extends BaseSlideActivity {

	/**
	 * btn_shop and btn_share are bound to the ids btn_friend and btn_honer, so the field names and
	 * layout ids differ.
	 */
	private Button btn_role, btn_shop, btn_share, btn_setting;
	private ImageView imageView_map, imageView_top_scene;
	private TextView textView_roleLevel, textView_roleName, textView_roleProperty;
	private ImageView view_playground, view_magicHouse, view_library, view_aliHome, view_playground_1, view_magicHouse_1,
			view_library_1, view_aliHome_1, view_aliSNS_1;
	/**
	 * These four hotspots are plain Views, unlike the ImageView hotspots above, so they are found
	 * without a cast.
	 */
	private View view_aliSNS, view_kitchen, view_gameRoom, view_theater;
	private boolean isPaused = false;
	private boolean isPlaying = false;

	private MediaPlayer mp;
	/**
	 * mp_bgm and mp250 are created in onCreate and released in onDestroy.
	 */
	MediaPlayer mp_bgm, mp250;
	private RelativeLayout relativeLayout_gamelist;
	private View btn_game_dds, btn_game_dy, btn_game_jjb, btn_game_znm;
	int free_revive;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView on the lines below, or Android
		// throws because content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sceneselection_6);
		if (mp_bgm == null) {
			// The volume is 0.2 on both channels, and the music starts before the layout is sized,
			// so it is already playing when onResume starts it again.
			mp_bgm = MediaPlayer.create(this, R.raw.bgm_map);
			mp_bgm.setVolume(0.2f, 0.2f);
			mp_bgm.start();
		}
		if (mp250 == null) {
			mp250 = MediaPlayer.create(this, R.raw.sound_250);
		}

		// loop the background music
		mp_bgm.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
			}
		});

		btn_role = (Button) findViewById(R.id.btn_role);
		textView_roleLevel = (TextView) findViewById(R.id.textView_roleLevel);
		textView_roleName = (TextView) findViewById(R.id.textView_roleName);
		textView_roleProperty = (TextView) findViewById(R.id.textView_roleProperty);
		imageView_map = (ImageView) findViewById(R.id.imageView_map);
		imageView_top_scene = (ImageView) findViewById(R.id.imageView_top_scene);
		// The header pieces start hidden but are still sized below, so making one visible later
		// shows it in place.
		imageView_top_scene.setVisibility(View.INVISIBLE);
		textView_roleName.setVisibility(View.INVISIBLE);
		textView_roleProperty.setVisibility(View.INVISIBLE);
		imageView_map.setVisibility(View.INVISIBLE);
		btn_shop = (Button) findViewById(R.id.btn_friend);
		btn_shop.setVisibility(View.INVISIBLE);
		btn_share = (Button) findViewById(R.id.btn_honer);
		btn_share.setVisibility(View.INVISIBLE);
		btn_setting = (Button) findViewById(R.id.btn_setting);
		btn_setting.setVisibility(View.INVISIBLE);
		view_aliSNS = findViewById(R.id.view_aliSNS);
		view_gameRoom = findViewById(R.id.view_gameRoom);
		view_theater = findViewById(R.id.view_theater);
		view_playground = (ImageView) findViewById(R.id.view_playground);
		view_kitchen = findViewById(R.id.view_kitchen);
		view_magicHouse = (ImageView) findViewById(R.id.view_magicHouse);
		view_library = (ImageView) findViewById(R.id.view_library);
		view_aliHome = (ImageView) findViewById(R.id.view_aliHome);
		view_playground_1 = (ImageView) findViewById(R.id.view_playground_1);
		view_magicHouse_1 = (ImageView) findViewById(R.id.view_magicHouse_1);
		view_library_1 = (ImageView) findViewById(R.id.view_library_1);
		view_aliHome_1 = (ImageView) findViewById(R.id.view_aliHome_1);
		view_aliSNS_1 = (ImageView) findViewById(R.id.view_aliSNS_1);
		relativeLayout_gamelist = (RelativeLayout) findViewById(R.id.relativeLayout_bg_gamelist);
		btn_game_dds = findViewById(R.id.btn_game_dds);
		btn_game_dy = findViewById(R.id.btn_game_dy);
		// btn_game_dy is hidden because btn_game_jjb is given exactly the same position further
		// down.
		btn_game_dy.setVisibility(View.INVISIBLE);
		btn_game_jjb = findViewById(R.id.btn_game_jjb);
		btn_game_znm = findViewById(R.id.btn_game_znm);

		relativeLayout_gamelist.setVisibility(View.INVISIBLE);

		SharedPreferences sp = getSharedPreferences("Ali", MODE_PRIVATE);
		// The role number defaults to 1, and only 2, 3, 4 and 6 have an image. Any other value,
		// the default 1 included, falls to the default branch, which sets the role button and
		// level to GONE so they take no space.
		switch (sp.getInt("RoleName", 1)) {
		case 2:
			btn_role.setBackgroundResource(R.drawable.ali_2);
			textView_roleName.setText("ali_2");
			// The level text joins the role's string, the stored RoleLevel (0 when absent) and the
			// level suffix string.
			textView_roleLevel.setText(getString(R.string.haha) + sp.getInt("RoleLevel", 0)
					+ getString(R.string.level));
			break;
		case 3:
			btn_role.setBackgroundResource(R.drawable.ali_3);
			textView_roleName.setText("ali_3");
			textView_roleLevel.setText(getString(R.string.guaiguai) + sp.getInt("RoleLevel", 0)
					+ getString(R.string.level));
			break;
		case 4:
			btn_role.setBackgroundResource(R.drawable.ali_4);
			textView_roleName.setText("ali_4");
			textView_roleLevel.setText(getString(R.string.dudu) + sp.getInt("RoleLevel", 0)
					+ getString(R.string.level));
			break;
		case 6:
			btn_role.setBackgroundResource(R.drawable.ali_6);
			textView_roleName.setText("ali_6");
			textView_roleLevel.setText(getString(R.string.huhu) + sp.getInt("RoleLevel", 0)
					+ getString(R.string.level));
			break;
		default:
			btn_role.setVisibility(View.GONE);
			textView_roleLevel.setVisibility(View.GONE);
			break;
		}

		WindowManager wm = this.getWindowManager();

		RelativeLayout.LayoutParams lp_role = (LayoutParams) btn_role.getLayoutParams();
		// Multiplying before dividing keeps precision: a 1920 px tall display gives 5760 / 41 =
		// 140 px, and the width copies it to make a square.
		lp_role.height = (wm.getDefaultDisplay().getHeight()) * 3 / 41;
		lp_role.width = lp_role.height;
		btn_role.setLayoutParams(lp_role);

		RelativeLayout.LayoutParams lp_roleName = (LayoutParams) textView_roleName.getLayoutParams();
		// On a 1080 px wide display this gives a top margin of 67 px and a left margin of 270 px.
		lp_roleName.topMargin = wm.getDefaultDisplay().getWidth() * 1 / 16;
		lp_roleName.leftMargin = wm.getDefaultDisplay().getWidth() * 1 / 4;
		textView_roleName.setLayoutParams(lp_roleName);

		RelativeLayout.LayoutParams lp_roleProperty = (LayoutParams) textView_roleProperty.getLayoutParams();
		// The property text sits below the role name and uses the same left margin, so the two
		// left-align.
		lp_roleProperty.addRule(RelativeLayout.BELOW, R.id.textView_roleName);
		lp_roleProperty.leftMargin = wm.getDefaultDisplay().getWidth() * 1 / 4;
		textView_roleProperty.setLayoutParams(lp_roleProperty);

		RelativeLayout.LayoutParams lp_map = (LayoutParams) imageView_map.getLayoutParams();
		lp_map.width = wm.getDefaultDisplay().getWidth();
		// The map keeps a 960:1273 ratio at full width, so 1080 wide gives 1432 high. The top
		// margin centres it vertically: 960 − 716 = 244 on a 1920 px display, and it turns
		// negative when the map is taller than the display.
		lp_map.height = lp_map.width * 1273 / 960;
		lp_map.topMargin = wm.getDefaultDisplay().getHeight() * 1 / 2 - lp_map.height / 2;
		imageView_map.setLayoutParams(lp_map);

		RelativeLayout.LayoutParams lp_top_scene = (LayoutParams) imageView_top_scene.getLayoutParams();
		lp_top_scene.width = wm.getDefaultDisplay().getWidth();
		// The top strip keeps a 1080:165 ratio at full width, so a 1080 px display gives a 165 px
		// strip.
		lp_top_scene.height = lp_top_scene.width * 165 / 1080;
		lp_top_scene.topMargin = 0;
		imageView_top_scene.setLayoutParams(lp_top_scene);

		RelativeLayout.LayoutParams lp_shop = (LayoutParams) btn_shop.getLayoutParams();
		// The three top buttons share a width of 2/23 of the display (1080 gives 93) and a top
		// margin of 4.5/42 of its height (1920 gives 205). Each takes its height from its own
		// ratio, for example 93 × 87 / 89 = 90.
		lp_shop.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
		lp_shop.height = lp_shop.width * 87 / 89;
		// The 4.5 makes this sum floating point, and the cast truncates it.
		lp_shop.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42);
		// The left margins are 16/25, 19/25 and 22/25 of the width (691, 820 and 950 on 1080), so
		// the buttons sit 3/25 of the width apart.
		lp_shop.leftMargin = wm.getDefaultDisplay().getWidth() * 16 / 25;
		btn_shop.setLayoutParams(lp_shop);

		RelativeLayout.LayoutParams lp_share = (LayoutParams) btn_share.getLayoutParams();
		lp_share.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
		lp_share.height = lp_share.width * 85 / 89;
		lp_share.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42);
		lp_share.leftMargin = wm.getDefaultDisplay().getWidth() * 19 / 25;
		btn_share.setLayoutParams(lp_share);

		RelativeLayout.LayoutParams lp_setting = (LayoutParams) btn_setting.getLayoutParams();
		lp_setting.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
		lp_setting.height = lp_setting.width * 87 / 92;
		lp_setting.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42);
		lp_setting.leftMargin = wm.getDefaultDisplay().getWidth() * 22 / 25;
		btn_setting.setLayoutParams(lp_setting);

		int h = wm.getDefaultDisplay().getHeight();
		int w = wm.getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams lp_aliSNS = (LayoutParams) view_aliSNS.getLayoutParams();
		// Each hotspot's params pass through BgZoom.iconZoom and then marginZoom or
		// marginZoomRight before being set back. aliSNS, playground and library and their labels
		// use the Right variant, and magicHouse and aliHome use the plain one.
		BgZoom.iconZoom(this, lp_aliSNS, 120, 500);
		BgZoom.marginZoomRight(this, lp_aliSNS, 110, 300);
		view_aliSNS.setLayoutParams(lp_aliSNS);
		RelativeLayout.LayoutParams lp_playground = (LayoutParams) view_playground.getLayoutParams();
		BgZoom.iconZoom(this, lp_playground, 230, 342);
		BgZoom.marginZoomRight(this, lp_playground, 416, 697);
		view_playground.setLayoutParams(lp_playground);
		RelativeLayout.LayoutParams lp_magicHouse = (LayoutParams) view_magicHouse.getLayoutParams();
		BgZoom.iconZoom(this, lp_magicHouse, 355, 394);
		BgZoom.marginZoom(this, lp_magicHouse, 202, 938);
		view_magicHouse.setLayoutParams(lp_magicHouse);
		RelativeLayout.LayoutParams lp_library = (LayoutParams) view_library.getLayoutParams();
		BgZoom.iconZoom(this, lp_library, 309, 269);
		BgZoom.marginZoomRight(this, lp_library, 28, 783);
		view_library.setLayoutParams(lp_library);
		RelativeLayout.LayoutParams lp_aliHome = (LayoutParams) view_aliHome.getLayoutParams();
		BgZoom.iconZoom(this, lp_aliHome, 264, 404);
		BgZoom.marginZoom(this, lp_aliHome, 0, 1000);
		view_aliHome.setLayoutParams(lp_aliHome);

		// The _1 views get their own, smaller number pairs through the same two BgZoom steps.
		RelativeLayout.LayoutParams lp_playground_1 = (LayoutParams) view_playground_1.getLayoutParams();
		BgZoom.iconZoom(this, lp_playground_1, 140, 46);
		BgZoom.marginZoomRight(this, lp_playground_1, 335, 824);
		view_playground_1.setLayoutParams(lp_playground_1);
		RelativeLayout.LayoutParams lp_magicHouse_1 = (LayoutParams) view_magicHouse_1.getLayoutParams();
		BgZoom.iconZoom(this, lp_magicHouse_1, 141, 48);
		BgZoom.marginZoom(this, lp_magicHouse_1, 377, 1036);
		view_magicHouse_1.setLayoutParams(lp_magicHouse_1);
		RelativeLayout.LayoutParams lp_library_1 = (LayoutParams) view_library_1.getLayoutParams();
		BgZoom.iconZoom(this, lp_library_1, 139, 46);
		BgZoom.marginZoomRight(this, lp_library_1, 27, 821);
		view_library_1.setLayoutParams(lp_library_1);
		RelativeLayout.LayoutParams lp_aliHome_1 = (LayoutParams) view_aliHome_1.getLayoutParams();
		BgZoom.iconZoom(this, lp_aliHome_1, 188, 48);
		BgZoom.marginZoom(this, lp_aliHome_1, 114, 1042);
		view_aliHome_1.setLayoutParams(lp_aliHome_1);
		RelativeLayout.LayoutParams lp_aliSNS_1 = (LayoutParams) view_aliSNS_1.getLayoutParams();
		BgZoom.iconZoom(this, lp_aliSNS_1, 188, 48);
		BgZoom.marginZoomRight(this, lp_aliSNS_1, 200, 310);
		view_aliSNS_1.setLayoutParams(lp_aliSNS_1);

		RelativeLayout.LayoutParams lp_gameRoom_dds = (LayoutParams) btn_game_dds.getLayoutParams();
		// The cast happens after dividing by the double 7.5, so 1080 gives a 144 px square button.
		// Its top is 3/13.2 of the height, which gives 436 on 1920.
		lp_gameRoom_dds.width = (int) (wm.getDefaultDisplay().getWidth() * 1 / 7.5);
		lp_gameRoom_dds.height = lp_gameRoom_dds.width;
		lp_gameRoom_dds.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 3 / 13.2);
		// The centre minus one and a half widths: 540 − 144 − 72 = 324, so dds ends 72 px left of
		// the centre.
		lp_gameRoom_dds.leftMargin = wm.getDefaultDisplay().getWidth() / 2 - lp_gameRoom_dds.width
				- lp_gameRoom_dds.width / 2;
		btn_game_dds.setLayoutParams(lp_gameRoom_dds);

		RelativeLayout.LayoutParams lp_gameRoom_dy = (LayoutParams) btn_game_dy.getLayoutParams();
		lp_gameRoom_dy.width = (int) (wm.getDefaultDisplay().getWidth() * 1 / 7.5);
		lp_gameRoom_dy.height = lp_gameRoom_dy.width;
		lp_gameRoom_dy.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 3 / 13.2);
		// Half a width right of the centre (540 + 72 = 612) mirrors dds, leaving a 144 px gap
		// around the middle.
		lp_gameRoom_dy.leftMargin = wm.getDefaultDisplay().getWidth() / 2 + lp_gameRoom_dy.width / 2;
		btn_game_dy.setLayoutParams(lp_gameRoom_dy);

		RelativeLayout.LayoutParams lp_gameRoom_jjb = (LayoutParams) btn_game_jjb.getLayoutParams();
		lp_gameRoom_jjb.width = (int) (wm.getDefaultDisplay().getWidth() * 1 / 7.5);
		lp_gameRoom_jjb.height = lp_gameRoom_jjb.width;
		lp_gameRoom_jjb.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 3 / 13.2);
		// These values match btn_game_dy's, so jjb takes the slot that dy would hold.
		lp_gameRoom_jjb.leftMargin = wm.getDefaultDisplay().getWidth() / 2 + lp_gameRoom_jjb.width / 2;
		btn_game_jjb.setLayoutParams(lp_gameRoom_jjb);

		RelativeLayout.LayoutParams lp_gameRoom_znm = (LayoutParams) btn_game_znm.getLayoutParams();
		lp_gameRoom_znm.width = (int) (wm.getDefaultDisplay().getWidth() * 1 / 7.5);
		lp_gameRoom_znm.height = lp_gameRoom_znm.width;
		// znm sits in a second row at 5.5/13.2 of the height (about 800 on 1920), in the same
		// column as dds.
		lp_gameRoom_znm.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 5.5 / 13.2);
		lp_gameRoom_znm.leftMargin = wm.getDefaultDisplay().getWidth() / 2 - lp_gameRoom_znm.width
				- lp_gameRoom_znm.width / 2;
		btn_game_znm.setLayoutParams(lp_gameRoom_znm);

		// This hotspot can be tapped only while isOpenSNS leaves it visible.
		view_aliSNS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneSelection6Activity.this,
						SNSMainActivity.class));
			}
		});

		view_gameRoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The game overlay is opened here, and a tap on the overlay itself closes it
				// again.
				relativeLayout_gamelist.setVisibility(View.VISIBLE);
			}
		});

		view_theater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, TheaterActivity.class);
				startActivity(intent);
			}
		});

		view_playground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, PlaygroundActivity.class);
				startActivity(intent);
			}
		});

		view_kitchen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, KitchenActivity.class);
				startActivity(intent);
			}
		});

		view_magicHouse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneSelection6Activity.this,
						MagicHouseActivity.class));
			}
		});

		view_library.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, LibraryActivity.class);
				startActivity(intent);
			}
		});

		view_aliHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, AliHomeActivity.class);
				startActivity(intent);
			}
		});

		// The playground, library and aliHome labels open the same screens as their main hotspots.
		view_playground_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, PlaygroundActivity.class);
				startActivity(intent);
			}
		});

		view_library_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, LibraryActivity.class);
				startActivity(intent);
			}
		});

		view_aliHome_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneSelection6Activity.this, AliHomeActivity.class);
				startActivity(intent);
			}
		});

		// The shop, share and setting buttons are hidden in onCreate, so these centred long toasts
		// appear only if something makes the buttons visible.
		btn_shop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_wait), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_wait),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		btn_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_wait),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		relativeLayout_gamelist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relativeLayout_gamelist.setVisibility(View.INVISIBLE);
			}
		});

		btn_game_dds.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each game button stores its number (dds 1, dy 2, jjb 3, znm 4) under "gameName"
				// in the "Ali" file. commit writes synchronously, so the value is
				// stored before GameWebViewActivity starts.
				Editor editor = getSharedPreferences("Ali", MODE_PRIVATE).edit();
				editor.putInt("gameName", 1);
				editor.commit();
				// The intent carries no extras, so the chosen game reaches GameWebViewActivity
				// only through the "gameName" preference.
				Intent intent = new Intent(getApplicationContext(), GameWebViewActivity.class);
				startActivity(intent);
			}
		});

		btn_game_dy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getSharedPreferences("Ali", MODE_PRIVATE).edit();
				// dy's number is 2, and its button is invisible from onCreate onward.
				editor.putInt("gameName", 2);
				editor.commit();
				Intent intent = new Intent(getApplicationContext(), GameWebViewActivity.class);
				startActivity(intent);
			}
		});

		btn_game_jjb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getSharedPreferences("Ali", MODE_PRIVATE).edit();
				// jjb's number is 3.
				editor.putInt("gameName", 3);
				editor.commit();
				Intent intent = new Intent(getApplicationContext(), GameWebViewActivity.class);
				startActivity(intent);
			}
		});

		btn_game_znm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getSharedPreferences("Ali", MODE_PRIVATE).edit();
				// znm's number is 4.
				editor.putInt("gameName", 4);
				editor.commit();
				Intent intent = new Intent(getApplicationContext(), GameWebViewActivity.class);
				startActivity(intent);
			}
		});

		// This runs last, after both SNS views are bound, because its callbacks change their
		// visibility.
		isOpenSNS();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mp_bgm != null) {
			// Because onPause rewinds to 0, returning to this screen restarts the music from the
			// beginning.
			mp_bgm.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mp_bgm != null) {
			mp_bgm.pause();
			// Pausing and then seeking to 0 means the music resumes from the start rather than
			// from where it stopped.
			mp_bgm.seekTo(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The music and the 250 sound end with the screen.
		if (mp_bgm != null) {
			// Each player is released only if it was created.
			mp_bgm.release();
		}
		if (mp250 != null) {
			mp250.release();
		}
	}

	/**
	 * Reads a raw resource into one byte array sized by available() and filled by a single read.
	 * An IOException from available() leaves buffer null, so null is returned. One thrown during
	 * read() returns the allocated array as far as it was filled.
	 */
	byte[] readRawFile(int File_name) {
		byte[] buffer = null;
		Resources r = getResources();
		InputStream is = null;
		try {
			is = r.openRawResource(File_name);
			buffer = new byte[is.available()];
			is.read(buffer);
		} catch (IOException e) {
			// Both failures are logged under "tag", and the stream is closed in finally whether or
			// not reading succeeded.
			Log.e("tag", "write file", e);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				Log.e("tag", "close file", e);
			}
		}
		return buffer;
	}

	/**
	 * Joins first and then each array in rest, in order, into a new array. For lengths 3, 2 and 4
	 * the total is 9, and the copies land at offsets 0, 3 and 5. With no rest arrays it returns a
	 * copy of first, and a null array throws NullPointerException.
	 */
	public static byte[] concatAll(byte[] first, byte[]... rest) {
		int totalLength = first.length;
		for (byte[] array : rest) {
			totalLength += array.length;
		}
		byte[] result = new byte[totalLength];
		System.arraycopy(first, 0, result, 0, first.length);
		int offset = first.length;
		for (byte[] array : rest) {
			// offset advances by each array's length, so every copy starts where the previous one
			// ended.
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	/**
	 * Shows the SNS entrance only when the server answers "true".
	 */
	private void isOpenSNS() {
		// Until a callback runs, both SNS views keep the visibility set in the layout.
		OkHttpUtils.get().url("http://www.toyhost.example/open.txt").build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed request hides both SNS views, the same as a negative answer.
				view_aliSNS.setVisibility(View.GONE);
				view_aliSNS_1.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(String response, int id) {
				if (TextUtils.isEmpty(response)) {
					view_aliSNS.setVisibility(View.GONE);
					view_aliSNS_1.setVisibility(View.GONE);
				} else {
					// The match is exact and case-sensitive, so "TRUE" or "true" followed by a
					// newline hides the views.
					if (response.equals("true")) {
						view_aliSNS.setVisibility(View.VISIBLE);
						view_aliSNS_1.setVisibility(View.VISIBLE);
					} else {
						view_aliSNS.setVisibility(View.GONE);
						view_aliSNS_1.setVisibility(View.GONE);
					}
				}
			}
		});
	}
}
