/*
 * Turns a command number into four tones and plays them, and also plays two whistle clips.
 * onCreate opens one streaming 8000 Hz mono 16-bit AudioTrack, starts it, and loads the gap buffer
 * and four digit tone buffers into static fields, which Get_Command_Num_Audio needs before it can
 * build any command. onMyButtonClick maps the clicked button to a number and calls
 * Playing_Command_Voice. That method splits the number into four base-4 digits, joins the matching
 * buffers with gaps, and hands the bytes to a single-thread executor that writes them to the
 * track. The whistle buttons use a separate MediaPlayer, whose isPlaying flag blocks further
 * clicks until it ends.
 */
package com.example.ali;

import android.app.Activity;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {
	/**
	 * Player for the whistle clips; it is replaced on each whistle click and released by its
	 * completion or error listener.
	 */
	private MediaPlayer mp;  
	private TextView textView;
    private boolean isPaused=false;
	/**
	 * Set only while a whistle clip plays, and onMyButtonClick returns early while it is true;
	 * tone commands written to the AudioTrack never set it.
	 */
	private boolean isPlaying=false;//正在播放的标志
	
	/**
	 * Static PCM buffers read by the static Get_Command_Num_Audio and Num_To_Audio_Command_NumBit;
	 * they stay null until onCreate has loaded them.
	 */
	private static  byte[] Command_Num1_data_buffer;
	private static  byte[] Command_Num2_data_buffer;
	private static  byte[] Command_Num3_data_buffer;
	private static  byte[] Command_Num4_data_buffer;
	/**
	 * Placed between the digit tones of a command.
	 */
	private static  byte[] Command_Null_data_buffer;
	/**
	 * Holds the last command built, and each Playing_Command_Voice call overwrites it.
	 */
	private static  byte[] Total_data_buffer;
	
	Button  Button_Input;
	EditText	playTheNum_editText ;
	
	 int  audioLength ;
	 private AudioTrack audio ; 
	 /** Writes the tones off the main thread, one command after another. */
	 private final ExecutorService writer = Executors.newSingleThreadExecutor();
	/**
	 * Smallest buffer AudioTrack accepts for this rate and format, used as the track's own buffer
	 * size.
	 */
	int	bufsize; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉标题栏
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		// setContentView comes after the window feature and flag calls, because requesting a
		// window feature once content is set throws.
		setContentView(R.layout.activity_main);
		
		
		  textView = (TextView) findViewById(R.id.textView1);
		  Button_Input = (Button) findViewById(R.id.button_playTheNum);
		  playTheNum_editText = (EditText) findViewById(R.id.playTheNum_editText);
		  
		  
		//----------------------------------------------------------------------
		// 音频构造方法    
		   bufsize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);    
		  
		    // In MODE_STREAM the bytes arrive later through write(). play() is called once here,
		    // so every later write is heard as soon as it is queued.
		    audio = new AudioTrack(AudioManager.STREAM_MUSIC,    
		                8000,    
		                AudioFormat.CHANNEL_CONFIGURATION_MONO ,    
		                AudioFormat.ENCODING_PCM_16BIT,    
		                bufsize,    
		                AudioTrack.MODE_STREAM);    
		    // 音频处于播放装态    
		  //=======================================================================
		  if(audio != null)
			   audio.play();
		  //=======================================================================
		  
		 Command_Null_data_buffer = readRawFile(R.raw.khz0000_sam8k_16bit);//文件读取返回的byte数组 
		 
		   //数字指令音频：采样频率8000Hz，16bit数据
		   Command_Num1_data_buffer = readRawFile(R.raw.khz850_sam8k_16bit);//文件读取返回的byte数组   
		   Command_Num2_data_buffer = readRawFile(R.raw.khz950_sam8k_16bit);//文件读取返回的byte数组 
		    Command_Num3_data_buffer = readRawFile(R.raw.khz1050_sam8k_16bit);//文件读取返回的byte数组 
		   Command_Num4_data_buffer = readRawFile(R.raw.khz1150_sam8k_16bit);//文件读取返回的byte数组  
		  
		  // This only warns, and the activity keeps running with the null buffers.
		  if((Command_Null_data_buffer == null) ||
		  (Command_Num1_data_buffer == null) ||
		  (Command_Num2_data_buffer == null) ||
		  (Command_Num3_data_buffer == null) ||
		  (Command_Num4_data_buffer == null)) { //音频文件是否缺失？
		  
			Toast.makeText(this, "音频指令文件缺失，软件不完整，请重新安装软件！！！", Toast.LENGTH_SHORT).show();
		  	
		  }

	}
		  
	
	/**
	 * 控制播放动作
	 * @param v
	 */
	public void  onMyButtonClick(View v){
	Button	 btn = (Button) v;
		// Every click is ignored while a whistle clip is playing.
		if(isPlaying)
			return;

		// Each case shows a label and sends a fixed number. For example, button1 sends 175, whose
		// digits come out as 3, 3, 4, 3.
		switch(btn.getId())
		{
		case R.id.button1:
			Toast.makeText(this, "乖乖狸", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(175);
			break;
		case R.id.button2:
			Toast.makeText(this, "呼呼狸", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(176);
			break;
		case R.id.button3:
			Toast.makeText(this, "哈哈狸", Toast.LENGTH_SHORT).show();
			Playing_Command_Voice(177);
			break;
		case R.id.button5:
			Toast.makeText(this, "编号1", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(1);
			break;
		case R.id.button6:
			Toast.makeText(this, "编号2", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(2);
			break;
		case R.id.button7:
			Toast.makeText(this, "编号3", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(3);
			break;
		case R.id.button9:
			Toast.makeText(this, "喂食指令", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(236);
			break;
		case R.id.button10:
			Toast.makeText(this, "玩耍指令", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(237);
			break;
		case R.id.button11:
			Toast.makeText(this, "消耗体力指令", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(238);
			break;
		case R.id.button13:
			Toast.makeText(this, "被打击指令", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(239);
			break;
		case R.id.button14:
			Toast.makeText(this, "获得阿狸ID和等级", Toast.LENGTH_SHORT).show();	
			Playing_Command_Voice(240);
			break;
		// This case shows a label only and plays nothing.
		case R.id.button15:
			Toast.makeText(this, "未用", Toast.LENGTH_SHORT).show();	
			break;
		case R.id.button17:
			Toast.makeText(this, "低频口哨1KHZ", Toast.LENGTH_SHORT).show();	
			// MediaPlayer.create returns a player for the raw clip, or null if it cannot make one,
			// and Wait_for_playing_stop then starts it.
			mp = MediaPlayer.create(this, R.raw.khz1000_sam8k_16bit);
			Wait_for_playing_stop();//等待播放完成
			break;
			
		case R.id.button18:
			Toast.makeText(this, "高频口哨1.5KHZ", Toast.LENGTH_SHORT).show();	
			mp = MediaPlayer.create(this, R.raw.khz1500_1s_sam8k_16bit);
			Wait_for_playing_stop();//等待播放完成
			break;
		case R.id.button_1_2_3_4:
			 // 28 - 1 = 27 = 1*16 + 2*4 + 3, so the digits are 1, 2, 3, 4 and the four tones play
			 // in that order.
			 Playing_Command_Voice(28);			
			break;
			
		case R.id.button_playTheNum:
			
			// Disabled while the input is checked, and every path below enables it again.
			// Playing_Command_Voice only queues the write, so this happens before the tones
			// finish.
			Button_Input.setEnabled(false);
			if(playTheNum_editText.getText().toString().equals(""))
			{
				Toast.makeText(this, "设置值为空", Toast.LENGTH_SHORT).show();	
				Button_Input.setEnabled(true);
			}
			else{
				int  Command = Integer.parseInt(playTheNum_editText.getText().toString());
				// Values up to 250 are accepted. Negative values also pass this test, get the
				// error toast, and then queue no audio because Get_Command_Num_Audio returns null
				// for them.
				if(Command != 0 && Command <= 250)
				{
					if(Command < 1)
					{
						Toast.makeText(this, "输入序号错误，最小1！！！", Toast.LENGTH_SHORT).show();	
						Log.i("tag","输入序号错误，最小1！！！" );
					}
					Playing_Command_Voice(Command);
					Button_Input.setEnabled(true);
				}
				else {
					Toast.makeText(this, "设置值只能为1~250", Toast.LENGTH_SHORT).show();	
					Button_Input.setEnabled(true);
				}
			}
		
			break;
		default:
				break;
		}

	}
	
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 // Tones not yet written go with the screen, and the track is freed.
		 writer.shutdownNow();
		 audio.release();
	 }

	 /**
	  * Builds the tone bytes for Command and queues a single write of them, then returns without
	  * waiting; a null result queues nothing.
	  */
	 public void Playing_Command_Voice(int Command)
	 {

		 	Total_data_buffer = Get_Command_Num_Audio(Command);
		 	// The task captures this local, so a later call that overwrites Total_data_buffer
		 	// cannot change bytes that are already queued.
		 	final byte[] tones = Total_data_buffer;
		 	if(tones != null)
		 	writer.execute(new Runnable() {
		 		public void run() {
		 			// In stream mode, write blocks until the bytes are taken into the track's
		 			// buffer, which is why it runs on the executor thread.
		 			audio.write(tones, 0 ,tones.length);
		 		}
		 	});
		 	 Log.i("tag","999999999" );
		
		 
	    	// This only logs; the track was started in onCreate.
	    	if(audio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ){  //判断实例的播放状态
		 		  Log.i("tag","555555555555" );
		 	
		 	}
	 }
	 
	 /*****************************************************
	  * 等待音乐播放完成
	  */
	 public void Wait_for_playing_stop(){
		 
		
	
	        // Nothing here blocks: the player is started, isPlaying is set, and the listeners
	        // below clear the flag later.
	        try{
	          
	            if(mp != null){
                    // create hands back a prepared player, and a stopped player must be prepared
                    // again before start(), hence stop() then prepare(). If create returned null,
                    // mp.prepare() throws and the catch shows the error text.
                    mp.stop();
                   
	            }
	           
	            mp.prepare();//准备播放
	            mp.start();//开始播放
	            textView.setText("音乐播放中...");
	            isPlaying = true;

	       
	            // On completion the player is released and isPlaying cleared, so onMyButtonClick
	            // accepts clicks again.
	            mp.setOnCompletionListener(new OnCompletionListener(){    //音频播放完成监听器

	                @Override
	                public void onCompletion(MediaPlayer arg0) {
	                  
	                    try{
	                    	
	                        mp.release();
	                        textView.setText("音乐播放结束!");
	                    	isPlaying = false;
	                    }
	                    catch(Exception e){
	                        textView.setText(e.toString());
	                        e.printStackTrace();
	                    }
	                 }
	            });
	            
	            mp.setOnErrorListener(new OnErrorListener(){//音频播放发生错误监听器

	                @Override
	                public boolean onError(MediaPlayer player, int arg1, int arg2) {
	                   
	                    try{
	                    	
	                        mp.release();
	                        textView.setText("播放发生异常!");
	                    	isPlaying = false;
	                    }
	                    catch(Exception e){
	                        textView.setText(e.toString());
	                        e.printStackTrace();
	                    }
	                    // Returning false marks the error as not handled.
	                    return false;//异常不处理
	                }
	            });
	           
	        }
	        catch(Exception e){
	            textView.setText("播放发生异常...");
	            e.printStackTrace();
	        }
	 }

     /******************************************************
      * 读取Raw文件
      * @param File_name 资源ID
      * @return 读取的数据byte[]
      ******************************************************/
        byte[] readRawFile(int File_name)
        {
            // The array is sized from available() and filled by a single read. An IOException from
            // available() leaves b null, and one from read() returns the allocated array as it
            // stands.
            byte[] b = null;
        Resources r = this.getResources();
        InputStream is = null;
        try {
               is = r.openRawResource(File_name);
               b = new byte[is.available()];//获取文件的字节数
	           is.read(b);//读取文件内容到b数组
	} catch (IOException e) {
            Log.e("tag", "write file", e);
	} finally {
	// Closed in finally, so the stream is released whether or not reading failed.
	if (is != null) {
	    try {
                  is.close();
	} catch (IOException e) {
                Log.e("tag", "close file", e);
	        }
	    } 
	}

        return b;
    }
        
        /********************************************************
         * 合并音频文件
         * @param first
         * @param rest
         * @return
         ********************************************************/
        public static byte[] concatAll(byte[] first, byte[]... rest) {    
            //依次拼接所有音频数据
        int totalLength = first.length;    
        // The first pass sums the lengths so the result is allocated once. Every argument must be
        // non-null, because its length is read.
        for (byte[] array : rest) {    
            totalLength += array.length;    
        }    
        byte[] result = new byte[totalLength];    
        System.arraycopy(first, 0, result, 0, first.length);    
        int offset = first.length;    
        // Each array is copied at a running offset. For example, lengths 4, 2 and 3 give 9 bytes,
        // with the second array at offset 4 and the third at 6.
        for (byte[] array : rest) {    
            System.arraycopy(array, 0, result, offset, array.length);    
            offset += array.length;    
        }    
        return result;    
    } 

           /********************************************************
            * 合成数字对应的4个音频文件，并完成相应数字的指令转换
            * @param Command_Num
            * @return
            **********************************************************/
            public static byte[] Get_Command_Num_Audio(int Command_Num)
            {
		byte[] result = null;

                // For input below 1 this only logs and returns null, and Playing_Command_Voice
                // then queues nothing.
                if(Command_Num<1)
		{

		Log.i("tag","输入序号错误，最小1！！！" );

		}                                      
		else
		{

		// 将(Command_Num-1)拆成4位四进制数，每位加1后取值1~4
		int Bit0 = 0;           //最高位(64)
		int Bit1 = 0;           //第二位(16)
		int Bit2 = 0;           //第三位(4)
		int Bit3 = 0;           //最低位(1)

		// Worked example: Command_Num 175 gives 174 = 2*64 + 2*16 + 3*4 + 2, so Bit0 to Bit3 are
		// 3, 3, 4, 3. Every digit stays in 1 to 4 only for Command_Num 1 to 256.
		Bit0 = ((Command_Num-1)/64)+1;
		Bit1 = (((Command_Num-1)%64)/16)+1;
		Bit2 = ((((Command_Num-1)%64)%16)/4)+1;
		Bit3 = ((((Command_Num-1)%64)%16)%4)+1;

		byte[] Bit0_data_buf =Num_To_Audio_Command_NumBit(Bit0);//将1位数转换成对应音频指令和文件
		byte[] Bit1_data_buf =Num_To_Audio_Command_NumBit(Bit1);//将1位数转换成对应音频指令和文件
		byte[] Bit2_data_buf =Num_To_Audio_Command_NumBit(Bit2);//将1位数转换成对应音频指令和文件
		byte[] Bit3_data_buf =Num_To_Audio_Command_NumBit(Bit3);//将1位数转换成对应音频指令和文件


		// Output order is digit, gap, digit, gap, digit, gap, digit, where Command_Null_data_buffer
		// is the gap, so two equal digits stay two tones.
		result = concatAll( Bit0_data_buf,
		                    Command_Null_data_buffer, 
		                    Bit1_data_buf, 
		                    Command_Null_data_buffer, 
		                    Bit2_data_buf,
		                    Command_Null_data_buffer,
		                    Bit3_data_buf);


		}


            return result;
        }
        
       /******************************************************
        *   将一位数字(1~4)转换为对应的音频数据，其他值返回null
         ******************************************************/
        public static byte[] Num_To_Audio_Command_NumBit(int Num)
        {        
        	 byte[] Bit1_data_buf = null;//将1位数转换成对应音频指令和文件
	        // The shared array itself is returned, not a copy, so concatAll reads the buffers
	        // loaded in onCreate.
	        switch(Num)
		{
		case 1:
		        Bit1_data_buf = Command_Num1_data_buffer;
		        break;
		case 2:
		        Bit1_data_buf = Command_Num2_data_buffer;
		        break;
		case 3:
		        Bit1_data_buf = Command_Num3_data_buffer;
		        break;
		case 4:
		        Bit1_data_buf = Command_Num4_data_buffer;
		        break;
		}                                                                

       
	return Bit1_data_buf;                        
    	}      

}
