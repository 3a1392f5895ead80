/*
 * Builds a full-screen playground screen that scales its views to the display, wires three buttons
 * to sound playback and a share button to a panel of three share targets. Only the Weibo target
 * does anything: it sets up the Weibo SDK, sends a text and webpage message, and gets the outcome
 * back through onNewIntent and the WbShareCallback methods. onCreate also loads five raw audio
 * resources into static buffers. The static helpers then use those buffers to turn a command
 * number into four audio digits, with a silent buffer between them. onCreate must therefore run
 * before any caller asks for command audio.
 */
package com.example.ali;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;
import com.example.ali.util.BgZoom;
import com.example.ali.util.PlayUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.IOException;
import java.io.InputStream;

public class PlaygroundActivity extends BaseSlideActivity implements WbShareCallback {
	/**
	 * All instances and the static helpers share these buffers. They stay null until onCreate
	 * loads them, so Get_Command_Num_Audio returns nothing usable before that.
	 */
	private static  byte[] Command_Null_data_buffer;
	private static  byte[] Command_Num1_data_buffer;
	private static  byte[] Command_Num2_data_buffer;
	private static  byte[] Command_Num3_data_buffer;
	private static  byte[] Command_Num4_data_buffer;
	private static  byte[] Total_data_buffer;
	
	private int lastX;
	private int lastY;
	private int lastL;
	private int lastR;
	private int lastT;
	private int lastB;
	/**
	 * Used only by Wait_for_playing_stop and its listeners, which set isPlaying back to false when
	 * playback ends or fails.
	 */
	private MediaPlayer mp;
	private boolean isPaused = false; 
	private boolean isPlaying = false;
	private View[] playViews;
	private ImageView imageView_top_playground;
	private RelativeLayout layoutBottomBar;

	private Button btn_share, btn_shop;
	private Button btn_setting;
	private Button btn_ferriswheel, btn_merrygoround, btn_rollercoaster;
	private View view_share_weixin;
	private View view_share_QQ, view_share_weibo;
	/**
	 * Stays null until the Weibo share view is first clicked, and each click replaces it.
	 * onNewIntent relies on this field to route the share result.
	 */
	WbShareHandler shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this and the
		// fullscreen flag come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playground);

		Command_Null_data_buffer = readRawFile(R.raw.khz0000_sam8k_16bit);
		Command_Num1_data_buffer = readRawFile(R.raw.khz850_sam8k_16bit);
		Command_Num2_data_buffer = readRawFile(R.raw.khz950_sam8k_16bit);
		Command_Num3_data_buffer = readRawFile(R.raw.khz1050_sam8k_16bit);
		Command_Num4_data_buffer = readRawFile(R.raw.khz1150_sam8k_16bit);
		
		// A missing resource only shows a warning; the activity keeps running with the null
		// buffers in place.
		if (Command_Null_data_buffer == null || Command_Num1_data_buffer == null 
				|| Command_Num2_data_buffer == null || Command_Num3_data_buffer == null 
				|| Command_Num4_data_buffer == null)
		{
			Toast.makeText(this, "音频指令文件缺失，软件不完整，请重新安装软件！！！", Toast.LENGTH_SHORT).show();
		}
		
		imageView_top_playground = (ImageView) findViewById(R.id.imageView_top_playground);
		// The top bar and the three top buttons are laid out below but start hidden.
		imageView_top_playground.setVisibility(View.INVISIBLE);
		// Button
		btn_shop = (Button) findViewById(R.id.btn_friend_playground);
		btn_share = (Button) findViewById(R.id.btn_honer_playground);
		view_share_weixin = findViewById(R.id.view_share_weixin);
		view_share_QQ = findViewById(R.id.view_share_QQ);
		view_share_weibo = findViewById(R.id.view_share_weibo);
		btn_setting = (Button) findViewById(R.id.btn_setting_playground);

		btn_shop.setVisibility(View.INVISIBLE);
		btn_share.setVisibility(View.INVISIBLE);
		btn_setting.setVisibility(View.INVISIBLE);

		layoutBottomBar = (RelativeLayout) findViewById(R.id.layoutBottomBar);
		btn_ferriswheel = (Button) findViewById(R.id.btn_ferriswheel);
		btn_merrygoround = (Button) findViewById(R.id.btn_merrygoround);
		btn_rollercoaster = (Button) findViewById(R.id.btn_rollercoaster);

		// 缩放
		WindowManager wm = this.getWindowManager();
		//topBar
		RelativeLayout.LayoutParams layoutParams_top_bar = (RelativeLayout.LayoutParams) imageView_top_playground
				.getLayoutParams();

		// Integer arithmetic keeps the bar's aspect ratio: a 1080-pixel-wide display gives a
		// height of 1080 * 165 / 1080 = 165.
		layoutParams_top_bar.width = wm.getDefaultDisplay().getWidth();
		layoutParams_top_bar.height = (int) (layoutParams_top_bar.width * 165 / 1080);
		layoutParams_top_bar.topMargin = 0;

		imageView_top_playground.setLayoutParams(layoutParams_top_bar);

				
		RelativeLayout.LayoutParams layoutParams_button_friend = (RelativeLayout.LayoutParams) btn_shop
				.getLayoutParams();

		// Sizes come from display fractions, for example on 1080x1920: width 2160 / 23 = 93,
		// height 93 * 87 / 89 = 90, top 1920 * 4.5 / 42.0 = 205.7, cast to 205, left 1080 * 16 /
		// 25 = 691.
		layoutParams_button_friend.width = (int) (wm.getDefaultDisplay()
				.getWidth() * 2 / 23);
		layoutParams_button_friend.height = (int) (layoutParams_button_friend.width * 87 / 89);
		layoutParams_button_friend.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42.0);
		layoutParams_button_friend.leftMargin = (int) (wm.getDefaultDisplay().getWidth() * 16 / 25);

		btn_shop.setLayoutParams(layoutParams_button_friend);
		// 荣誉
		RelativeLayout.LayoutParams layoutParams_button_honer = (RelativeLayout.LayoutParams) btn_share
				.getLayoutParams();

		layoutParams_button_honer.width = (int) (wm.getDefaultDisplay()
				.getWidth() * 2 / 23);
		layoutParams_button_honer.height = (int) (layoutParams_button_honer.width * 85 / 89);
		layoutParams_button_honer.topMargin = (int) (wm.getDefaultDisplay()
				.getHeight() * 4.5 / 42.0);
		layoutParams_button_honer.leftMargin = (int) (wm.getDefaultDisplay()
				.getWidth() * 19 / 25);

		btn_share.setLayoutParams(layoutParams_button_honer);

		// 分享weixin

		RelativeLayout.LayoutParams layoutParams_button_weixin = (RelativeLayout.LayoutParams) view_share_weixin
				.getLayoutParams();

		layoutParams_button_weixin.width = (int) (wm.getDefaultDisplay()
				.getWidth() * 2 / 23);
		layoutParams_button_weixin.height = (int) (layoutParams_button_weixin.width * 85 / 89);
		// The three share views share the share button's column (19/25 of the width) and step down
		// by 2/42 of the display height each: 6.5, 8.5 and 10.5.
		layoutParams_button_weixin.topMargin = (int) (wm.getDefaultDisplay()
				.getHeight() * 6.5 / 42.0);
		layoutParams_button_weixin.leftMargin = (int) (wm.getDefaultDisplay()
				.getWidth() * 19 / 25);

		view_share_weixin.setLayoutParams(layoutParams_button_weixin);

		// 分享QQ
		RelativeLayout.LayoutParams layoutParams_button_QQ = (RelativeLayout.LayoutParams) view_share_QQ
				.getLayoutParams();

		layoutParams_button_QQ.width = (int) (wm.getDefaultDisplay().getWidth() * 2 / 23);
		layoutParams_button_QQ.height = (int) (layoutParams_button_QQ.width * 85 / 89);
		layoutParams_button_QQ.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 8.5 / 42.0);
		layoutParams_button_QQ.leftMargin = (int) (wm.getDefaultDisplay().getWidth() * 19 / 25);

		view_share_QQ.setLayoutParams(layoutParams_button_QQ);
		// weibo
		RelativeLayout.LayoutParams layoutParams_button_weibo = (RelativeLayout.LayoutParams) view_share_weibo
				.getLayoutParams();
		layoutParams_button_weibo.width = (int) (wm.getDefaultDisplay().getWidth() * 2 / 23);
		layoutParams_button_weibo.height = (int) (layoutParams_button_weibo.width * 85 / 89);
		layoutParams_button_weibo.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 10.5 / 42.0);
		layoutParams_button_weibo.leftMargin = (int) (wm.getDefaultDisplay().getWidth() * 19 / 25);
		view_share_weibo.setLayoutParams(layoutParams_button_weibo);
		
		
		RelativeLayout.LayoutParams layoutParams_button_setting = (RelativeLayout.LayoutParams) btn_setting
				.getLayoutParams();
		layoutParams_button_setting.width = (int) (wm.getDefaultDisplay()
				.getWidth() * 2 / 23);
		// The settings button uses an 87/92 height ratio where the others use 87/89 or 85/89, so
		// its height differs slightly.
		layoutParams_button_setting.height = (int) (layoutParams_button_setting.width * 87 / 92);
		layoutParams_button_setting.topMargin = (int) (wm.getDefaultDisplay()
				.getHeight() * 4.5 / 42.0);
		layoutParams_button_setting.leftMargin = (int) (wm.getDefaultDisplay()
				.getWidth() * 22 / 25);

		btn_setting.setLayoutParams(layoutParams_button_setting);

		// bottom
		RelativeLayout.LayoutParams layoutParams_layout_bottom_bar = (RelativeLayout.LayoutParams) layoutBottomBar
				.getLayoutParams();
		BgZoom.marginBottom(this, layoutParams_layout_bottom_bar, 100);
		RelativeLayout.LayoutParams layoutParams_btn_ferriswheel = (RelativeLayout.LayoutParams) btn_ferriswheel
				.getLayoutParams();
		BgZoom.iconZoom(this, layoutParams_btn_ferriswheel, 189, 246);
		RelativeLayout.LayoutParams layoutParams_btn_merrygoround = (RelativeLayout.LayoutParams) btn_merrygoround
				.getLayoutParams();
		BgZoom.iconZoom(this, layoutParams_btn_merrygoround, 191, 244);
		RelativeLayout.LayoutParams layoutParams_btn_rollercoaster = (RelativeLayout.LayoutParams) btn_rollercoaster
				.getLayoutParams();
		BgZoom.iconZoom(this, layoutParams_btn_rollercoaster, 190, 246);
		
		// All three play buttons go into one array, and each click passes the whole array to
		// PlayUtils.rawSound.
		playViews = new View[] {btn_ferriswheel,btn_merrygoround, btn_rollercoaster};
		
		btn_ferriswheel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each play button passes its own fixed string to the same PlayUtils.rawSound
				// call.
				PlayUtils.rawSound(PlaygroundActivity.this, "59", playViews);
			}
		});
		btn_merrygoround.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayUtils.rawSound(PlaygroundActivity.this, "58", playViews);
			}
		});
		btn_rollercoaster.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayUtils.rawSound(PlaygroundActivity.this, "129", playViews);
			}
		});
		btn_shop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), "好友",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		});
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The WeChat view's visibility is the toggle state. All three share views are
				// shown or hidden together, and the share button switches background and height to
				// match.
				if (view_share_weixin.getVisibility() == View.VISIBLE)
				{
					view_share_weixin.setVisibility(View.INVISIBLE);
					view_share_QQ.setVisibility(View.INVISIBLE);
					view_share_weibo.setVisibility(View.INVISIBLE);

					WindowManager wm = PlaygroundActivity.this.getWindowManager();
					btn_share.setBackgroundResource(R.drawable.btn_share); 
					
					RelativeLayout.LayoutParams layoutParams_button_honer = (RelativeLayout.LayoutParams) btn_share
							.getLayoutParams();

					layoutParams_button_honer.width = (int) (wm.getDefaultDisplay()
							.getWidth() * 2 / 23);
					layoutParams_button_honer.height = (int) (layoutParams_button_honer.width * 85 / 89);
					layoutParams_button_honer.topMargin = (int) (wm.getDefaultDisplay()
							.getHeight() * 4.5 / 42.0);
					layoutParams_button_honer.leftMargin = (int) (wm.getDefaultDisplay()
							.getWidth() * 19 / 25);

					btn_share.setLayoutParams(layoutParams_button_honer);
				}
				else
				{
					view_share_weixin.setVisibility(View.VISIBLE);
					view_share_QQ.setVisibility(View.VISIBLE);
					view_share_weibo.setVisibility(View.VISIBLE);
					
					WindowManager wm = PlaygroundActivity.this.getWindowManager();
					btn_share.setBackgroundResource(R.drawable.btn_share_w); 
					
					RelativeLayout.LayoutParams layoutParams_button_honer = (RelativeLayout.LayoutParams) btn_share
							.getLayoutParams();

					layoutParams_button_honer.width = (int) (wm.getDefaultDisplay()
							.getWidth() * 2 / 23);
					// Expanded, the share button grows taller with the same width: on a 1080-wide
					// display, 93 * 371 / 89 = 387 pixels, against 88 when collapsed.
					layoutParams_button_honer.height = (int) (layoutParams_button_honer.width * 371/89);
					layoutParams_button_honer.topMargin = (int) (wm.getDefaultDisplay()
							.getHeight() * 4.5 / 42.0);
					layoutParams_button_honer.leftMargin = (int) (wm.getDefaultDisplay()
							.getWidth() * 19 / 25);

					btn_share.setLayoutParams(layoutParams_button_honer);
				}
				
			}
		});
		
		view_share_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		view_share_QQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		view_share_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The SDK is installed and a new handler registered on every click, not once in
				// onCreate.
				WbSdk.install(getApplicationContext(),new AuthInfo(getApplicationContext(), 
						"YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html",
						"email,direct_messages_read,direct_messages_write,"
				                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				                + "follow_app_official_microblog,invitation_write"));
				
				// Kept in the field so onNewIntent can hand the returned intent to this handler.
				shareHandler = new WbShareHandler(PlaygroundActivity.this);
			    shareHandler.registerApp();
				
			    
			    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();   //初始化微博的分享消息
				TextObject textObject = new TextObject();
			    textObject.text = "aaaaa";
			    weiboMessage.textObject = textObject;

			    WebpageObject mediaObject = new WebpageObject();
			    mediaObject.title = "bbbbb";

			    weiboMessage.mediaObject = mediaObject;
				
			    // The SDK reports the result later through onNewIntent, which calls one of the
			    // three onWbShare methods below.
			    shareHandler.shareMessage(weiboMessage, false);
				
			}
		});
		
		btn_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), "设置",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Stops mp if it exists, then prepares and starts it again and marks isPlaying. The listeners
	 * release the player when it completes or fails. Any exception is printed and swallowed, so
	 * callers get no failure signal.
	 */
	public void Wait_for_playing_stop() {

		try {
			// 退出前是否在播放
			if (mp != null) {
				mp.stop();
			}
			// 准备并播放
			mp.prepare();
			mp.start();
			isPlaying = true;
			// Listeners are attached after start(), so they apply only to this playback.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer arg0) {
					try {
						mp.release();
						isPlaying = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					try {
						mp.release();
						isPlaying = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false reports the error as unhandled, so MediaPlayer also calls
					// the completion listener.
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Reads a whole raw resource into a new array sized by available(). An IOException is logged,
	 * not thrown, so the caller may get null or a partly filled array and must check it.
	 */
	byte[] readRawFile(int File_name) {
		Resources r = this.getResources();
		InputStream is = null;
		byte[] data_buffer = null;
		try {
			is = r.openRawResource(File_name);
			data_buffer = new byte[is.available()];
			is.read(data_buffer);
		} catch (IOException e) {
			Log.e("tag", "write file", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("tag", "close file", e);
				}
			}
		}
		return data_buffer;
	}

	/**
	 * Joins the arrays in order into one new array. For lengths 3, 2 and 4 the result has 9 bytes,
	 * and the pieces start at offsets 0, 3 and 5. A null argument throws NullPointerException.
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

	/**
	 * Encodes Command_Num as four base-4 digits. Each digit is shifted to the range 1 to 4 and
	 * mapped to one of the four digit buffers. Numbers below 1 only log a message and return null.
	 * Valid input is 1 to 256: 257 gives a first digit of 5, which maps to null.
	 */
	public static byte[] Get_Command_Num_Audio(int Command_Num) {
		byte[] data_buffer_r = null;
		int Bit0, Bit1, Bit2, Bit3;
		byte[] Bit0_data_buf, Bit1_data_buf, Bit2_data_buf, Bit3_data_buf;
		if (Command_Num < 1) {
			Log.i("tag", "输入序号错误，最小1！！！");
		} else {
			Command_Num--; // 进行减一，得到从0开始的实际序号
			// Example: 100 becomes 99, so Bit0 = 99 / 64 + 1 = 2, leaving 35. Then Bit1 = 35 / 16
			// + 1 = 3, leaving 3, Bit2 = 3 / 4 + 1 = 1 and Bit3 = 3 % 4 + 1 = 4, giving digits 2,
			// 3, 1, 4.
			Bit0 = Command_Num / 64 + 1;
			Command_Num = Command_Num % 64;
			Bit1 = Command_Num / 16 + 1;
			Command_Num = Command_Num % 16;
			Bit2 = Command_Num / 4 + 1;
			Bit3 = Command_Num % 4 + 1;
			Bit0_data_buf = Num_To_Audio_Command_NumBit(Bit0);
			Bit1_data_buf = Num_To_Audio_Command_NumBit(Bit1);
			Bit2_data_buf = Num_To_Audio_Command_NumBit(Bit2);
			Bit3_data_buf = Num_To_Audio_Command_NumBit(Bit3);
			// The silent buffer follows each of the first three digits. Any null piece makes
			// concatAll throw NullPointerException.
			data_buffer_r = concatAll(Bit0_data_buf,
					Command_Null_data_buffer, Bit1_data_buf,
					Command_Null_data_buffer, Bit2_data_buf, Command_Null_data_buffer, Bit3_data_buf);
		}
		return data_buffer_r;
	}

	/**
	 * Returns the shared static buffer itself, not a copy. Any value outside 1 to 4, or a buffer
	 * that was never loaded, gives null.
	 */
	public static byte[] Num_To_Audio_Command_NumBit(int Num) {
		byte[] data_buffer_r = null;
		switch (Num) {
		case 1:
			data_buffer_r = Command_Num1_data_buffer;
			break;
		case 2:
			data_buffer_r = Command_Num2_data_buffer;
			break;
		case 3:
			data_buffer_r = Command_Num3_data_buffer;
			break;
		case 4:
			data_buffer_r = Command_Num4_data_buffer;
			break;
		default:
			break;
		}
		return data_buffer_r;
	}

	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;

	public static final String KEY_SHARE_TYPE = "key_share_type";

	/**
	 * These three callbacks are reached only through shareHandler.doResultIntent in onNewIntent.
	 * Each shows a long toast naming the outcome.
	 */
	@Override
	public void onWbShareSuccess() {
		 Toast.makeText(getApplicationContext(), "success", 
		            Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWbShareFail() {
		 Toast.makeText(getApplicationContext(), "fail", 
		            Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWbShareCancel() {
		 Toast.makeText(getApplicationContext(), "cancel", 
		            Toast.LENGTH_LONG).show();
	}
	
	@Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);
        // 尚未分享过时没有处理器
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, this);  
        }
    }
}
