/*
 * Lets the user write a post with text, pictures and a topic, then publishes it in one or two
 * requests. Pictures come from the camera or gallery through getTakePhoto and go to
 * PicShowActivity for review. They come back in onActivityResult, where setImageView adds each one
 * as a thumbnail in warpLinearLayout, just before the ivAdd button, and stores its file path as a
 * view tag. send posts the text, the user id and the topic id kept in tvTopic's tag. If that reply
 * succeeds and pictures were collected, upload sends the files under the post id it returned.
 * getTopics loads the topic choices once into topicsList, which backs the adapter shown in the
 * topic dialog.
 */
package com.example.ali.sns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.bean.SimpleBean;
import com.example.ali.result.UserResult;
import com.example.ali.sns.bean.Album;
import com.example.ali.sns.bean.Topic;
import com.example.ali.sns.result.PostsResult;
import com.example.ali.sns.result.TopicsListResult;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;
import com.example.ali.views.WarpLinearLayout;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zaltaria.cutils.DensityUtils;
import com.zaltaria.cutils.L;
import com.zaltaria.cutils.SDCardUtils;
import com.zaltaria.cutils.ScreenUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SendTopicActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnCustom)
    Button btnCustom;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.edContent)
    EditText edContent;
    @BindView(R.id.warpLinearLayout)
    WarpLinearLayout warpLinearLayout;
    @BindView(R.id.tvTopic)
    TextView tvTopic;
    @BindView(R.id.layoutTopic)
    RelativeLayout layoutTopic;

    /**
     * Filled by getTopics and shown through adapter in the topic picker dialog.
     */
    private List<Topic> topicsList = new ArrayList<>();
    private CommonAdapter<Topic> adapter;

    /**
     * Side length in pixels of each square thumbnail and of ivAdd, computed in instance.
     */
    private int imgWidth = 0;

    /**
     * Labels for the picture source dialog: index 0 (take photo) is the camera and index 1 (album)
     * is the gallery, matching the which values handled in its click listener.
     */
    private String[] select = {"拍照", "相册"};
    /**
     * Holds the list most recently returned by PicShowActivity.
     */
    private ArrayList<Album> usesPicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sns_activity_send_topic);
        super.onCreate(savedInstanceState);
    }

    /**
     * App folder on external storage, created in instance if it does not exist yet.
     */
    private String imageCompressPath;

    @Override
    protected void instance() {
        super.instance();
        // Screen width minus 36dp of margins and 200px, split four ways with integer division; for
        // example, a 1080px screen at density 3 gives (1080 - 108 - 200) / 4 = 193px.
        imgWidth = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 36) - 200) / 4;
        imageCompressPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/";
        File file = new File(imageCompressPath);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();

    }

    @Override
    protected void showView() {
        super.showView();
        btnCustom.setText("发布");
        btnCustom.setVisibility(View.VISIBLE);
        ivAdd.getLayoutParams().height = ivAdd.getLayoutParams().width = imgWidth;
        // Default topic id used when the user never opens the topic picker; send calls toString on
        // this tag, so it must always hold a value.
        tvTopic.setTag("1");
        // Each row shows the topic name and tags the title with the topic id; the dialog click
        // reads both from the adapter item, not from the row view.
        adapter = new CommonAdapter<Topic>(this, R.layout.public_text, topicsList) {
            @Override
            protected void convert(ViewHolder holder, Topic topics, int position) {
                holder.setText(R.id.tvTitle, topics.getName());
                holder.setTag(R.id.tvTitle, topics.getId());
            }
        };
        // Runs after the adapter exists, because the response handler calls
        // adapter.notifyDataSetChanged.
        getTopics();
    }

    @OnClick({R.id.btnBack, R.id.btnCustom, R.id.ivAdd, R.id.layoutTopic})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finishActivity();
                break;
            case R.id.btnCustom:
                // Publishing is refused only when the trimmed text is empty and the layout holds
                // nothing but ivAdd (one child); text alone or a single picture is enough.
                if (TextUtils.isEmpty(edContent.getText().toString().trim()) && warpLinearLayout.getChildCount() <= 1) {
                    toast("请说点什么吧");
                } else {
                    send();
                }
                break;
            case R.id.ivAdd:
                AlertDialog.Builder dialog;
                dialog = new AlertDialog.Builder(this);
                dialog.setItems(select, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface d, int which) {
                        switch (which) {
                            case 0:// 拍照
                                // The camera writes to a file in the app folder, named with the
                                // current millisecond timestamp, so each capture gets its own file
                                // name.
                                getTakePhoto().onPickFromCapture(Uri.fromFile(new File(SDCardUtils.getSDCardPath() + "/Android/data/" + getPackageName() + "/" + new Date().getTime() + ".jpg")));
                                break;
                            case 1:// 相册
                                // Limits a gallery pick to the slots left out of nine; for
                                // example, 4 children (3 pictures plus ivAdd) allows 9 - 3 = 6
                                // more.
                                getTakePhoto().onPickMultiple(9 - (warpLinearLayout.getChildCount() - 1));
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.layoutTopic:
                AlertDialog.Builder dialogTopics;
                dialogTopics = new AlertDialog.Builder(this);
                dialogTopics.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows the chosen name and stores its id in the tag, which send later
                        // reads as topic_id.
                        tvTopic.setText(adapter.getItem(which).getName());
                        tvTopic.setTag(adapter.getItem(which).getId());
                    }
                });
                dialogTopics.show();
                break;
        }
    }

    /**
     * Picked images are not added here; their paths go as Album entries to PicShowActivity in
     * local mode, and thumbnails appear only if that screen returns RESULT_OK with KEY_ARRAY under
     * RESULT_CODE_PIC_EDIT.
     */
    @Override
    public void takeSuccess(TResult result) {
        ArrayList<Album> albums = new ArrayList<>();
        for (TImage image : result.getImages()) {
            Album album = new Album();
            album.setFilename(image.getOriginalPath());
            albums.add(album);
            L.i("takeSuccess：" + image.getOriginalPath());
        }
        Intent mIntent = new Intent(this, PicShowActivity.class);
        mIntent.putExtra("KEY_ARRAY", albums);
        mIntent.putExtra("KEY_TYPE", "local");
        mIntent.putExtra("KEY_IS_SHOW", true);
        startActivityForResult(mIntent, AppConfig.RESULT_CODE_PIC_EDIT);

    }

    /**
     * On a failed pick, each image whose original file still exists on disk is added as a
     * thumbnail directly, without the review screen.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        for (TImage image : result.getImages()) {
            if (new File(image.getOriginalPath()).exists()) {
                setImageView(image.getOriginalPath());
            }
            L.i("takeFail：" + msg + " " + image.getOriginalPath());
        }

    }

    @Override
    public void takeCancel() {
        L.i("takeCancel" + getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConfig.RESULT_CODE_PIC_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    // Each returned entry is appended after the existing thumbnails; earlier
                    // pictures are kept.
                    usesPicList = (ArrayList<Album>) data.getSerializableExtra("KEY_ARRAY");
                    for (Album bean : usesPicList) {
                        setImageView(bean.getFilename());
                    }
                }
                break;
        }
    }

    /**
     * File paths collected by send from the thumbnail tags and read again in its response handler
     * and by upload; cleared at the start of each send.
     */
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * Builds one square thumbnail. The R.id.filePath tag is how send finds its file, and inserting
     * at getChildCount() - 1 keeps ivAdd as the last child.
     */
    private void setImageView(String filePath) {
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(R.id.filePath, filePath);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(SendTopicActivity.this);
                dialog.setMessage("要删除这张图片吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the view also drops its path from the next send; ivAdd is shown
                        // again because a slot is now free.
                        warpLinearLayout.removeView(imageView);
                        ivAdd.setVisibility(View.VISIBLE);
                    }
                });
                dialog.show();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imgWidth, imgWidth);
        imageView.setLayoutParams(layoutParams);
        // Loads the local file, showing the gray background colour while loading and on error.
        Glide.with(this).load(new File(filePath)).error(R.color.color_gray_bg).placeholder(R.color.color_gray_bg).into(imageView);
        warpLinearLayout.addView(imageView, warpLinearLayout.getChildCount() - 1);
        // Ten children means nine pictures plus ivAdd, so the add button is hidden; the check runs
        // after every insert.
        if (warpLinearLayout.getChildCount() == 10) {
            ivAdd.setVisibility(View.GONE);
        }

    }

    /**
     * 发表说说
     */
    private void send() {
        // Without a logged-in user, the method returns with no request and no message.
        UserResult userResult = UserUtils.get(this);
        if (userResult == null || userResult.getData() == null) {
            return;
        }
        pics.clear();
        // The loop visits every child, including ivAdd; ivAdd has no filePath tag, so the null
        // check skips it.
        if (warpLinearLayout.getChildCount() > 1) {
            for (int i = 0; i < warpLinearLayout.getChildCount(); i++) {
                ImageView v = (ImageView) warpLinearLayout.getChildAt(i);
                if (v.getTag(R.id.filePath) != null) {
                    pics.add(v.getTag(R.id.filePath).toString());
                }
            }
        }
        // The dialog stays up until one of the callbacks dismisses it.
        progressDialog.show();
        try {
            // When the text is blank the content becomes "[IMG_VIEW]"; given the check in
            // onViewClicked, that happens only when pictures are attached.
            OkHttpUtils.post().url(AppConfig.URL_SNS_POSTS_NEW)
                    .addParams("uid", String.valueOf(userResult.getData().getUid()))
                    .addParams("content", TextUtils.isEmpty(edContent.getText().toString().trim()) ? "[IMG_VIEW]" : edContent.getText().toString().trim())
                    .addParams("topic_id", tvTopic.getTag().toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progressDialog.dismiss();
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    L.i("发布结果", response);
                    progressDialog.dismiss();
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            PostsResult postsResult = new Gson().fromJson(response, PostsResult.class);
                            // A null result or code 1 returns silently and leaves the screen open
                            // with its input intact.
                            if (postsResult == null || postsResult.getCode() == 1) {
                                return;
                            }
                            // With pictures, publishing finishes only after upload, which ties the
                            // files to this post through the id returned here.
                            if (pics.size() > 0) {
                                upload(postsResult.getData().getId());
                            } else {
                                toast("发布成功");
                                setResult(RESULT_OK);
                                finishActivity();
                            }
                        } catch (Exception e) {
                            toast("请求异常");
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every path in pics as a "files" part of a single multipart request, together with
     * post_id, and reopens the progress dialog that send's callback just closed.
     */
    private void upload(int id) {
        progressDialog.show();
        try {
            PostFormBuilder builder = OkHttpUtils.post().url(AppConfig.URL_SNS_POSTS_UPLOAD);
            builder.addParams("post_id", String.valueOf(id));
            for (String path : pics) {
                // The part name keeps the file's extension after a new timestamp, for example
                // ".../b.jpg" becomes "<millis>.jpg"; a path with no dot gets the bare timestamp.
                builder.addFile("files", new Date().getTime() + (path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."))), new File(path));
            }
            // Read and connect timeouts are both raised to 60 seconds for this request.
            builder.build()
                    .readTimeOut(60000)//读取超时
                    .connTimeOut(60000)//连接超时
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            toast("请求异常");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.dismiss();
                            if (!TextUtils.isEmpty(response)) {
                                System.out.println("图片上传结果 " + response);
                                try {
                                    SimpleBean imagesResult = new Gson().fromJson(response, SimpleBean.class);
                                    // Same outcome rule as the post reply: a null result or code 1
                                    // leaves the screen open.
                                    if (imagesResult == null || imagesResult.getCode() == 1) {
                                        return;
                                    }
                                    toast("发布成功");
                                    setResult(RESULT_OK);
                                    finishActivity();
                                } catch (Exception e) {
                                    toast("请求异常");
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the topic list once; on code 1, a null result or an error, the list stays empty, the
     * picker shows no rows, and the tag keeps its default "1".
     */
    private void getTopics() {
        try {
            OkHttpUtils.get().url(AppConfig.URL_SNS_TOPICS_LIST)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!TextUtils.isEmpty(response)) {
                        L.i(SendTopicActivity.this, response);
                        try {
                            TopicsListResult topicsListResult = new Gson().fromJson(response, TopicsListResult.class);
                            if (topicsListResult == null || topicsListResult.getCode() == 1) {
                                return;
                            }
                            // Appends rather than replacing; this is safe only because getTopics
                            // is called once, from showView.
                            topicsList.addAll(topicsListResult.getData());
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            toast("请求异常");
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
