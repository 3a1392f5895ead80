/*
 * Shows a single image from either a local file or a server path appended to
 * AppConfig.ROOT_SNS_IMG, as chosen by the "KEY_TYPE" argument. instance reads the "image" and
 * "KEY_TYPE" arguments, and showView loads the image. For server images, a long press opens a
 * one-item dialog that downloads the file into DCIM/AliSave and asks the media scanner to index
 * it. rotateUpdate replaces the shown image with a local file.
 */
package com.example.ali.sns.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseFragment;
import com.example.ali.util.AppConfig;
import com.zaltaria.cutils.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class PicShowFragment extends BaseFragment {

    @BindView(R.id.imageView)
    ImageView imageView;

    private int imgWidth;
    private String imgPath;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayout = R.layout.public_image_view;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void instance(View fragmentView) {
        super.instance(fragmentView);
        imgWidth = ScreenUtils.getScreenWidth(getActivity());
        // getArguments must not be null here, so the fragment has to be created with a bundle that
        // carries these keys.
        imgPath = getArguments().getString("image");
        type = getArguments().getString("KEY_TYPE");
    }

    @Override
    protected void findViewAndSetListener(View fragmentView) {
        super.findViewAndSetListener(fragmentView);
    }

    @Override
    protected void showView() {
        super.showView();
        if (!TextUtils.isEmpty(imgPath)) {
            // type must not be null whenever imgPath is non-empty, because a switch on a null
            // String throws NullPointerException. Values other than "local" or "url" show nothing.
            switch (type) {
                case "local": {
                    Glide.with(this).load(new File(imgPath))
                            .error(R.color.color_gray_bg)
                            .into(imageView);
                }
                break;
                case "url":
                    Glide.with(this).load(AppConfig.ROOT_SNS_IMG + imgPath)
                            .error(R.color.color_gray_bg)
                            .into(imageView);
                    // Only server images get the save action; local images have no long-press
                    // listener.
                    imageView.setOnLongClickListener(longClickListener);
                    break;
            }
        } else {
            toast("加载出错");
        }
    }

    /**
     * This is the dialog's only entry, which is why the click handler ignores which item was
     * picked.
     */
    private String[] selectItem = new String[]{"保存图片"};

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setItems(selectItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The saved name is the text after the last slash: "a/b/c.jpg" becomes
                        // "c.jpg". A path without a slash keeps its full name, since lastIndexOf
                        // returns -1 and the substring starts at 0.
                        OkHttpUtils.get().url(AppConfig.ROOT_SNS_IMG + imgPath)
                                .build()
                                .execute(new FileCallBack(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/AliSave/", imgPath.substring(imgPath.lastIndexOf("/") + 1)) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        toast("图片保存出错");
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(File response, int id) {
                                        toast("图片已保存到：" + response.getAbsolutePath());
                                        // The media-scanner broadcast lets the system media store
                                        // pick up the new file so gallery apps can list it.
                                        Uri localUri = Uri.fromFile(response);
                                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                                        v.getContext().sendBroadcast(localIntent);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            // Returning true marks the long press as consumed, so no click is delivered after it.
            return true;
        }
    };


    /**
     * Loads from a local file whatever the type is. A long-press listener set earlier stays in
     * place and still downloads the server copy of imgPath.
     */
    public void rotateUpdate(final String newImgPath) {
        Glide.with(this).load(new File(newImgPath))
                .error(R.color.color_gray_bg)
                .into(imageView);
    }
}
