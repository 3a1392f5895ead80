/*
 * Runs a kitchen screen with a row of nine ingredient tiles that the user toggles on and off, each
 * with a small mark shown while it is selected. The cook view compares the nine selection flags
 * with four fixed ingredient pairs to set food_type, or picks one of two random outcomes, and
 * shows the matching result image. Tapping the result sends a numbered sound command and resets
 * the screen. A command is sent by writing its number as four base-4 digits, each digit a tone
 * clip loaded into static buffers in onCreate, with a silent clip between digits. The bytes are
 * written to an AudioTrack on a single background thread. setViewBackground reads food_type, so
 * the cook handler must set food_type before it loads the result image.
 */
package com.example.ali;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KitchenActivity extends BaseSlideActivity{
	private ImageView imageView_top_kitchen;
	private Button btn_shop,btn_share,btn_setting;
	private Button btn_checkState,btn_clear;
	private Button btn_food;
	private RelativeLayout relativeLayout_bg_cook;
	HorizontalScrollView scrollView_bg_cook;
	/**
	 * Each material view is a tappable tile, and its "_right" view is the small mark drawn over it
	 * while that ingredient is selected.
	 */
	private View view_back,view_startcook,view_finishfood,
				 view_material_beef,view_material_broccoli,view_material_drumstick,
				 view_material_eggs,view_material_flour,view_material_potato,
				 view_material_salt,view_material_sugar,view_material_tomatoes,
				 view_material_beef_right,view_material_broccoli_right,view_material_drumstick_right,
				 view_material_eggs_right,view_material_flour_right,view_material_potato_right,
				 view_material_salt_right,view_material_sugar_right,view_material_tomatoes_right; 
	/**
	 * There is one selection flag per tile. Each click listener changes its flag and the
	 * visibility of that tile's mark together, and the cook handler reads all nine flags at once,
	 * so a flag and its mark must always be changed together.
	 */
	private boolean view_material_beef_state = false;
	private boolean view_material_broccoli_state = false;
	private boolean view_material_drumstick_state = false;
	private boolean view_material_eggs_state = false;
	private boolean view_material_flour_state = false;
	private boolean view_material_potato_state = false;
	private boolean view_material_salt_state = false;
	private boolean view_material_sugar_state = false;
	private boolean view_material_tomatoes_state = false;
	/*食材 0：没有任何食物； 1：牛肉加西兰花； 2：鸡腿肉； 3：蛋炒西红柿； 4：薯条；*5：黑暗物质；*6：随机食物*/
	private int food_type = 0;   
	/**
	 * This is the smallest AudioTrack buffer in bytes for 8000 Hz mono 16-bit PCM, and the track
	 * below uses it as its own buffer size.
	 */
	int bufsize;
	int audioLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Android requires window features to be requested before setContentView, so these two
		// calls must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kitchen);
		
		// At 8000 samples per second and two bytes per 16-bit sample, one second of tone is 16000
		// bytes in the raw buffers loaded below.
		bufsize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Created once for each activity and released only in onDestroy. Every command written by
		// Playing_Command_Voice goes into this one stream.
		audio = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);
		
    	if(audio != null){
    		audio.play();
    	}
		/** 声音指令对应的编号读入缓存 */
		Command_Null_data_buffer = KitchenActivity.this.readRawFile(R.raw.khz0000_sam8k_16bit);
		// The four tone clips stand for digit values 1 to 4 of a command. The buffers are static,
		// so every onCreate reloads them, and all instances share the last loaded copy.
		Command_Num1_data_buffer = KitchenActivity.this.readRawFile(R.raw.khz850_sam8k_16bit);
		Command_Num2_data_buffer = KitchenActivity.this.readRawFile(R.raw.khz950_sam8k_16bit);
		Command_Num3_data_buffer = KitchenActivity.this.readRawFile(R.raw.khz1050_sam8k_16bit);
		Command_Num4_data_buffer = KitchenActivity.this.readRawFile(R.raw.khz1150_sam8k_16bit);
		/** 检测音频指令是否正常 */
		if((Command_Null_data_buffer == null)||(Command_Num1_data_buffer == null)||(Command_Num2_data_buffer == null)||
		   (Command_Num3_data_buffer == null)||(Command_Num4_data_buffer == null))
		{
			// onCreate carries on after this toast. Any buffer that is still null is later passed
			// on by Get_Command_Num_Audio when a command is played.
			Toast.makeText(KitchenActivity.this, "音频指令文件缺失，软件不完整，请重新安装软件！！！", Toast.LENGTH_SHORT).show();
		}
		
		
		
		
		this.imageView_top_kitchen = (ImageView)findViewById(R.id.imageView_top_kitchen);
		// The banner and the three top buttons are hidden here but are still sized and given
		// listeners below.
		this.imageView_top_kitchen.setVisibility(View.INVISIBLE);
		this.btn_shop = (Button)findViewById(R.id.btn_friend_kitchen);
		this.btn_share = (Button)findViewById(R.id.btn_honer_kitchen);
		this.btn_setting = (Button)findViewById(R.id.btn_setting_kitchen);
		this.btn_shop .setVisibility(View.INVISIBLE);
		this.btn_share.setVisibility(View.INVISIBLE);
		this.btn_setting.setVisibility(View.INVISIBLE);
		this.btn_checkState = (Button)findViewById(R.id.btn_checkState);
		this.btn_clear = (Button)findViewById(R.id.btn_clear);
		
		this.btn_food = (Button)findViewById(R.id.btn_food);
		this.relativeLayout_bg_cook = (RelativeLayout)findViewById(R.id.relativeLayout_bg_cook);
		this.scrollView_bg_cook =  (HorizontalScrollView)findViewById(R.id.scrollView_bg_cook);
		this.view_back = findViewById(R.id.view_back);
		this.view_startcook = findViewById(R.id.view_startcook);
		this.view_finishfood=findViewById(R.id.view_finishfood);
		this.view_material_beef = findViewById(R.id.view_material_beef);
		this.view_material_broccoli = findViewById(R.id.view_material_broccoli);
		this.view_material_drumstick = findViewById(R.id.view_material_drumstick);
		this.view_material_eggs = findViewById(R.id.view_material_eggs);
		this.view_material_flour = findViewById(R.id.view_material_flour);
		this.view_material_potato = findViewById(R.id.view_material_potato);
		this.view_material_salt = findViewById(R.id.view_material_salt);
		this.view_material_sugar = findViewById(R.id.view_material_sugar);
		this.view_material_tomatoes = findViewById(R.id.view_material_tomatoes);
		this.view_material_beef_right = findViewById(R.id.view_material_beef_right);
		this.view_material_broccoli_right = findViewById(R.id.view_material_broccoli_right);
		this.view_material_drumstick_right = findViewById(R.id.view_material_drumstick_right);
		this.view_material_eggs_right = findViewById(R.id.view_material_eggs_right);
		this.view_material_flour_right = findViewById(R.id.view_material_flour_right);
		this.view_material_potato_right = findViewById(R.id.view_material_potato_right);
		this.view_material_salt_right = findViewById(R.id.view_material_salt_right);
		this.view_material_sugar_right = findViewById(R.id.view_material_sugar_right);
		this.view_material_tomatoes_right = findViewById(R.id.view_material_tomatoes_right);
		
		// The cooking panel starts hidden and is shown by btn_checkState. Only the nine tiles get
		// their images now, because the result image depends on food_type, which is chosen at cook
		// time.
		this.relativeLayout_bg_cook.setVisibility(View.INVISIBLE);
		this.view_finishfood.setVisibility(View.INVISIBLE);
		this.view_material_beef_right.setVisibility(View.INVISIBLE);
		this.view_material_broccoli_right.setVisibility(View.INVISIBLE);
		this.view_material_drumstick_right.setVisibility(View.INVISIBLE);
		this.view_material_eggs_right.setVisibility(View.INVISIBLE);
		this.view_material_flour_right.setVisibility(View.INVISIBLE);
		this.view_material_potato_right.setVisibility(View.INVISIBLE);
		this.view_material_salt_right.setVisibility(View.INVISIBLE);
		this.view_material_sugar_right.setVisibility(View.INVISIBLE);
		this.view_material_tomatoes_right.setVisibility(View.INVISIBLE);
		setViewBackground(view_material_beef);
		setViewBackground(view_material_broccoli);
		setViewBackground(view_material_drumstick);
		setViewBackground(view_material_eggs);
		setViewBackground(view_material_flour);
		setViewBackground(view_material_potato);
		setViewBackground(view_material_salt);
		setViewBackground(view_material_sugar);
		setViewBackground(view_material_tomatoes);
		
		
		// Every size below is a fraction of the default display's pixel width or height at
		// creation, and integer division truncates each step. On a 1080-pixel-wide display the
		// banner is 1080 by 1080*165/1080 = 165 pixels.
		WindowManager wm = this.getWindowManager();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView_top_kitchen.getLayoutParams();
		lp.width = wm.getDefaultDisplay().getWidth();
		lp.height = (lp.width*165)/1080;
		lp.topMargin = 0;
		this.imageView_top_kitchen.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)btn_shop.getLayoutParams();
		// Each top button is 2/23 of the display width, with its height from a fixed ratio. On a
		// 1080-wide display that is 2160/23 = 93 wide and 93*87/89 = 90 high.
		lp1.width = (wm.getDefaultDisplay().getWidth()*2)/23;
		lp1.height = (lp1.width*87)/89;
		// The top margin is computed as a double and truncated: a 1920-high display gives
		// 1920*4.5/42 = 205.7, so 205.
		lp1.topMargin = (int) (wm.getDefaultDisplay().getHeight()*4.5/42.0);
		// Left margins of 16/25, 19/25 and 22/25 of the width place the three buttons side by
		// side, at 691, 820 and 950 pixels on a 1080-wide display.
		lp1.leftMargin = (wm.getDefaultDisplay().getWidth()*16)/25;
		this.btn_shop.setLayoutParams(lp1);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)btn_share.getLayoutParams();
		lp2.width = (wm.getDefaultDisplay().getWidth()*2)/23;
		lp2.height = (lp2.width*85)/89;	
		lp2.topMargin = (int) (wm.getDefaultDisplay().getHeight()*4.5/42.0);
		lp2.leftMargin = (wm.getDefaultDisplay().getWidth()*19)/25;
		this.btn_share.setLayoutParams(lp2);
		
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)btn_setting.getLayoutParams();
		lp3.width = (wm.getDefaultDisplay().getWidth()*2)/23;
		lp3.height = (lp3.width*87)/92;	
		lp3.topMargin = (int) (wm.getDefaultDisplay().getHeight()*4.5/42.0);
		lp3.leftMargin = (wm.getDefaultDisplay().getWidth()*22)/25;
		this.btn_setting.setLayoutParams(lp3);
		
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)btn_checkState.getLayoutParams();
		// Both bottom buttons are 1/7 of the width and 236/180 as tall, so 154 by 201 on a
		// 1080-wide display. Their top margin is 10.5/13 of the height, 1550 on a 1920-high
		// display.
		lp4.width = wm.getDefaultDisplay().getWidth()/7;
		lp4.height = (lp4.width*236)/180;
		lp4.topMargin = (int) (wm.getDefaultDisplay().getHeight()*10.5/13.0);
		// The left margin is a quarter of the width minus half the button height: 270 - 100 = 170
		// on a 1080-wide display. btn_clear below uses three quarters instead, giving 810 - 100 =
		// 710.
		lp4.leftMargin = (wm.getDefaultDisplay().getWidth()*1)/4 - (lp4.height)/2;
		this.btn_checkState.setLayoutParams(lp4);
		
		
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)btn_clear.getLayoutParams();
		lp5.width = wm.getDefaultDisplay().getWidth()/7;
		lp5.height = (lp5.width*236)/180;
		lp5.topMargin = (int) (wm.getDefaultDisplay().getHeight()*10.5/13.0);
		lp5.leftMargin = (wm.getDefaultDisplay().getWidth()*3)/4 - (lp5.height)/2;
		this.btn_clear.setLayoutParams(lp5);
		
		RelativeLayout.LayoutParams lpfood= (RelativeLayout.LayoutParams)btn_food.getLayoutParams();
		
		lpfood.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The food button takes half the display height and a 1000:563 width ratio, so a 1920-high
		// display gives 960 by 960*1000/563 = 1705.
		lpfood.height = wm.getDefaultDisplay().getHeight()*1/2;
		lpfood.width = lpfood.height*1000/563;
		this.btn_food.setLayoutParams(lpfood);
		this.btn_food.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams lpbg= (RelativeLayout.LayoutParams)scrollView_bg_cook.getLayoutParams();
		lpbg.height = wm.getDefaultDisplay().getHeight();
		// The scroll area is 11/13 of the width and sits after a 1/13 left margin. That left strip
		// is exactly as wide as view_back, which is sized next.
		lpbg.width = wm.getDefaultDisplay().getWidth()*11/13;
		lpbg.topMargin = 0;
		lpbg.leftMargin = wm.getDefaultDisplay().getWidth()*1/13;
		this.scrollView_bg_cook.setLayoutParams(lpbg);
		
		RelativeLayout.LayoutParams lpback= (RelativeLayout.LayoutParams)view_back.getLayoutParams();
		lpback.width = wm.getDefaultDisplay().getWidth()*1/13;
		// view_back is a square 1/13 of the width, with both margins half its side: 83 pixels with
		// 41-pixel margins on a 1080-wide display.
		lpback.height = lpback.width;
		lpback.topMargin = lpback.width/2;
		lpback.leftMargin = lpback.topMargin;
		this.view_back.setLayoutParams(lpback);
		
		RelativeLayout.LayoutParams lpstart= (RelativeLayout.LayoutParams)view_startcook.getLayoutParams();
		// The start view and the result view get the same centred square, 6/13 of the width, which
		// is 498 pixels on a 1080-wide display.
		lpstart.width = wm.getDefaultDisplay().getWidth()*6/13;
		lpstart.height = lpstart.width;
		lpstart.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.view_startcook.setLayoutParams(lpstart);

		RelativeLayout.LayoutParams lpfinish= (RelativeLayout.LayoutParams)view_finishfood.getLayoutParams();
		lpfinish.width = wm.getDefaultDisplay().getWidth()*6/13;
		lpfinish.height = lpfinish.width;
		lpfinish.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.view_finishfood.setLayoutParams(lpfinish);
		
		RelativeLayout.LayoutParams lpbeef= (RelativeLayout.LayoutParams)view_material_beef.getLayoutParams();
		// Tiles are squares 3/13 of the width at left margins 0, 3/13, 6/13 and so on up to 24/13,
		// so the nine tiles form one row 27/13 of the width long, wider than the display. All of
		// them sit 9/13 of the height down, which is 1329 on a 1920-high display.
		lpbeef.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpbeef.height = lpbeef.width;
		lpbeef.leftMargin = 0;
		lpbeef.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_beef.setLayoutParams(lpbeef);
		
		RelativeLayout.LayoutParams lpbeefright= (RelativeLayout.LayoutParams)view_material_beef_right.getLayoutParams();
		lpbeefright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpbeefright.height = lpbeefright.width;
		// Each mark is 1/13 of the width and is centred on its tile: tile left, plus half the tile
		// width, minus half the mark width. On a 1080-wide display a tile is 249 wide, so the beef
		// mark sits at 124 - 41 = 83 and the broccoli mark at 249 + 124 - 41 = 332.
		lpbeefright.leftMargin = wm.getDefaultDisplay().getWidth()*3/13/2 - lpbeefright.width/2;
		lpbeefright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_beef_right.setLayoutParams(lpbeefright);
		
		
		
		RelativeLayout.LayoutParams lpbroccoli= (RelativeLayout.LayoutParams)view_material_broccoli.getLayoutParams();
		lpbroccoli.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpbroccoli.height = lpbroccoli.width;
		lpbroccoli.leftMargin = wm.getDefaultDisplay().getWidth()*3/13;
		lpbroccoli.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_broccoli.setLayoutParams(lpbroccoli);
		
		RelativeLayout.LayoutParams lpbroccoliright= (RelativeLayout.LayoutParams)view_material_broccoli_right.getLayoutParams();
		lpbroccoliright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpbroccoliright.height = lpbroccoliright.width;
		lpbroccoliright.leftMargin = wm.getDefaultDisplay().getWidth()*3/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lpbroccoliright.width/2;
		lpbroccoliright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_broccoli_right.setLayoutParams(lpbroccoliright);
		
		RelativeLayout.LayoutParams lpdrumstick= (RelativeLayout.LayoutParams)view_material_drumstick.getLayoutParams();
		lpdrumstick.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpdrumstick.height = lpdrumstick.width;
		lpdrumstick.leftMargin = wm.getDefaultDisplay().getWidth()*6/13;
		lpdrumstick.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_drumstick.setLayoutParams(lpdrumstick);
		
		RelativeLayout.LayoutParams lpdrumstickright= (RelativeLayout.LayoutParams)view_material_drumstick_right.getLayoutParams();
		lpdrumstickright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpdrumstickright.height = lpdrumstickright.width;
		lpdrumstickright.leftMargin = wm.getDefaultDisplay().getWidth()*6/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lpdrumstickright.width/2;
		lpdrumstickright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_drumstick_right.setLayoutParams(lpdrumstickright);
		
		RelativeLayout.LayoutParams lpeggs= (RelativeLayout.LayoutParams)view_material_eggs.getLayoutParams();
		lpeggs.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpeggs.height = lpeggs.width;
		lpeggs.leftMargin = wm.getDefaultDisplay().getWidth()*9/13;
		lpeggs.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_eggs.setLayoutParams(lpeggs);

		RelativeLayout.LayoutParams lpeggsright= (RelativeLayout.LayoutParams)view_material_eggs_right.getLayoutParams();
		lpeggsright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpeggsright.height = lpeggsright.width;
		lpeggsright.leftMargin = wm.getDefaultDisplay().getWidth()*9/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lpeggsright.width/2;
		lpeggsright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_eggs_right.setLayoutParams(lpeggsright);
		
		RelativeLayout.LayoutParams lpflour= (RelativeLayout.LayoutParams)view_material_flour.getLayoutParams();
		lpflour.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpflour.height = lpflour.width;
		lpflour.leftMargin = wm.getDefaultDisplay().getWidth()*12/13;
		lpflour.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_flour.setLayoutParams(lpflour);
		
		RelativeLayout.LayoutParams lpflourright= (RelativeLayout.LayoutParams)view_material_flour_right.getLayoutParams();
		lpflourright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpflourright.height = lpflourright.width;
		lpflourright.leftMargin = wm.getDefaultDisplay().getWidth()*12/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lpflourright.width/2;
		lpflourright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_flour_right.setLayoutParams(lpflourright);
		
		RelativeLayout.LayoutParams lppotato= (RelativeLayout.LayoutParams)view_material_potato.getLayoutParams();
		lppotato.width = wm.getDefaultDisplay().getWidth()*3/13;
		lppotato.height = lppotato.width;
		lppotato.leftMargin = wm.getDefaultDisplay().getWidth()*15/13;
		lppotato.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_potato.setLayoutParams(lppotato);
		
		RelativeLayout.LayoutParams lppotatoright= (RelativeLayout.LayoutParams)view_material_potato_right.getLayoutParams();
		lppotatoright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lppotatoright.height = lppotatoright.width;
		lppotatoright.leftMargin = wm.getDefaultDisplay().getWidth()*15/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lppotatoright.width/2;
		lppotatoright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_potato_right.setLayoutParams(lppotatoright);
		
		RelativeLayout.LayoutParams lpsalt= (RelativeLayout.LayoutParams)view_material_salt.getLayoutParams();
		lpsalt.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpsalt.height = lpsalt.width;
		lpsalt.leftMargin = wm.getDefaultDisplay().getWidth()*18/13;
		lpsalt.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_salt.setLayoutParams(lpsalt);
		
		RelativeLayout.LayoutParams lpsaltright= (RelativeLayout.LayoutParams)view_material_salt_right.getLayoutParams();
		lpsaltright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpsaltright.height = lpsaltright.width;
		lpsaltright.leftMargin = wm.getDefaultDisplay().getWidth()*18/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lpsaltright.width/2;
		lpsaltright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_salt_right.setLayoutParams(lpsaltright);
		
		RelativeLayout.LayoutParams lpsugar= (RelativeLayout.LayoutParams)view_material_sugar.getLayoutParams();
		lpsugar.width = wm.getDefaultDisplay().getWidth()*3/13;
		lpsugar.height = lpsugar.width;
		lpsugar.leftMargin = wm.getDefaultDisplay().getWidth()*21/13;
		lpsugar.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_sugar.setLayoutParams(lpsugar);
		
		RelativeLayout.LayoutParams lpsugarright= (RelativeLayout.LayoutParams)view_material_sugar_right.getLayoutParams();
		lpsugarright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lpsugarright.height = lpsugarright.width;
		lpsugarright.leftMargin = wm.getDefaultDisplay().getWidth()*21/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lpsugarright.width/2;
		lpsugarright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_sugar_right.setLayoutParams(lpsugarright);
		
		RelativeLayout.LayoutParams lptomatoes= (RelativeLayout.LayoutParams)view_material_tomatoes.getLayoutParams();
		lptomatoes.width = wm.getDefaultDisplay().getWidth()*3/13;
		lptomatoes.height = lptomatoes.width;
		lptomatoes.leftMargin = wm.getDefaultDisplay().getWidth()*24/13;
		lptomatoes.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_tomatoes.setLayoutParams(lptomatoes);
		
		RelativeLayout.LayoutParams lptomatoesright= (RelativeLayout.LayoutParams)view_material_tomatoes_right.getLayoutParams();
		lptomatoesright.width = wm.getDefaultDisplay().getWidth()*1/13;
		lptomatoesright.height = lptomatoesright.width;
		lptomatoesright.leftMargin = wm.getDefaultDisplay().getWidth()*24/13 + wm.getDefaultDisplay().getWidth()*3/13/2 - lptomatoesright.width/2;
		lptomatoesright.topMargin = wm.getDefaultDisplay().getHeight()*9/13;
		this.view_material_tomatoes_right.setLayoutParams(lptomatoesright);
		

		this.btn_checkState.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Showing the panel changes no selection state. view_back is what clears the flags
				// and marks on the way out.
				KitchenActivity.this.relativeLayout_bg_cook.setVisibility(View.VISIBLE);
			}
		});
		
		this.btn_clear.setOnClickListener(new OnClickListener(){
			public void onClick(View v){

		        // Stores game number 5 under "gameName" in the private "Ali" preferences before
		        // opening GameWebViewActivity. commit writes synchronously, so the value is saved
		        // before startActivity runs.
		        SharedPreferences sp = getSharedPreferences("Ali",Context.MODE_PRIVATE);
		        SharedPreferences.Editor editor = sp.edit(); // 修改配置文件 
				editor.putInt("gameName", 5);
				editor.commit(); // 这一行一定要写，不然不能保存
				
				Intent intent = new Intent(getApplicationContext(), GameWebViewActivity.class);
				
				startActivity(intent);
			}
		});
		
		
		this.btn_food.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// The food button only hides itself when tapped.
				btn_food.setVisibility(View.INVISIBLE);
			}
		});
		
		
		this.btn_shop.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Each of the three top buttons only shows a long toast with its label in the
				// centre of the screen.
				Toast toast = Toast.makeText(getApplicationContext(), "好友", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		
		
		this.btn_share.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Toast toast = Toast.makeText(getApplicationContext(), "奖牌", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		
		
		this.btn_setting.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Toast toast = Toast.makeText(getApplicationContext(), "设置", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		
		// A tap flips this tile's flag and its mark together. The eight tile listeners below
		// follow the same pattern for their own tile.
		this.view_material_beef.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_beef_state == true)
				{
					view_material_beef_right.setVisibility(View.INVISIBLE);
					view_material_beef_state = false;
				}else
				{
					view_material_beef_right.setVisibility(View.VISIBLE);
					view_material_beef_state = true;
				}

			}
		});
		
		this.view_material_broccoli.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_broccoli_state == true)
				{
					view_material_broccoli_right.setVisibility(View.INVISIBLE);
					view_material_broccoli_state = false;
				}else
				{
					view_material_broccoli_right.setVisibility(View.VISIBLE);
					view_material_broccoli_state = true;
				}
			}
		});
		
		this.view_material_drumstick.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_drumstick_state == true)
				{
					view_material_drumstick_right.setVisibility(View.INVISIBLE);
					view_material_drumstick_state = false;
				}else
				{
					view_material_drumstick_right.setVisibility(View.VISIBLE);
					view_material_drumstick_state = true;
				}
			}
		});
		this.view_material_eggs.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_eggs_state == true)
				{
					view_material_eggs_right.setVisibility(View.INVISIBLE);
					view_material_eggs_state = false;
				}else
				{
					view_material_eggs_right.setVisibility(View.VISIBLE);
					view_material_eggs_state = true;
				}
			}
		});
		
		this.view_material_flour.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_flour_state == true)
				{
					view_material_flour_right.setVisibility(View.INVISIBLE);
					view_material_flour_state = false;
				}else
				{
					view_material_flour_right.setVisibility(View.VISIBLE);
					view_material_flour_state = true;
				}
			}
		});
		
		this.view_material_potato.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_potato_state == true)
				{
					view_material_potato_right.setVisibility(View.INVISIBLE);
					view_material_potato_state = false;
				}else
				{
					view_material_potato_right.setVisibility(View.VISIBLE);
					view_material_potato_state = true;
				}
			}
		});
		
		this.view_material_salt.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_salt_state == true)
				{
					view_material_salt_right.setVisibility(View.INVISIBLE);
					view_material_salt_state = false;
				}else
				{
					view_material_salt_right.setVisibility(View.VISIBLE);
					view_material_salt_state = true;
				}
			}
		});
		
		this.view_material_sugar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_sugar_state == true)
				{
					view_material_sugar_right.setVisibility(View.INVISIBLE);
					view_material_sugar_state = false;
				}else
				{
					view_material_sugar_right.setVisibility(View.VISIBLE);
					view_material_sugar_state = true;
				}
			}
		});
		
		this.view_material_tomatoes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_tomatoes_state == true)
				{
					view_material_tomatoes_right.setVisibility(View.INVISIBLE);
					view_material_tomatoes_state = false;
				}else
				{
					view_material_tomatoes_right.setVisibility(View.VISIBLE);
					view_material_tomatoes_state = true;
				}
			}
		});
		
		// The chain compares the nine flags against exact sets: beef and broccoli give 1,
		// drumstick and flour give 2, eggs and tomatoes give 3, and potato and salt give 4, each
		// only when every other flag is false. Adding any extra tile, such as salt to beef and
		// broccoli, falls through to the random branch. Sugar belongs to no set, so any selection
		// that includes it always lands there.
		this.view_startcook.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(view_material_beef_state == true && view_material_broccoli_state == true 
						&& view_material_drumstick_state == false && view_material_eggs_state == false
						&& view_material_flour_state == false && view_material_potato_state == false
						&& view_material_salt_state == false && view_material_sugar_state == false
						&& view_material_tomatoes_state == false)
				{
					// food_type must be set before setViewBackground, because that method picks
					// the result image from it.
					food_type = 1;
					setViewBackground(view_finishfood);
					view_finishfood.setVisibility(View.VISIBLE);
				}else if(view_material_beef_state == false && view_material_broccoli_state == false 
						&& view_material_drumstick_state == true && view_material_eggs_state == false
						&& view_material_flour_state == true && view_material_potato_state == false
						&& view_material_salt_state == false && view_material_sugar_state == false
						&& view_material_tomatoes_state == false){
					food_type = 2;
					setViewBackground(view_finishfood);
					view_finishfood.setVisibility(View.VISIBLE);				
				}else if (view_material_beef_state == false && view_material_broccoli_state == false 
						&& view_material_drumstick_state == false && view_material_eggs_state == true
						&& view_material_flour_state == false && view_material_potato_state == false
						&& view_material_salt_state == false && view_material_sugar_state == false
						&& view_material_tomatoes_state == true){	
					food_type = 3;
					setViewBackground(view_finishfood);
					view_finishfood.setVisibility(View.VISIBLE);		
				}else if (view_material_beef_state == false && view_material_broccoli_state == false 
						&& view_material_drumstick_state == false && view_material_eggs_state == false
						&& view_material_flour_state == false && view_material_potato_state == true
						&& view_material_salt_state == true && view_material_sugar_state == false
						&& view_material_tomatoes_state == false){	
					food_type = 4;
					setViewBackground(view_finishfood);
					view_finishfood.setVisibility(View.VISIBLE);				
				}else if (view_material_beef_state == false && view_material_broccoli_state == false 
						&& view_material_drumstick_state == false && view_material_eggs_state == false
						&& view_material_flour_state == false && view_material_potato_state == false
						&& view_material_salt_state == false && view_material_sugar_state == false
						&& view_material_tomatoes_state == false){	
					// With nothing selected, only a toast appears and food_type returns to 0, so
					// the check below leaves the tiles clickable.
					Toast toast = Toast.makeText(getApplicationContext(), "请选择烹饪的食材", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					food_type = 0;
														
				}else{
					Random rand=new Random();
					// nextInt(10) returns 0 to 9. Values 0 to 7 give type 5 and 8 or 9 give type
					// 6, so on average type 5 comes up 8 times in 10.
					int randNum = rand.nextInt(10);
					if(randNum<=7)
					{
						food_type = 5;
					}else
					{
						food_type = 6;
					}
					setViewBackground(view_finishfood);
					view_finishfood.setVisibility(View.VISIBLE);	
				}
				
				// Once a dish is chosen the tiles stop taking taps, so the selection behind
				// food_type cannot change until the result view or view_back makes them clickable
				// again.
				if(food_type != 0){
					KitchenActivity.this.view_material_beef.setClickable(false);
					KitchenActivity.this.view_material_broccoli.setClickable(false);
					KitchenActivity.this.view_material_drumstick.setClickable(false);
					KitchenActivity.this.view_material_eggs.setClickable(false);
					KitchenActivity.this.view_material_flour.setClickable(false);
					KitchenActivity.this.view_material_potato.setClickable(false);
					KitchenActivity.this.view_material_salt.setClickable(false);
					KitchenActivity.this.view_material_sugar.setClickable(false);
					KitchenActivity.this.view_material_tomatoes.setClickable(false);				
				}
			}
		});
		
		this.view_finishfood.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Types 1 to 4 and 6 play command 99, and type 5 plays 104. Command 99 becomes t =
				// 98 with digits 2, 3, 1, 3, while 104 becomes t = 103 with digits 2, 3, 2, 4, so
				// the two differ only in their last two tones.
				if(KitchenActivity.this.food_type > 0 && KitchenActivity.this.food_type != 5 )
				{
					KitchenActivity.this.Playing_Command_Voice(99); 
				}else
				{
					KitchenActivity.this.Playing_Command_Voice(104);				
				}
				
				// After the sound is queued, the screen returns to its starting state: tiles
				// clickable, flags false, and marks and result hidden. food_type keeps its value
				// until the next cook sets it.
				view_material_beef.setClickable(true);
				view_material_broccoli.setClickable(true);
				view_material_drumstick.setClickable(true);
				view_material_eggs.setClickable(true);
				view_material_flour.setClickable(true);
				view_material_potato.setClickable(true);
				view_material_salt.setClickable(true);
				view_material_sugar.setClickable(true);
				view_material_tomatoes.setClickable(true);
				view_material_beef_state = false;
				view_material_broccoli_state = false;
				view_material_drumstick_state = false;
				view_material_eggs_state = false;
				view_material_flour_state = false;
				view_material_potato_state = false;
				view_material_salt_state = false;
				view_material_sugar_state = false;
				view_material_tomatoes_state = false;
				
				view_material_beef_right.setVisibility(View.INVISIBLE);
				view_material_broccoli_right.setVisibility(View.INVISIBLE);
				view_material_drumstick_right.setVisibility(View.INVISIBLE);
				view_material_eggs_right.setVisibility(View.INVISIBLE);
				view_material_flour_right.setVisibility(View.INVISIBLE);
				view_material_potato_right.setVisibility(View.INVISIBLE);
				view_material_salt_right.setVisibility(View.INVISIBLE);
				view_material_sugar_right.setVisibility(View.INVISIBLE);
				view_material_tomatoes_right.setVisibility(View.INVISIBLE);
				view_finishfood.setVisibility(View.INVISIBLE);
			}
		});
		
		this.view_back.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				
				// Leaving the panel clears the same state as tapping the result, so the next
				// btn_checkState shows an empty selection. No sound is played here.
				relativeLayout_bg_cook.setVisibility(View.INVISIBLE);
				view_material_beef_right.setVisibility(View.INVISIBLE);
				view_material_broccoli_right.setVisibility(View.INVISIBLE);
				view_material_drumstick_right.setVisibility(View.INVISIBLE);
				view_material_eggs_right.setVisibility(View.INVISIBLE);
				view_material_flour_right.setVisibility(View.INVISIBLE);
				view_material_potato_right.setVisibility(View.INVISIBLE);
				view_material_salt_right.setVisibility(View.INVISIBLE);
				view_material_sugar_right.setVisibility(View.INVISIBLE);
				view_material_tomatoes_right.setVisibility(View.INVISIBLE);
				view_finishfood.setVisibility(View.INVISIBLE);
				
				view_material_beef_state = false;
				view_material_broccoli_state = false;
				view_material_drumstick_state = false;
				view_material_eggs_state = false;
				view_material_flour_state = false;
				view_material_potato_state = false;
				view_material_salt_state = false;
				view_material_sugar_state = false;
				view_material_tomatoes_state = false;
		
				view_material_beef.setClickable(true);
				view_material_broccoli.setClickable(true);
				view_material_drumstick.setClickable(true);
				view_material_eggs.setClickable(true);
				view_material_flour.setClickable(true);
				view_material_potato.setClickable(true);
				view_material_salt.setClickable(true);
				view_material_sugar.setClickable(true);
				view_material_tomatoes.setClickable(true);
			}
		});
	}

	/**
	 * Chooses a drawable by the view's id and decodes it from the raw resource stream into a new
	 * bitmap on every call. That bitmap then replaces the view's background.
	 */
	private void setViewBackground(View view) 
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
		// and drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		switch(view.getId())
		{

		case R.id.view_material_beef:
			is = this.getResources().openRawResource(R.drawable.material_beef);
			break;
		case R.id.view_material_broccoli:
			is = this.getResources().openRawResource(R.drawable.material_broccoli);
			break;
		case R.id.view_material_drumstick:
			is = this.getResources().openRawResource(R.drawable.material_drumstick);
			break;
		case R.id.view_material_eggs:
			is = this.getResources().openRawResource(R.drawable.material_eggs);
			break;
		case R.id.view_material_flour:
			is = this.getResources().openRawResource(R.drawable.material_flour);
			break;
		case R.id.view_material_potato:
			is = this.getResources().openRawResource(R.drawable.material_potato);
			break;
		case R.id.view_material_salt:
			is = this.getResources().openRawResource(R.drawable.material_salt);
			break;
		case R.id.view_material_sugar:
			is = this.getResources().openRawResource(R.drawable.material_sugar);
			break;
		case R.id.view_material_tomatoes:
			is = this.getResources().openRawResource(R.drawable.material_tomatoes);
			break;
		case R.id.view_finishfood:
			// The result image follows food_type, and the final else covers type 6 and any other
			// value.
			if(food_type == 1)
			{
				is = this.getResources().openRawResource(R.drawable.food_beefwithbroccoli);
			}else if(food_type == 2)
			{
				is = this.getResources().openRawResource(R.drawable.food_chickenloaf);
			}else if(food_type == 3)
			{
				is = this.getResources().openRawResource(R.drawable.food_eggwithtomato);
			}else if(food_type == 4)
			{
				is = this.getResources().openRawResource(R.drawable.food_potato_ring);
			}else if(food_type == 5)
			{
				is = this.getResources().openRawResource(R.drawable.food_blackfood);
			}else 
			{
				is = this.getResources().openRawResource(R.drawable.food_nicefood);
			}
			break;

		}
		Bitmap bm = BitmapFactory.decodeStream(is,null,opt);
		// The stream is closed right after decoding, because the bitmap no longer needs it.
		try {
			if (is != null) is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable bd = new BitmapDrawable(getResources(),bm);
		view.setBackgroundDrawable(bd);
	}
	
	/***************************************************************
	将点击数字播放的函数封装在一个播放函数里，传递参数值是1，2，3，4，5，6等的形式
	1代表要播放int Command_Num值为1的指令音频，2代表要播放int Command_Num值为2的指令音频，依次类推
	****************************************************************/
	 private static byte[] Command_Null_data_buffer = null;
	 /**
	  * These buffers are static, shared by all instances and read by the static encoding methods.
	  * Total_data_buffer holds the most recently encoded command.
	  */
	 private static byte[] Command_Num1_data_buffer = null;
	 private static byte[] Command_Num2_data_buffer = null;
	 private static byte[] Command_Num3_data_buffer = null;
	 private static byte[] Command_Num4_data_buffer = null;
	 private static byte[] Total_data_buffer = null;
	private AudioTrack audio; 
	/** Writes the tones off the main thread, one command after another. */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * mp and isPlaying are used only by Wait_for_playing_stop and the listeners it installs.
     */
    private MediaPlayer mp = null;   
    private boolean isPaused = false;
    private boolean isPlaying = false;
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Tones not yet written go with the screen, and the track is freed.
    	writer.shutdownNow();
    	audio.release();
    }

    /**
     * 播放指定编号的指令音频
     * @param Command 指令编号
     */
    public void Playing_Command_Voice(int Command){
    	// A command number below 1 yields null here, so nothing is queued.
    	Total_data_buffer = Get_Command_Num_Audio(Command);
    	// The writer task captures this local reference, so a later call that points the static
    	// Total_data_buffer at a new array does not change bytes already queued.
    	final byte[] tones = Total_data_buffer;
    	if(tones != null){
    		// The track runs in MODE_STREAM and was started in onCreate, so the bytes play as soon
    		// as they are queued. In stream mode a write blocks until all the bytes are queued, so
    		// it runs on the writer thread.
    		writer.execute(new Runnable() {
    			public void run() {
    				audio.write(tones, 0, tones.length);
    			}
    		});
    	}
    	Log.i("tag", "999999999");
    	// Both log lines only trace the call, and the play state check changes nothing.
    	if(audio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
    		Log.i("tag", "555555555555");
    	}
    }
	
	/************************************************************
	Wait_for_playing_stop
	重新准备并播放 mp，播放结束或出错时释放
	****************************************************************/
    public void Wait_for_playing_stop() 
	{	
		try { 

            // A started MediaPlayer must be stopped before it can be prepared again, so stop comes
            // before prepare, and start only after prepare returns.
            if (mp != null) {
                    mp.stop();   //停止播放
            }

            mp.prepare();    // 准备
            

            mp.start();      //播放

            isPlaying = true;

            // Either listener releases the player and clears isPlaying. A released MediaPlayer
            // cannot be prepared or started again.
            mp.setOnCompletionListener(new OnCompletionListener() {
                    public void onCompletion(MediaPlayer arg0) {
                            try {
                                    mp.release();
                                    isPlaying = false;
                            } catch (Exception e) {
                            	e.printStackTrace();
                            }
                    }
            });
            mp.setOnErrorListener(new OnErrorListener() {
            	 
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                        try {
                                mp.release();
                                isPlaying = false;
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // Returning false marks the error as not handled, so MediaPlayer then also
                        // calls the completion listener.
                        return false;
                }
        });
          } catch (Exception e) { 
        	  // An exception from stop, prepare or start is only printed, and isPlaying is set
        	  // only after start returns.
        	  e.printStackTrace();
          }
	}

    
    
    
    
    /***********************************************************
     * 将原始音频文件读取到缓存块里
    */    
    byte [] readRawFile(int File_name){  
        byte [] buffer = null;
        Resources r = this.getResources();  
        InputStream is = null;  
        try {  
          is = r.openRawResource(File_name);  
          // available() is taken as the whole size of the resource, and one read call copies into
          // the new array. The method returns null only when the exception comes before the array
          // is made.
          buffer = new byte[is.available()];  
          is.read(buffer);  
        }  
        catch(java.io.IOException e) {  
            Log.e("tag", "write file", e);  
        }  
        finally {  
          try { if (is != null) is.close(); }  
          catch(java.io.IOException e2) { Log.e("tag", "close file", e2); }  
        }  
      return buffer;  
    }
    
    
    /**
     * Copies first, then each array in rest, in argument order into one new array. For example,
     * lengths 3, 2 and 4 give 9 bytes, with the second array at offset 3 and the third at offset
     * 5.
     */
    public static byte[] concatAll(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte [] result = new byte[totalLength];
        System.arraycopy(first, 0, result, 0, first.length);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
    
    
	/************************************************************
	Get_Command_Num_Audio
	将指令编号减1后拆成四位四进制数，每位对应一段音频，拼接得到音频流
	 ****************************************************************/
	public static byte[] Get_Command_Num_Audio(int Command_Num)
	{	    
		byte [] result = null;
		// A number below 1 only logs and returns null, which Playing_Command_Voice treats as
		// nothing to play.
		if(Command_Num < 1)	//指令编号错误
		{
			Log.i("tag", "输入序号错误，最小1！！！");
		}else
		{
			int t;
			// Subtracting 1 maps commands 1 to 256 onto t = 0 to 255, the range four base-4 digits
			// can hold, and adding 1 to each digit makes it 1 to 4 to match the four clips.
			// Command 1 gives 1, 1, 1, 1 and 256 gives 4, 4, 4, 4. Above 256, Bit0 passes 4, and
			// Num_To_Audio_Command_NumBit returns null for it.
			t = Command_Num - 1;
			int Bit0, Bit1, Bit2, Bit3;	//对应四级
			// Bit0 is the highest digit, with weight 64, and Bit3 the lowest. Command 99 gives t =
			// 98 = 1*64 + 2*16 + 0*4 + 2, so the digits are 2, 3, 1, 3.
			Bit0 = (t / (4*4*4)) + 1;
			Bit1 = ((t % (4*4*4)) / (4*4)) + 1;
			Bit2 = (((t % (4*4*4)) % (4*4)) / 4) + 1;
			Bit3 = (((t % (4*4*4)) % (4*4)) % 4) + 1;
			
			byte [] Bit0_data_buf = Num_To_Audio_Command_NumBit(Bit0);
			byte [] Bit1_data_buf = Num_To_Audio_Command_NumBit(Bit1);
			byte [] Bit2_data_buf = Num_To_Audio_Command_NumBit(Bit2);
			byte [] Bit3_data_buf = Num_To_Audio_Command_NumBit(Bit3);
			
			// The silent buffer goes after each of the first three digits. All seven pieces must be
			// loaded, because concatAll reads the length of every argument.
			result = concatAll(Bit0_data_buf, Command_Null_data_buffer, Bit1_data_buf, 
					Command_Null_data_buffer, Bit2_data_buf, Command_Null_data_buffer, Bit3_data_buf);
		}
		return result;
	}
	
    /** 
     * 根据传递的数字定位对应的指令音频
     * @param Num 指令数字 1-4
     * @return 对应音频，其他值返回null
     */
    public static byte[]  Num_To_Audio_Command_NumBit(int Num) 
    {
    	byte[]  result = null;
  		// The result is the shared static buffer itself, so callers only read it, as concatAll
  		// does when it copies from it.
  		switch(Num)
  		{
  		case 1:
  			result = Command_Num1_data_buffer;
  			break;
  		case 2:
  			result = Command_Num2_data_buffer;
  			break;
  		case 3:
  			result = Command_Num3_data_buffer;
  			break;
  		case 4:
  			result = Command_Num4_data_buffer;
  			break;
  		default:
  			break;
  		}
    	return result;
    }
}
