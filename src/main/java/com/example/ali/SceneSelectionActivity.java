/*
 * Builds the scene-selection screen: it loads audio command clips into static buffers, starts
 * looping background music, sizes every view from the display's pixel width and height, and wires
 * tap areas that either open other activities or reveal one of two overlay panels. Game panel
 * buttons store a number under "gameName" in the "Ali" preferences before starting
 * GameWebViewActivity, and the free revive button counts down "FreeRevive" in the same file.
 * Get_Command_Num_Audio depends on onCreate having run first, because the static clips it joins
 * through Num_To_Audio_Command_NumBit and concatAll are filled only there. The music is paused and
 * rewound in onStop, and both players are released in onDestroy.
 */
package com.example.ali;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ali.base.BaseSlideActivity;
import com.example.ali.sns.activity.SNSMainActivity;

import java.io.IOException;
import java.io.InputStream;

public class SceneSelectionActivity extends BaseSlideActivity {

    private Button btn_role;
    private TextView textView_roleName;
    private TextView textView_roleLevel;
    private TextView textView_roleProperty;
    ImageView imageView_bg;
    private ImageView imageView_map;
    /**
     * Two overlay panels, both hidden at start; a tap on a hotspot shows one, and a tap on the
     * panel's own background hides it again.
     */
    private RelativeLayout relativeLayout_gamelist,relativeLayout__revivelist;
    private Button btn_share;
    private Button btn_shop;
    private Button btn_setting;
    /**
     * Seven tap areas laid over the background image; onCreate sets their sizes and offsets as
     * fractions of the background's scaled height and of the screen width.
     */
    private View view_gameRoom;
    private View view_theater;
    private View view_playground;
    private View view_kitchen;
    private View view_magicHouse;
    private View view_library;
    private View view_aliHome;
    /**
     * Buttons inside relativeLayout_gamelist; each stores its own number, 1 to 4, under "gameName"
     * before launching the game screen.
     */
    private View btn_game_dds;
    private View btn_game_dy;
    private View btn_game_jjb;
    private View btn_game_znm;
    /**
     * Buttons inside relativeLayout__revivelist; only the free one changes stored state.
     */
    private View btn_revive_free;
    private View btn_revive_coin;
    private View btn_revive_point;


    /**
     * Player used only by Wait_for_playing_stop.
     */
    private MediaPlayer mp;
    /**
     * mp_bgm is the looping map music and mp250 the short sound played on a successful free
     * revive; both are created once per instance in onCreate and released in onDestroy.
     */
    MediaPlayer mp_bgm, mp250;
    private boolean isPaused = false, isPlaying = false;
    /**
     * Static, so the static command-building methods can reach the clips without an instance; they
     * hold whatever the most recent onCreate read and stay null until then.
     */
    private static byte[] Command_Num1_data_buffer;//控制1模块
    private static byte[] Command_Num2_data_buffer;//控制2模块
    private static byte[] Command_Num3_data_buffer;//控制3模块
    private static byte[] Command_Num4_data_buffer;//控制4模块
    private static byte[] Command_Null_data_buffer;//控制 空
    private static byte[] Total_data_buffer;//全部数据

    int audioLength;
    /**
     * Free-revive count read from prefs on each tap; the field just carries it between reading and
     * saving.
     */
    //当前可用免费复活次数
    int free_revive;
    private ImageView imageView_top_scene;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sceneselection);

        // tvSquare opens SNSMainActivity directly; unlike the map hotspots it is wired without
        // keeping a field.
        findViewById(R.id.tvSquare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SceneSelectionActivity.this, SNSMainActivity.class));
            }
        });



        //音频指令读入
        Command_Null_data_buffer = readRawFile(R.raw.khz0000_sam8k_16bit);
        // Each clip is read whole into memory; the check below only warns with a toast when any of
        // the five is null, so onCreate carries on and later command building can meet a null
        // clip.
        Command_Num1_data_buffer = readRawFile(R.raw.khz850_sam8k_16bit);
        Command_Num2_data_buffer = readRawFile(R.raw.khz950_sam8k_16bit);
        Command_Num3_data_buffer = readRawFile(R.raw.khz1050_sam8k_16bit);
        Command_Num4_data_buffer = readRawFile(R.raw.khz1150_sam8k_16bit);
        if (Command_Null_data_buffer == null || Command_Num1_data_buffer == null || Command_Num2_data_buffer == null ||
                Command_Num3_data_buffer == null || Command_Num4_data_buffer == null)
            Toast.makeText(this, "音频指令文件缺失，软件不完整，请重新安装软件！！！", Toast.LENGTH_SHORT).show();

        // The null checks make creation happen once per instance; the music starts at once at a
        // fifth of full volume on both channels.
        if (mp_bgm == null) {
            mp_bgm = MediaPlayer.create(this, R.raw.bgm_map);
            mp_bgm.setVolume(0.2f, 0.2f);
            mp_bgm.start();
        }

        if(mp250 == null) mp250 = MediaPlayer.create(this, R.raw.sound_250);

        //背景音乐循环播放
        mp_bgm.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                mp.start();

            }

        });

        imageView_bg = (ImageView) findViewById(R.id.imageView_bg);
        btn_role = (Button) findViewById(R.id.btn_role);
        textView_roleLevel = (TextView) findViewById(R.id.textView_roleLevel);
        textView_roleName = (TextView) findViewById(R.id.textView_roleName);
        textView_roleProperty = (TextView) findViewById(R.id.textView_roleProperty);
        imageView_map = (ImageView) findViewById(R.id.imageView_map);
        imageView_top_scene = (ImageView) findViewById(R.id.imageView_top_scene);
        // The top banner, name, property text, map and the three header buttons are all hidden
        // here, yet they are still sized below.
        imageView_top_scene.setVisibility(View.INVISIBLE);
        textView_roleName.setVisibility(View.INVISIBLE);
        textView_roleProperty.setVisibility(View.INVISIBLE);
        imageView_map.setVisibility(View.INVISIBLE);
        // btn_shop is bound to the btn_friend id and btn_share to btn_honer; the field names and
        // the layout ids differ, so go by the id when changing the layout.
        btn_shop = (Button) findViewById(R.id.btn_friend);
        btn_shop.setVisibility(View.INVISIBLE);
        btn_share = (Button) findViewById(R.id.btn_honer);
        btn_share.setVisibility(View.INVISIBLE);
        btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_setting.setVisibility(View.INVISIBLE);
        view_gameRoom = findViewById(R.id.view_gameRoom);
        view_theater = findViewById(R.id.view_theater);
        view_playground = findViewById(R.id.view_playground);
        view_kitchen = findViewById(R.id.view_kitchen);
        view_magicHouse = findViewById(R.id.view_magicHouse);
        view_library = findViewById(R.id.view_library);
        view_aliHome = findViewById(R.id.view_aliHome);

        relativeLayout_gamelist = (RelativeLayout) findViewById(R.id.relativeLayout_bg_gamelist);
        btn_game_dds = findViewById(R.id.btn_game_dds);
        btn_game_dy = findViewById(R.id.btn_game_dy);
        // btn_game_dy starts hidden, and btn_game_jjb is later placed in the same slot, so only
        // jjb shows there.
        btn_game_dy.setVisibility(View.INVISIBLE);
        btn_game_jjb = findViewById(R.id.btn_game_jjb);
        btn_game_znm = findViewById(R.id.btn_game_znm);

        relativeLayout__revivelist = (RelativeLayout) findViewById(R.id.relativeLayout_bg_revivelist);
        btn_revive_free = findViewById(R.id.btn_revive_free);
        btn_revive_coin = findViewById(R.id.btn_revive_coin);
        btn_revive_point = findViewById(R.id.btn_revive_point);

        relativeLayout_gamelist.setVisibility(View.INVISIBLE);
        relativeLayout__revivelist.setVisibility(View.INVISIBLE);

        //设置大图
        setViewBackground(imageView_bg);//背景
        // Only imageView_bg gets a resource image from setViewBackground; for the six hotspot
        // views its switch opens no stream, so they get no picture from it.
        setViewBackground(view_gameRoom);//游戏大厅
        setViewBackground(view_theater);//剧场
        setViewBackground(view_playground);//FF部落树
        setViewBackground(view_kitchen);//神奇应急室
        setViewBackground(view_magicHouse);//神奇复活魔法门
        setViewBackground(view_library);//图书馆
        setViewBackground(view_aliHome);//爱丽娜的家

        //设置小图
        // 头像、名字、级别
        SharedPreferences sp = getSharedPreferences("Ali", Context.MODE_PRIVATE);
        // The role id defaults to 1 when the key is absent. Roles 1 and 5 set no level text, and
        // any value outside 1 to 6 keeps the layout's own picture and texts.
        switch (sp.getInt("RoleName", 1)) {
            case 1:
                btn_role.setBackgroundResource(R.drawable.ali_1);
                textView_roleName.setText("ali_1");
                break;
            case 2:
                btn_role.setBackgroundResource(R.drawable.ali_2);
                textView_roleName.setText("ali_2");
                textView_roleLevel.setText(getString(R.string.haha) + sp.getInt("RoleLevel", 1) + getString(R.string.level));
                break;
            case 3:
                btn_role.setBackgroundResource(R.drawable.ali_3);
                textView_roleName.setText("ali_3");
                textView_roleLevel.setText(getString(R.string.guaiguai) + sp.getInt("RoleLevel", 1) + getString(R.string.level));
                break;
            case 4:
                btn_role.setBackgroundResource(R.drawable.ali_4);
                textView_roleName.setText("ali_4");
                textView_roleLevel.setText(getString(R.string.dudu) + sp.getInt("RoleLevel", 1) + getString(R.string.level));
                break;
            case 5:
                btn_role.setBackgroundResource(R.drawable.ali_5);
                textView_roleName.setText("ali_5");
                break;
            case 6:
                btn_role.setBackgroundResource(R.drawable.ali_6);
                textView_roleName.setText("ali_6");
                textView_roleLevel.setText(getString(R.string.huhu) + sp.getInt("RoleLevel", 1) + getString(R.string.level));
                break;

            default:
                break;
        }

        //设置view位置 背景
        WindowManager wm = this.getWindowManager();
        // All sizes below are raw pixels of the default display. The background keeps a 2520:1080
        // height-to-width ratio: a 1080-wide screen gives a 2520-tall image and a 720-wide one
        // gives 1680, so the image is usually taller than the screen.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) imageView_bg.getLayoutParams();
        lp1.width = wm.getDefaultDisplay().getWidth();
        lp1.height = lp1.width * 2520 / 1080;
        imageView_bg.setLayoutParams(lp1);

        //设置view位置 头像
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) btn_role.getLayoutParams();
        // The avatar is a square 3/41 of the screen height; at 1080x1920 that is 5760/41 = 140
        // pixels, with a top margin of 1920*0.5/41 = 23 and a left margin of 1080*0.5/23 = 23
        // after truncation.
        lp2.height = wm.getDefaultDisplay().getHeight() * 3 / 41;
        lp2.width = lp2.height;
        lp2.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 0.5 / 41);
        lp2.leftMargin = (int) (wm.getDefaultDisplay().getWidth() * 0.5 / 23);
        btn_role.setLayoutParams(lp2);

        //设置view位置 等级布局
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) textView_roleLevel.getLayoutParams();
        // The level text shares the avatar's height, is three times as wide and starts just right
        // of it: with the numbers above it is 140 tall, 420 wide, 70 down and 23+140 = 163 across.
        lp3.height = wm.getDefaultDisplay().getHeight() * 3 / 41;
        lp3.width = lp3.height * 3;
        lp3.topMargin = lp3.height / 2;
        lp3.leftMargin = (int) (wm.getDefaultDisplay().getWidth() * 0.5 / 23) + lp3.height;
        textView_roleLevel.setLayoutParams(lp3);

        //设置view位置 人物名字
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) textView_roleName.getLayoutParams();
        // Name and property texts both start a quarter of the width in; the property text is
        // chained below the name by the BELOW rule, so only the name carries a top margin.
        lp4.topMargin = wm.getDefaultDisplay().getWidth() * 1 / 16;
        lp4.leftMargin = wm.getDefaultDisplay().getWidth() * 1 / 4;
        textView_roleName.setLayoutParams(lp4);

        //设置view位置 人物属性
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) textView_roleProperty.getLayoutParams();
        lp5.addRule(RelativeLayout.BELOW, R.id.textView_roleName);
        lp5.leftMargin = wm.getDefaultDisplay().getWidth() * 1 / 4;
        textView_roleProperty.setLayoutParams(lp5);

        //设置view位置 地图
        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) imageView_map.getLayoutParams();
        // The map fills the width at a 1273:960 ratio and is centred vertically: width 1080 gives
        // height 1432 and, on a 1920-tall screen, a top margin of 960-716 = 244; a map taller than
        // the screen gets a negative margin.
        lp6.width = wm.getDefaultDisplay().getWidth();
        lp6.height = lp6.width * 1273 / 960;
        lp6.topMargin = wm.getDefaultDisplay().getHeight() * 1 / 2 - lp6.height / 2;
        imageView_map.setLayoutParams(lp6);

        //设置view位置 场景顶部
        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) imageView_top_scene.getLayoutParams();
        // Full-width banner at a 165:1080 ratio, so 165 pixels tall on a 1080-wide screen.
        lp7.width = wm.getDefaultDisplay().getWidth();
        lp7.height = lp7.width * 165 / 1080;
        lp7.topMargin = 0;
        imageView_top_scene.setLayoutParams(lp7);

        //设置view位置 商店
        RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) btn_shop.getLayoutParams();
        // The three header buttons share a width of 2/23 of the screen and a top margin of 4.5/42
        // of its height, differing only in height ratio and left offset: at 1080x1920 each is 93
        // wide and 205 down, with heights 90, 88 and 87 and left edges at 691, 820 and 950, the
        // last ending at 1043, inside the screen.
        lp8.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
        lp8.height = lp8.width * 87 / 89;
        lp8.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42);
        lp8.leftMargin = wm.getDefaultDisplay().getWidth() * 16 / 25;
        btn_shop.setLayoutParams(lp8);

        //设置view位置 荣誉、分享
        RelativeLayout.LayoutParams lp9 = (RelativeLayout.LayoutParams) btn_share.getLayoutParams();
        lp9.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
        lp9.height = lp9.width * 85 / 89;
        lp9.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42);
        lp9.leftMargin = wm.getDefaultDisplay().getWidth() * 19 / 25;
        btn_share.setLayoutParams(lp9);

        //设置view位置 设置
        RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) btn_setting.getLayoutParams();
        lp10.width = wm.getDefaultDisplay().getWidth() * 2 / 23;
        lp10.height = lp10.width * 87 / 92;
        lp10.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 4.5 / 42);
        lp10.leftMargin = wm.getDefaultDisplay().getWidth() * 22 / 25;
        btn_setting.setLayoutParams(lp10);

        //设置view位置及大小 可点击view位置
        //游戏大厅
        RelativeLayout.LayoutParams lp11 = (RelativeLayout.LayoutParams) view_gameRoom.getLayoutParams();
        // Each hotspot height and top margin is the background's scaled height (width*2520/1080,
        // the same formula as lp1) times a count of 54ths, evaluated left to right in int
        // arithmetic; at width 1080 the game room is 8640/23 = 375 wide, 2520*9/54 = 420 tall and
        // 2520*4/54 = 186 down. Because both use one formula, the areas stay on the same parts of
        // the image at any screen width.
        lp11.width = wm.getDefaultDisplay().getWidth()*8/23;
        lp11.height = wm.getDefaultDisplay().getWidth()*2520/1080*9/54;
        lp11.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*4/54;
        lp11.leftMargin = 0;
        view_gameRoom.setLayoutParams(lp11);
        //剧场
        RelativeLayout.LayoutParams lp12 = (RelativeLayout.LayoutParams) view_theater.getLayoutParams();
        lp12.width = wm.getDefaultDisplay().getWidth()*7/23;
        lp12.height = wm.getDefaultDisplay().getWidth()*2520/1080*6/54;
        lp12.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*14/54;
        lp12.leftMargin = wm.getDefaultDisplay().getWidth()*9/23;
        view_theater.setLayoutParams(lp12);
        //FF部落树
        RelativeLayout.LayoutParams lp13 = (RelativeLayout.LayoutParams) view_playground.getLayoutParams();
        // The left-column areas, game room, playground, magic house and home, span 54ths 4 to 13,
        // 18 to 26, 29 to 39 and 43 to 53, so they never overlap one another.
        lp13.width = wm.getDefaultDisplay().getWidth()*8/23;
        lp13.height = wm.getDefaultDisplay().getWidth()*2520/1080*8/54;
        lp13.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*18/54;
        lp13.leftMargin = 0;
        view_playground.setLayoutParams(lp13);
        //神奇应急室
        RelativeLayout.LayoutParams lp14 = (RelativeLayout.LayoutParams) view_kitchen.getLayoutParams();
        lp14.width = wm.getDefaultDisplay().getWidth()*7/23;
        lp14.height = wm.getDefaultDisplay().getWidth()*2520/1080*8/54;
        lp14.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*24/54;
        lp14.leftMargin = wm.getDefaultDisplay().getWidth()*15/23;
        view_kitchen.setLayoutParams(lp14);
        //神奇复活魔法门
        RelativeLayout.LayoutParams lp15 = (RelativeLayout.LayoutParams) view_magicHouse.getLayoutParams();
        lp15.width = wm.getDefaultDisplay().getWidth()*8/23;
        lp15.height = wm.getDefaultDisplay().getWidth()*2520/1080*10/54;
        lp15.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*29/54;
        lp15.leftMargin = 0;
        view_magicHouse.setLayoutParams(lp15);
        //图书馆
        RelativeLayout.LayoutParams lp16 = (RelativeLayout.LayoutParams) view_library.getLayoutParams();
        lp16.width = wm.getDefaultDisplay().getWidth()*8/23;
        lp16.height = wm.getDefaultDisplay().getWidth()*2520/1080*9/54;
        lp16.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*37/54;
        lp16.leftMargin = wm.getDefaultDisplay().getWidth()*13/23;
        view_library.setLayoutParams(lp16);
        //爱丽娜的家
        RelativeLayout.LayoutParams lp17 = (RelativeLayout.LayoutParams) view_aliHome.getLayoutParams();
        lp17.width = wm.getDefaultDisplay().getWidth()*10/23;
        lp17.height = wm.getDefaultDisplay().getWidth()*2520/1080*10/54;
        lp17.topMargin = wm.getDefaultDisplay().getWidth()*2520/1080*43/54;
        lp17.leftMargin = 0;
        view_aliHome.setLayoutParams(lp17);

        //设置游戏列表位置及大小
        //DDS
        RelativeLayout.LayoutParams lp18 = (RelativeLayout.LayoutParams) btn_game_dds.getLayoutParams();
        // Game buttons are squares of width/7.5 in two columns around the centre with one button
        // width between them: at width 1080 each is 144, the left column starts at 540-144-72 =
        // 324 and the right at 540+72 = 612. The first row is 3/13.2 of the height down, 436 at
        // 1920, and the second 5.5/13.2, which is 800.
        lp18.width = (int) (wm.getDefaultDisplay().getWidth()*1/7.5);
        lp18.height = lp18.width;
        lp18.topMargin = (int) (wm.getDefaultDisplay().getHeight()*3/13.2);
        lp18.leftMargin = wm.getDefaultDisplay().getWidth()/2 - lp18.width - lp18.width/2;
        btn_game_dds.setLayoutParams(lp18);
        //DY
        RelativeLayout.LayoutParams lp19 = (RelativeLayout.LayoutParams) btn_game_dy.getLayoutParams();
        lp19.width = (int) (wm.getDefaultDisplay().getWidth()*1/7.5);
        lp19.height = lp19.width;
        lp19.topMargin = (int) (wm.getDefaultDisplay().getHeight()*3/13.2);
        lp19.leftMargin = wm.getDefaultDisplay().getWidth()/2 + lp19.width/2;
        btn_game_dy.setLayoutParams(lp19);
        //JJB
        RelativeLayout.LayoutParams lp20 = (RelativeLayout.LayoutParams) btn_game_jjb.getLayoutParams();
        lp20.width = (int) (wm.getDefaultDisplay().getWidth()*1/7.5);
        lp20.height = lp20.width;
        lp20.topMargin = (int) (wm.getDefaultDisplay().getHeight()*3/13.2);
        lp20.leftMargin = wm.getDefaultDisplay().getWidth()/2  + lp20.width/2;
        btn_game_jjb.setLayoutParams(lp20);
        //ZNM
        RelativeLayout.LayoutParams lp21 = (RelativeLayout.LayoutParams) btn_game_znm.getLayoutParams();
        lp21.width = (int) (wm.getDefaultDisplay().getWidth()*1/7.5);
        lp21.height = lp21.width;
        lp21.topMargin = (int) (wm.getDefaultDisplay().getHeight()*5.5/13.2);
        lp21.leftMargin = wm.getDefaultDisplay().getWidth()/2 - lp21.width - lp21.width/2;
        btn_game_znm.setLayoutParams(lp21);

        //设置复活列表位置及大小
        //免费复活
        RelativeLayout.LayoutParams lp22 = (RelativeLayout.LayoutParams) btn_revive_free.getLayoutParams();
        // The revive buttons form a centred column one third of the screen wide, each 1.5/27 of
        // the height tall: at 1080x1920 they are 360 wide and 106 tall, start 360 from the left,
        // and have tops at 782, 924 and 1173.
        lp22.width = wm.getDefaultDisplay().getWidth()*1/3;
        lp22.height = (int) (wm.getDefaultDisplay().getHeight()*1.5/27);
        lp22.topMargin = wm.getDefaultDisplay().getHeight() * 11 / 27;
        lp22.leftMargin = wm.getDefaultDisplay().getWidth()*1/3;
        btn_revive_free.setLayoutParams(lp22);
        //金币复活
        RelativeLayout.LayoutParams lp23 = (RelativeLayout.LayoutParams) btn_revive_coin.getLayoutParams();
        lp23.width = wm.getDefaultDisplay().getWidth()*1/3;
        lp23.height = (int) (wm.getDefaultDisplay().getHeight()*1.5/27);
        lp23.topMargin = wm.getDefaultDisplay().getHeight() * 13 / 27;
        lp23.leftMargin = wm.getDefaultDisplay().getWidth()*1/3;
        btn_revive_coin.setLayoutParams(lp23);
        //积分复活
        RelativeLayout.LayoutParams lp24 = (RelativeLayout.LayoutParams) btn_revive_point.getLayoutParams();
        lp24.width = wm.getDefaultDisplay().getWidth()*1/3;
        lp24.height = (int) (wm.getDefaultDisplay().getHeight()*1.5/27);
        lp24.topMargin = (int) (wm.getDefaultDisplay().getHeight() * 16.5 / 27.0);
        lp24.leftMargin = wm.getDefaultDisplay().getWidth()*1/3;
        btn_revive_point.setLayoutParams(lp24);

        //打开相应游戏界面
        view_gameRoom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                relativeLayout_gamelist.setVisibility(View.VISIBLE);
            }
        });

        view_theater.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SceneSelectionActivity.this, TheaterActivity.class);
                startActivity(in);
            }
        });

        view_playground.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SceneSelectionActivity.this, PlaygroundActivity.class);
                startActivity(in);
            }
        });

        view_kitchen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SceneSelectionActivity.this, KitchenActivity.class);
                startActivity(in);
            }
        });

        view_magicHouse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                relativeLayout__revivelist.setVisibility(View.VISIBLE);
            }
        });

        view_library.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SceneSelectionActivity.this, LibraryActivity.class);
                startActivity(in);
            }
        });

        view_aliHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SceneSelectionActivity.this, AliHomeActivity.class);
                startActivity(in);
            }
        });

        // These three buttons are hidden above; a tap on any of them would show the same centred
        // please_wait toast.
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
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_wait), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        btn_setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_wait), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        //点击空白处 取消游戏背景
        relativeLayout_gamelist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_gamelist.setVisibility(View.INVISIBLE);
            }
        });

        //dds
        btn_game_dds.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // commit() has written the number 1 before the game screen is started, so it is
                // already stored when GameWebViewActivity is created; the other three buttons
                // follow the same steps with 2, 3 and 4.
                SharedPreferences sp = getSharedPreferences("Ali", Context.MODE_PRIVATE);
                sp.edit().putInt("gameName", 1).commit();
                Intent in = new Intent(getApplicationContext(), GameWebViewActivity.class);
                startActivity(in);
            }
        });
        //dy
        btn_game_dy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("Ali", Context.MODE_PRIVATE);
                sp.edit().putInt("gameName", 2).commit();
                Intent in = new Intent(getApplicationContext(), GameWebViewActivity.class);
                startActivity(in);
            }
        });
        //jjb
        btn_game_jjb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("Ali", Context.MODE_PRIVATE);
                sp.edit().putInt("gameName", 3).commit();
                Intent in = new Intent(getApplicationContext(), GameWebViewActivity.class);
                startActivity(in);
            }
        });
        //znm
        btn_game_znm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("Ali", Context.MODE_PRIVATE);
                sp.edit().putInt("gameName", 4).commit();
                Intent in = new Intent(getApplicationContext(), GameWebViewActivity.class);
                startActivity(in);
            }
        });

        //点击空白处 取消复活列表
        relativeLayout__revivelist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout__revivelist.setVisibility(View.INVISIBLE);
            }
        });

        //免费复活
        btn_revive_free.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("Ali", Context.MODE_PRIVATE);
                // FreeRevive defaults to 3 when absent, so a fresh install allows three free
                // revives: the first tap reads 3, stores 2 and shows 2 in the toast; once 0 is
                // stored every tap shows the used-up message and the count never drops below 0.
                free_revive = sp.getInt("FreeRevive", 3);
                if (free_revive>0) {
                    //次数 -1
                    free_revive--;
                    // spe opens the same "Ali" file as sp, so the decremented count overwrites the
                    // one just read.
                    SharedPreferences spe = getSharedPreferences("Ali", Context.MODE_PRIVATE);
                    spe.edit().putInt("FreeRevive", free_revive).commit();

                    Toast.makeText(getApplicationContext(), getString(R.string.please_wait_revivi_free) + free_revive, Toast.LENGTH_SHORT).show();
                    // mp250 plays only on a successful free revive; it is never rewound here, so a
                    // tap while it is still playing does not restart it.
                    mp250.start();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_wait_revivi_free_over), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //金币复活
        btn_revive_coin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The coin and point buttons change no state and only show their toasts.
                Toast.makeText(getApplicationContext(), getString(R.string.please_wait_revivi_coin), Toast.LENGTH_SHORT).show();
            }
        });

        //积分复活
        btn_revive_point.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getString(R.string.please_wait_revivi_point), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, when the music is already playing and start() changes
        // nothing; after onStop the music begins again from position 0 because onStop rewound it.
        if (mp_bgm != null) mp_bgm.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mp_bgm != null) {
            // Pausing and rewinding, rather than releasing, keeps the player usable for the
            // start() in onResume.
            mp_bgm.pause();
            mp_bgm.seekTo(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The music and the 250 sound end with the screen.
        if (mp_bgm != null) mp_bgm.release();
        if (mp250 != null) mp250.release();
    }

    /*
     * 设置背景 图片大小可能会大于 手机屏幕 容易导致图片缩放
     * @params view 传入控件
     */

    private void setViewBackground(View view) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving the memory
        // of the large background bitmap.
        opt.inPreferredConfig = Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        // 获取资源图片

        switch (view.getId()) {
            case R.id.imageView_bg:
                is = getResources().openRawResource(R.drawable.bg_sceneselection);
                break;

            default:
                break;
        }

        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        // The stream is closed after decoding whether or not decoding produced a bitmap; a failure
        // while closing is only printed.
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        view.setBackgroundDrawable(bd);
    }

    /*
     * 等待播放结束
     */
    public void Wait_for_playing_stop() {

        // Stops, re-prepares and starts mp, sets isPlaying, then attaches listeners that release
        // mp and clear isPlaying when playback ends or fails; any exception along the way is
        // caught below and printed, leaving isPlaying as it was.
        try {
            if (mp != null) {
                mp.stop();
            }
            mp.prepare();
            mp.start();
            isPlaying = true;
            // 播放完毕监听
            mp.setOnCompletionListener(new OnCompletionListener() {

                @Override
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
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    try {
                        mp.release();
                        isPlaying = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false reports the error as not handled by this listener.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 音频
     * resources文件夹下raw资源文件读取
     * @params File_name 资源ID
     */

    byte[] readRawFile(int File_name) {
        // Sizes the buffer from available() and fills it with a single read(); the result stays
        // null if an IOException is thrown before the buffer is allocated, and that null is what
        // onCreate's toast check looks for.
        byte[] buffer = null;
        Resources resources = this.getResources();

        InputStream is = null;
        try {
            is = resources.openRawResource(File_name);
            buffer = new byte[is.available()];
            is.read(buffer);
        } catch (IOException e) {
            Log.e("tag", "write file", e);
        } finally {
            // Closing in finally releases the stream on success and on failure alike; a close
            // error is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("tag", "close file", e);
                }
            }
        }
        return buffer;
    }

    /**
     * 拼接多个byte数组
     */
    public static byte[] concatAll(byte[] first, byte[]... rest) {
        // Works in two passes: sum all lengths, then copy each array at a running offset. Arrays
        // of length 3, 2 and 4 give a 9-byte result with copies at offsets 0, 3 and 5; with no
        // rest arrays the result is a copy of first, and any null argument throws
        // NullPointerException when its length is read.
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

    /*
     * 根据输入序号 产生由音频指令组合的内容
     * @params第n个音频指令
     */
    public static byte[] Get_Command_Num_Audio(int Command_Num) {
        byte[] Total_data_buf, Bit0_data_buf, Bit1_data_buf, Bit2_data_buf, Bit3_data_buf;
        byte Bit0, Bit1, Bit2, Bit3;


        int Bit0_tmp, Bit1_tmp, Bit2_tmp, Bit3_tmp;
        // Numbers below 1 are logged and give null, so callers must handle a null result.
        if (Command_Num < 1) {
            Log.i("tag", "输入序号错误，最小1！！！");
            return null;
        }
        Command_Num = Command_Num - 1;//序号从0开始，例如第一个指令就是00 00 00 00，这样实际上是Command_Num + 1个指令，所以应该先减一输入
        // The number, already reduced by 1, is split into four base-4 digits, most significant
        // first, each shifted to 1 to 4 to pick a clip. Example: 27 becomes 26 = 0*64+1*16+2*4+2,
        // giving digits 1, 2, 3, 3. Input 1 gives 1,1,1,1 and 256 gives 4,4,4,4; from 257 the
        // first digit is 5, Num_To_Audio_Command_NumBit returns null for it, and concatAll throws
        // NullPointerException.
        Bit0_tmp = Command_Num / (4 * 4 * 4) + 1;
        Bit1_tmp = (Command_Num % (4 * 4 * 4)) / (4 * 4) + 1;
        Bit2_tmp = (Command_Num % (4 * 4)) / (4) + 1;
        Bit3_tmp = (Command_Num % (4)) / (1) + 1;

        // For inputs up to 256 each digit is 1 to 4, so the byte casts lose nothing; the bytes
        // widen back to int when passed on.
        Bit0 = (byte) (Bit0_tmp);
        Bit1 = (byte) (Bit1_tmp);
        Bit2 = (byte) (Bit2_tmp);
        Bit3 = (byte) (Bit3_tmp);

        Bit0_data_buf = Num_To_Audio_Command_NumBit(Bit0);
        Bit1_data_buf = Num_To_Audio_Command_NumBit(Bit1);
        Bit2_data_buf = Num_To_Audio_Command_NumBit(Bit2);
        Bit3_data_buf = Num_To_Audio_Command_NumBit(Bit3);

        // Segment order: digit 0, separator, digit 1, separator, digit 2, separator, digit 3.
        Total_data_buf = concatAll(Bit0_data_buf, Command_Null_data_buffer, Bit1_data_buf, Command_Null_data_buffer, Bit2_data_buf, Command_Null_data_buffer, Bit3_data_buf);

        // The result holds four digit clips with a separator clip between each pair, seven
        // segments in all; every segment comes from the static buffers, so onCreate must have
        // filled them first.
        return Total_data_buf;
    }

    //将数字转化成对应的音频指令，到音频指令集上
    public static byte[] Num_To_Audio_Command_NumBit(int Num) {
        byte[] Command_Bit_data_buf;
        // Only 1 to 4 map to a clip and any other value returns null. The returned array is the
        // shared static buffer itself, not a copy, so writing into it would change every later
        // command; concatAll copies it, so its results are independent.
        switch (Num) {
            case 1:
                Command_Bit_data_buf = Command_Num1_data_buffer;
                break;
            case 2:
                Command_Bit_data_buf = Command_Num2_data_buffer;
                break;
            case 3:
                Command_Bit_data_buf = Command_Num3_data_buffer;
                break;
            case 4:
                Command_Bit_data_buf = Command_Num4_data_buffer;
                break;
            default:
                Command_Bit_data_buf = null;
                break;
        }
        return Command_Bit_data_buf;
    }

}
