/*
 * Sets up a full-screen home screen, loads five raw audio clips into static buffers, and builds
 * command tones from those clips. The top bar and three of the icon buttons are hidden, and every
 * button is sized from the screen's width and height. Get_Command_Num_Audio splits a number into
 * four digits from 1 to 4. Num_To_Audio_Command_NumBit turns each digit into its clip, and
 * concatAll joins the clips with the silent clip between them. The static helpers read buffers
 * that only onCreate fills, so onCreate must run before any tone is built or the lookups yield
 * null.
 */
package com.example.ali;

import android.content.res.Resources;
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

import java.io.IOException;
import java.io.InputStream;

//综合界面

public class AliHomeActivity extends BaseSlideActivity {

	private Button btn_shop,btn_share,btn_setting;	//好友、奖牌、设置
	private Button btn_clothes,btn_music,btn_eat;	//衣服、音乐、吃饭
	private ImageView imageView_top_home;			//顶部栏

	private boolean isPlaying = false;//当前是否在播放录音
	private boolean isPaused = false; //当前是否是暂停状态
	
	// 外部文件指令 16bit  8K采样频率
	private static byte[] Command_Null_data_buffer ;	  //静音指令 khz0000
	/**
	 * The four digit clips are picked by Num_To_Audio_Command_NumBit for digits 1 to 4. They are
	 * static so the static helpers can reach them, and they are reloaded each time onCreate runs.
	 */
	private static byte[] Command_Num1_data_buffer ;	   //指令1 khz850
	private static byte[] Command_Num2_data_buffer ;	   //指令2 khz950
	private static byte[] Command_Num3_data_buffer ;	   //指令3 khz1050
	private static byte[] Command_Num4_data_buffer ;   	//指令4 khz1150
	private static byte[] Total_data_buffer = null;      //指令 总数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so these calls come
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		//去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alihome);
		//注册指令到内存中
		Command_Null_data_buffer = readRawFile(R.raw.khz0000_sam8k_16bit);
		Command_Num1_data_buffer = readRawFile(R.raw.khz850_sam8k_16bit);
		Command_Num2_data_buffer = readRawFile(R.raw.khz950_sam8k_16bit);
		Command_Num3_data_buffer = readRawFile(R.raw.khz1050_sam8k_16bit);
		Command_Num4_data_buffer = readRawFile(R.raw.khz1150_sam8k_16bit);
		// If any clip failed to load, only a short toast is shown; the screen still opens with
		// that buffer left null.
		if((Command_Null_data_buffer == null)||(Command_Num1_data_buffer == null)||
				(Command_Num2_data_buffer == null)||(Command_Num3_data_buffer == null)||
				(Command_Num4_data_buffer == null))
		{
  		Toast.makeText(this, "音频指令文件缺失，软件不完整，请重新安装软件！！！", Toast.LENGTH_SHORT).show();
		}

		imageView_top_home = (ImageView) findViewById(R.id.imageView_top_home);
		// The top bar and these three buttons are hidden, yet they are still sized and given click
		// listeners below.
		imageView_top_home.setVisibility(View.INVISIBLE);
		btn_shop = (Button)findViewById(R.id.btn_friend_home);
		btn_shop.setVisibility(View.INVISIBLE);
		btn_share = (Button)findViewById(R.id.btn_honer_home);
		btn_share.setVisibility(View.INVISIBLE);
		btn_setting = (Button)findViewById(R.id.btn_setting_home);
		btn_setting.setVisibility(View.INVISIBLE);
		btn_clothes = (Button)findViewById(R.id.btn_clothes);
		btn_music = (Button)findViewById(R.id.btn_music);
		btn_eat = (Button)findViewById(R.id.btn_eat);
		
		// 获取手机屏幕宽
		WindowManager wm = this.getWindowManager();
		RelativeLayout.LayoutParams params;
		
		// 调整按钮大小位置
		params = (RelativeLayout.LayoutParams) imageView_top_home.getLayoutParams();
		params.width = wm.getDefaultDisplay().getWidth();
		// The height keeps a 165:1080 ratio to the full width; on a 1080-pixel-wide screen it is
		// 165.
		params.height = params.width *165 /1080;
		params.topMargin = 0;
		imageView_top_home.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) btn_shop.getLayoutParams();
		// Each top icon is 2/23 of the width (93 px at 1080) and sits 4.5/42 of the height down
		// (205 px at 1920). The icons start at 16/25, 19/25 and 22/25 of the width, so they are
		// spaced 3/25 apart.
		params.width = wm.getDefaultDisplay().getWidth() *2 /23;
		params.height = params.width *87 /89;
		params.topMargin = (int) (wm.getDefaultDisplay().getHeight() *4.5 /42.0);;
		params.leftMargin = wm.getDefaultDisplay().getWidth() * 16 / 25;
		btn_shop.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) btn_share.getLayoutParams();
		params.width = wm.getDefaultDisplay().getWidth() *2 /23;
		params.height = params.width *85 /89;
		params.topMargin = (int) (wm.getDefaultDisplay().getHeight() *4.5 /42.0);
		params.leftMargin = wm.getDefaultDisplay().getWidth() * 19 / 25;
		btn_share.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) btn_setting.getLayoutParams();
		params.width = wm.getDefaultDisplay().getWidth() *2 /23;
		params.height = params.width *87 /92;
		params.topMargin = (int) (wm.getDefaultDisplay().getHeight() *4.5 /42.0);
		params.leftMargin = wm.getDefaultDisplay().getWidth() * 22 / 25;
		btn_setting.setLayoutParams(params);
		
		//调整食物大小
		params = (RelativeLayout.LayoutParams) btn_eat.getLayoutParams();
		BgZoom.iconZoom(this,params, 184, 246);
		BgZoom.marginBottom(this, params, 100);
		
		//调整音乐按钮大小，位置
		params = (RelativeLayout.LayoutParams) btn_music.getLayoutParams();
		// The button is 1/7 of the width with a 236:180 height ratio; at 1080 wide this gives 154
		// by 201 (154*236/180 = 201.9, truncated). The top margin is 10.5/13 of the height.
		params.width = wm.getDefaultDisplay().getWidth() / 7 ;
		params.height = params.width *236 / 180;
		params.topMargin = (int) (wm.getDefaultDisplay().getHeight() *10.5 /13);
		// The left margin subtracts half the button's height from the middle of the screen: 540 -
		// 100 = 440 at 1080 wide.
		params.leftMargin = wm.getDefaultDisplay().getWidth() *2 /4 - params.height / 2;
		btn_music.setLayoutParams(params);
		
		//调整衣柜按钮大小、位置
		params = (RelativeLayout.LayoutParams) btn_clothes.getLayoutParams();
		params.width = wm.getDefaultDisplay().getWidth() / 7 ;
		params.height = params.width *236 / 180;
		params.topMargin = (int) (wm.getDefaultDisplay().getHeight() *10.5 /13);
		// The size is the same as the music button, but the margin is measured from three quarters
		// of the width: 810 - 100 = 710 at 1080 wide.
		params.leftMargin = wm.getDefaultDisplay().getWidth() *3 /4 - params.height / 2;
		btn_clothes.setLayoutParams(params);
		
		//点击好友按钮显示提示
    	btn_shop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Toast mtoast =  Toast.makeText(getApplicationContext(), "好友", Toast.LENGTH_LONG);
				mtoast.setGravity(Gravity.CENTER, 0, 0);	//让toast居中
				mtoast.show();
			}});
    	//点击奖牌按钮显示提示
    	btn_share.setOnClickListener(new OnClickListener(){
    		public void onClick(View v) {
				Toast mtoast =  Toast.makeText(getApplicationContext(), "奖牌", Toast.LENGTH_LONG);
				mtoast.setGravity(Gravity.CENTER, 0, 0);	//让toast居中
				mtoast.show();
    		}
    	});
    	//点击设置按钮显示提示
    	btn_setting.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Toast mtoast =  Toast.makeText(getApplicationContext(), "设置", Toast.LENGTH_LONG);
				mtoast.setGravity(Gravity.CENTER, 0, 0);	//让toast居中
				mtoast.show();
			}});
    	//点击衣服按钮显示提示
    	btn_clothes.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Toast mtoast =  Toast.makeText(getApplicationContext(), "衣柜？", Toast.LENGTH_LONG);
				mtoast.setGravity(Gravity.CENTER, 0, 0);	//让toast居中
				mtoast.show();
			}});
    	//点击音乐按钮显示提示
    	btn_music.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Toast mtoast =  Toast.makeText(getApplicationContext(), "音乐？", Toast.LENGTH_LONG);
				mtoast.setGravity(Gravity.CENTER, 0, 0);	//让toast居中
				mtoast.show();
			}});
    	//点击食物按钮播放音效
    	btn_eat.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The eat button is the only one that plays audio; the other buttons only show a
				// centred toast.
				PlayUtils.rawSound(AliHomeActivity.this,"236",btn_eat);				
			}});
	}
	/**
	 * 读取指令 文件
	 * @param File_name
	 * @return
	 */
	byte[] readRawFile(int File_name)
	{
		Resources res = getResources();
		InputStream in = null;
		//能够写多少个字节 buffer
		byte[] buffer = null;
		try{
			//res.openRawResource 是把音乐按顺序读取byte文件
			in = res.openRawResource(File_name);
			//从in里读到的数据存入buffer里
			//创建一个byte[]数组并读取数据
			buffer = new byte[in.available()];
			in.read(buffer);
  	}
		catch(IOException e)
		{
			Log.e("tag","write file", e); 
		}
		finally
		{
			try{
				if(in!=null)
				{
					in.close();
				}
			}
			catch(IOException e)
			{
				 Log.e("tag","close file", e); 
			}
		 } 
		return buffer;
	}    
	
	
	/**
	 * 将byte合并
	 * @param first
	 * @param rest
	 * @return
	 */
    public static byte[] concatAll(byte[] first, byte[]... rest) 
    {
      // A first pass sums the lengths so the result is allocated once; for example, arrays of 3, 2
      // and 4 bytes give 9.
      int totalLength = first.length;
 
      for (byte[] array : rest) 
      {
        totalLength += array.length;
      }
 
      byte[] result = new byte[totalLength];
      //The java.lang.System class contains 
      //several useful class fields and methods. It cannot be instantiated.
      //Among the facilities provided 
      //by the System class are standard input, standard output, and error
      //output streams;
      //access to externally defined properties and environment variables;
      //a means of loading files and libraries;
      //and a utility method for quickly copying a portion of an array.
      System.arraycopy(first, 0, result, 0, first.length);
      // Each following array is copied at the running offset, so arrays of 3, 2 and 4 bytes land
      // at 0, 3 and 5.
      int offset = first.length;
      for (byte[] array : rest) 
      {
        System.arraycopy(array, 0, result, offset, array.length);
        offset += array.length;
      }
      return result;
    }
    
    /**
	 * 获得对应指令数字音频数据
	 * @param Command_Num
	 * @return
	 */
	public static byte[] Get_Command_Num_Audio( int Command_Num)
	{
		int Bit3 ,Bit2,Bit1,Bit0;
		int Zero_based_num;
		//从0开始计数
		byte[] Bit0_data_buf = null;
		byte[] Bit1_data_buf = null;
		byte[] Bit2_data_buf = null;
		byte[] Bit3_data_buf = null;
		byte[] result = null;
		// A number below 1 is only logged, and null is returned.
		if( Command_Num< 1 )
		{
			Log.i("tag","输入序号错误，最小1！！！");
		}
		else
		{
			// The zero-based number is split into base-4 digits, each plus one. For example, 100
			// gives 99 = 1*64 + 2*16 + 0*4 + 3, so the digits are 2, 3, 1, 4. The input 1 gives
			// 1,1,1,1 and 256 gives 4,4,4,4.
			Zero_based_num = Command_Num -1;
			Bit0 = Zero_based_num/64 + 1;
			Bit1 = (Zero_based_num%64)/16 + 1;
			Bit2 = ((Zero_based_num%64)%16)/4 + 1;
			Bit3 = ((Zero_based_num%64)%16)%4 + 1;
			Bit0_data_buf = Num_To_Audio_Command_NumBit( Bit0);
			Bit1_data_buf = Num_To_Audio_Command_NumBit( Bit1);
			Bit2_data_buf = Num_To_Audio_Command_NumBit( Bit2);
			Bit3_data_buf = Num_To_Audio_Command_NumBit( Bit3);
			// Silence follows each of the first three digits.
			result = concatAll(Bit0_data_buf,Command_Null_data_buffer,
					Bit1_data_buf,Command_Null_data_buffer,
					Bit2_data_buf,Command_Null_data_buffer,Bit3_data_buf);
		}
		
		return result;
	}
	
	
	/**
	 * 获取单个数字的 音频数据
	 * @param Num
	 * @return
	 */
	public static byte[] Num_To_Audio_Command_NumBit(int Num)
	{
		byte[] Command_Data_buf = null;
		// This returns the shared static array itself, not a copy; any number other than 1 to 4
		// gives null.
		switch(Num)
		{
			case 1:
				Command_Data_buf = Command_Num1_data_buffer;
				break;
			case 2:
				Command_Data_buf = Command_Num2_data_buffer;
				break;
			case 3:
				Command_Data_buf = Command_Num3_data_buffer;
				break;
			case 4:
				Command_Data_buf = Command_Num4_data_buffer;
				break;
			default:
				break;
		}
		return Command_Data_buf;
		
	}
    
}
