/*
 * Scales image sizes and margins to the current screen by the ratio of the display height to a
 * fixed 1920 reference height. Each static method takes design pixel values and scales them by the
 * default display height from WindowManager. It then writes the results into the given
 * RelativeLayout params, and nothing is kept between calls.
 */
package com.example.ali.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 动态设置背景样式缩放<br>
 * 通过背景的实际高度,设置背景缩放适配全部型号
 */
public class BgZoom {

    // 高
    private static final double height = 1920;

    // 宽
    private static final double width = 1980;

    // 图标的缩放 调用时的参数activity是设置背景的活动,params是图片的LayoutParams ,p_width,p_height为图片的实际大小，不能为0
    public static void iconZoom(Activity activity, RelativeLayout.LayoutParams params, int p_width, int p_height) {

        // Example: on a 2340px-high display, an image with p_width 100 and p_height 200 gets
        // height 200 / 1920 * 2340 = 243 after truncation and width 243 * 0.5 = 121.
        WindowManager wm = activity.getWindowManager();

        //先根据图片的实际高度缩放
        //图片实际高度/背景高度*实际屏幕高度= 当前屏幕上图片的高度
        params.height = (int) (p_height / height * wm.getDefaultDisplay().getHeight());
        //按照原有比例计算当前图片的宽
        params.width = (int) (params.height * ((double) p_width / p_height));
    }

    // LayoutParams顶部间距的适配,p_param为图片实际的顶部间距
    public static void marginTop(Activity activity, RelativeLayout.LayoutParams params, int p_param) {

        // The int product is formed first, then divided by the double, and the cast truncates.
        // Example: 2340 * 96 / 1920 = 117.
        WindowManager wm = activity.getWindowManager();

        //图片实际的顶部间距/背景高度*当前屏幕高度 = 当前屏幕顶部间距
        params.topMargin = (int) (wm.getDefaultDisplay().getHeight() * p_param / height);
    }

    // LayoutParams底部间距的适配,p_param为图片实际的底部间距
    public static void marginBottom(Activity activity, RelativeLayout.LayoutParams params, int p_param) {


        WindowManager wm = activity.getWindowManager();

        //图片实际的底部间距/背景高度*当前屏幕高度 = 当前屏幕底部间距
        params.bottomMargin = (int) (wm.getDefaultDisplay().getHeight() * p_param / height);
    }

    // LayoutParams间距左，底的的适配,p_param为图片实际的左，底的间距
    public static void marginLeftBottom(Activity activity, RelativeLayout.LayoutParams params, int p_param1,
                                        int p_param2) {


        // Horizontal margins here are also scaled by display height, not width, so they keep their
        // proportion to the height.
        WindowManager wm = activity.getWindowManager();

        //图片实际的间距/背景高度*当前屏幕高度 = 当前屏幕间距
        params.leftMargin = (int) (wm.getDefaultDisplay().getHeight() * p_param1 / height);
        params.bottomMargin = (int) (wm.getDefaultDisplay().getHeight() * p_param2 / height);
    }

    //图片间距的缩放,p_1,p_2分别为左,上的间距
    public static void marginZoom(Activity activity, RelativeLayout.LayoutParams params, int p_1, int p_2) {

        WindowManager wm = activity.getWindowManager();

        //图片实际的间距/背景高度*当前屏幕高度 = 当前屏幕间距
        params.leftMargin = (int) (wm.getDefaultDisplay().getHeight() * p_1 / height);
        params.topMargin = (int) (wm.getDefaultDisplay().getHeight() * p_2 / height);

    }

    //图片间距的缩放,p_1,p_2分别为右,上的间距
    public static void marginZoomRight(Activity activity, RelativeLayout.LayoutParams params, int p_1, int p_2) {

        // Same height-based scaling, applied to the right margin instead of the left.
        WindowManager wm = activity.getWindowManager();

        //图片实际的间距/背景高度*当前屏幕高度 = 当前屏幕间距
        params.rightMargin = (int) (wm.getDefaultDisplay().getHeight() * p_1 / height);
        params.topMargin = (int) (wm.getDefaultDisplay().getHeight() * p_2 / height);

    }

}
