/*
 * A full-screen library screen whose onCreate loads five raw tone clips into static buffers, then
 * sizes the header, three corner buttons and the reading panel from the screen size. The read
 * button picks a random number from 191 to 220, shows drawable "view_jt" plus that number on the
 * panel, and passes the number and both views to PlayUtils.rawSound. The static helpers turn a
 * command number into a tone sequence from the buffers filled in onCreate, which stay null until
 * onCreate has run. Wait_for_playing_stop restarts the mp player and releases it when playback
 * ends or fails.
 */
package com.example.ali;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;
import com.example.ali.util.BgZoom;
import com.example.ali.util.PlayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LibraryActivity extends BaseSlideActivity{
	private ImageView imageView_top_library;
	private Button btn_shop, btn_share, btn_setting, btn_read;
	private ImageView imageView_reading;
	private TextView textView_reading;


	/**
	 * The tone buffers are static, so every instance and the static helpers share them, and each
	 * onCreate overwrites them.
	 */
	private static byte[] Command_Num1_data_buffer;
	private static byte[] Command_Num2_data_buffer;
	private static byte[] Command_Num3_data_buffer;
	private static byte[] Command_Num4_data_buffer;
	private static byte[] Command_Null_data_buffer = null;
	private static byte[] Total_data_buffer = null;


	private MediaPlayer mp;
	private boolean isPaused = false;
	/**
	 * Becomes true after mp starts in Wait_for_playing_stop, and false when the completion or
	 * error listener runs.
	 */
	private boolean isPlaying = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library);

		Command_Null_data_buffer = readRawFile(R.raw.khz0000_sam8k_16bit);
		Command_Num1_data_buffer = readRawFile(R.raw.khz850_sam8k_16bit);
		Command_Num2_data_buffer = readRawFile(R.raw.khz950_sam8k_16bit);
		Command_Num3_data_buffer = readRawFile(R.raw.khz1050_sam8k_16bit);
		Command_Num4_data_buffer = readRawFile(R.raw.khz1150_sam8k_16bit);
		// This shows only a toast and onCreate goes on, so a null buffer stays in place for the
		// tone helpers.
		if((Command_Null_data_buffer == null) || (Command_Num1_data_buffer == null) || (Command_Num2_data_buffer == null) || (Command_Num3_data_buffer == null)|| (Command_Num4_data_buffer == null)){
			Toast.makeText(this, "音频指令文件缺失，软件不完整，请重新安装软件！！！", Toast.LENGTH_SHORT).show();
		}


		imageView_top_library = (ImageView)findViewById(R.id.imageView_top_library);
		// The header, the corner buttons and the reading panel start hidden, which leaves btn_read
		// as the only visible control at first.
		imageView_top_library.setVisibility(View.INVISIBLE);

		btn_shop = (Button)findViewById(R.id.btn_friend_library);
		btn_share = (Button)findViewById(R.id.btn_honer_library);
		btn_setting = (Button)findViewById(R.id.btn_setting_library);
		imageView_reading = (ImageView)findViewById(R.id.imageView_reading);
		textView_reading = (TextView)findViewById(R.id.imageView_readingText);
		btn_shop.setVisibility(View.INVISIBLE);
		btn_share.setVisibility(View.INVISIBLE);
		btn_setting.setVisibility(View.INVISIBLE);
		imageView_reading.setVisibility(View.INVISIBLE);
		textView_reading.setVisibility(View.INVISIBLE);

		btn_read = (Button)findViewById(R.id.btn_read);

		WindowManager wm = this.getWindowManager();



		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView_top_library.getLayoutParams();
		lp.width = wm.getDefaultDisplay().getWidth();
		// This keeps a 1080:165 ratio, so a width of 1080 gives a height of 165 and a width of 720
		// gives 110.
		lp.height = lp.width * 165 / 1080;
		lp.topMargin = 0;
		imageView_top_library.setLayoutParams(lp);


		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)btn_shop.getLayoutParams();
		// Integer math multiplies before it divides. At 1080x1920 the width is 93, the height is
		// 93*87/89 = 90 and the top margin is 205; the left margins of the three buttons are 691,
		// 820 and 950.
		lp1.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
		lp1.height = lp1.width * 87 / 89;
		lp1.topMargin = (int) ((wm.getDefaultDisplay().getHeight() * 4.5) / 42);
		lp1.leftMargin = wm.getDefaultDisplay().getWidth() * 16 / 25;
		btn_shop.setLayoutParams(lp1);


		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)btn_share.getLayoutParams();
		lp2.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
		lp2.height = lp2.width * 85 / 89;
		lp2.topMargin = (int) ((wm.getDefaultDisplay().getHeight() * 4.5) / 42);
		lp2.leftMargin = wm.getDefaultDisplay().getWidth() * 19 / 25;
		btn_share.setLayoutParams(lp2);


		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)btn_setting.getLayoutParams();
		lp3.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
		lp3.height = lp3.width * 87 / 92;
		lp3.topMargin = (int) ((wm.getDefaultDisplay().getHeight() * 4.5) / 42);
		lp3.leftMargin = wm.getDefaultDisplay().getWidth() * 22 / 25;
		btn_setting.setLayoutParams(lp3);


		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)btn_read.getLayoutParams();
		BgZoom.iconZoom(this, lp4, 189, 246);
		BgZoom.marginBottom(this, lp4, 100);
		
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)imageView_reading.getLayoutParams();
		BgZoom.iconZoom(this, lp5, 877, 742);
		imageView_reading.setLayoutParams(lp5);
		
		btn_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences("Ali", Context.MODE_PRIVATE);
				int role_level = preferences.getInt("RoleLevel",1);	
				
				
				// nextInt(220) gives 0..219 and t%30 maps that to 0..29, so a draw of 45 becomes
				// 206. Because 220 is not a multiple of 30, remainders 0..9 come up eight times
				// each and remainders 10..29 seven times each.
				int min = 191;
				int max = 220;
				int number = 1, t;  
				Random random = new Random();  
				t = random.nextInt(max);  
				number = t%30 + min;  //191~~220
				imageView_reading.setVisibility(View.VISIBLE);
				Context ctx=LibraryActivity.this.getBaseContext();  
				int resid;  
				// getIdentifier returns 0 when no drawable of that name exists, and
				// setBackgroundResource(0) clears the background.
				resid = getResources().getIdentifier("view_jt" + number, "drawable", ctx.getPackageName());
				imageView_reading.setBackgroundResource(resid);
				
				PlayUtils.rawSound(LibraryActivity.this, String.valueOf(number),imageView_reading,btn_read);
				
			}
		});

		imageView_reading.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A tap on the panel runs the read handler again, so it draws a new random number.
				btn_read.performClick();
			}
		});


		btn_shop.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each corner button only shows a centred long toast with its label.
				Toast toast = Toast.makeText(getApplicationContext(), "好友", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		btn_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), "奖牌", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

		btn_setting.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), "设置", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}
	
	/**
	 * After stop, MediaPlayer must be prepared again before it can start. Any exception is caught
	 * and printed, including mp being null when prepare is reached or mp having been released, and
	 * in that case nothing plays.
	 */
	public void Wait_for_playing_stop() {
		try {
			if (this.mp!=null){
				mp.stop();
			}
			mp.prepare();
			mp.start(); 
			this.isPlaying = true;
			
			//以下代码是设置在播放结束后做某件事情
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					try {
						// This releases the mp field and not the mediaPlayer argument, so mp keeps
						// pointing at a released player.
						mp.release();
						isPlaying = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					try {
						mp.release();
						isPlaying = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false makes MediaPlayer call the completion listener as well, so
					// release runs a second time inside that listener's own try block.
					return false;
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * The buffer is sized from available() and filled by a single read whose count is ignored. On
	 * an IOException the method logs it and returns the buffer as it stands, which is null if
	 * available() failed. The stream is closed in finally either way.
	 */
	byte[] readRawFile(int File_name)
	{
		byte[] buffer = null;
		InputStream is = getResources().openRawResource(File_name);
		try {
			buffer = new byte[is.available()];
			is.read(buffer);
		} catch (IOException e) {
			Log.e ("tag", "write file" , e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e ("tag", "close file" , e);
			}
		}
		return buffer;
	}

	/**
	 * The first pass adds up the lengths and the second copies each array at a running offset.
	 * Lengths 3, 2 and 4 give a result of 9, with copies starting at 0, 3 and 5. A null first
	 * array or a null element in rest throws NullPointerException.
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
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	public static byte[] Get_Command_Num_Audio(int Command_Num)
	{
		byte[] result = null;
		byte[] Bit0_data_buf;
		byte[] Bit1_data_buf;
		byte[] Bit2_data_buf;
		byte[] Bit3_data_buf;

		int Bit0;
		int Bit1;
		int Bit2;
		int Bit3;
		int temp;


		// A number below 1 is only logged, and the method returns null.
		if(Command_Num < 1)
		{
			Log.i("tag", "输入序号错误，最小1！！！");

		}
		else
		{
			// split (Command_Num - 1) into four base-4 digits, each mapped to tone 1..4
			temp = (Command_Num - 1);
			// Bit0 is the most significant digit. Inputs 1..256 give distinct digit sets, and 256
			// gives 4,4,4,4. At 257 Bit0 becomes 5, its buffer is null, and concatAll throws.
			Bit0 = temp / 64 + 1;
			temp = temp % 64;
			Bit1 = temp / 16 + 1;
			temp = temp % 16;
			Bit2 = temp / 4 + 1;
			Bit3 = temp % 4 + 1;

			Bit0_data_buf = Num_To_Audio_Command_NumBit(Bit0);
			Bit1_data_buf = Num_To_Audio_Command_NumBit(Bit1);
			Bit2_data_buf = Num_To_Audio_Command_NumBit(Bit2);
			Bit3_data_buf = Num_To_Audio_Command_NumBit(Bit3);

			// Tone order is Bit0, gap, Bit1, gap, Bit2, gap, Bit3. For example, 100 gives temp 99 and
			// digits 2,3,1,4, so the tones are 2, null, 3, null, 1, null, 4.
			result = concatAll(Bit0_data_buf, Command_Null_data_buffer, Bit1_data_buf, Command_Null_data_buffer, Bit2_data_buf, Command_Null_data_buffer, Bit3_data_buf);
		}

		return result;
	}


	/**
	 * Values 1 to 4 return the matching shared static buffer itself, and any other value returns
	 * null.
	 */
	public  static byte[] Num_To_Audio_Command_NumBit(int Command_NumBit)
	{
		byte[] Bit_data_buf = null;
		switch(Command_NumBit)
		{
			case 1: {
				Bit_data_buf = Command_Num1_data_buffer;
				break;
			}
			case 2: {
				Bit_data_buf = Command_Num2_data_buffer;
				break;
			}
			case 3: {
				Bit_data_buf = Command_Num3_data_buffer;
				break;
			}
			case 4: {
				Bit_data_buf = Command_Num4_data_buffer;
				break;
			}
			default:  Bit_data_buf = null;break;
		}

		return Bit_data_buf;
	}


	/**
	 * This adds nothing to the superclass, and the static buffers keep their contents after the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
