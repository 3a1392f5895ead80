/*
 * Shows and edits the user's profile: avatar, name and gender. When the screen is shown,
 * getUserInfo fetches the profile for the uid that UserUtils returns, then fills the avatar image
 * and the two text views. After that, tvName and tvSex act as the working copy. The edit dialogs
 * write a new value into them first, and updateUserInfo reads them back to build its request. A
 * new avatar comes from the camera or the album through the TakePhoto callbacks. It is shown at
 * once from the local file and then uploaded as a multipart file.
 */
package com.example.ali.sns.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.bean.SimpleBean;
import com.example.ali.result.UserResult;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;
import com.google.gson.Gson;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zaltaria.cutils.L;
import com.zaltaria.cutils.SDCardUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCustom)
    Button btnCustom;
    @BindView(R.id.ivPic)
    CircleImageView ivPic;
    @BindView(R.id.layoutPic)
    RelativeLayout layoutPic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.layoutName)
    RelativeLayout layoutName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.layoutSex)
    RelativeLayout layoutSex;
    /**
     * Choices for the avatar source dialog. Index 0 (camera) and index 1 (album) are the which
     * values handled in onViewClicked.
     */
    private String[] select = {"拍照", "相册"};
    /**
     * Choices for the gender dialog. The chosen text goes straight into tvSex, and getUserInfo and
     * updateUserInfo map these same three strings to and from codes 1, 2 and anything else.
     */
    private String[] selectSex = {"男", "女", "保密"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the code that runs there finds the
        // content view already in place.
        setContentView(R.layout.sns_activity_my_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();
    }

    @Override
    protected void showView() {
        super.showView();

        // The profile is reloaded whenever showView runs, so the views show the server's values
        // instead of the layout defaults.
        getUserInfo();
    }

    /**
     * Fetches the profile for the stored uid and fills ivPic, tvName and tvSex. An empty response
     * body is ignored with no message. A body that fails to parse, or that has no data object,
     * falls into the catch and shows the error toast.
     */
    private void getUserInfo() {
        try {
            OkHttpUtils
                    .get()
                    .url(AppConfig.URL_SNS_USERS_GET)
                    .addParams("uid", String.valueOf(UserUtils.getUID(this)))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("请求异常");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    UserResult result = new Gson().fromJson(response, UserResult.class);
                                    if (result != null) {
                                        // The gray background color is shown while the avatar
                                        // loads and also when the URL fails. dontAnimate skips the
                                        // transition so the image is drawn straight into the
                                        // circular view.
                                        Glide.with(MyInfoActivity.this)
                                                .load(result.getData().getAvatar_url())
                                                .error(R.color.color_gray_bg)
                                                .placeholder(R.color.color_gray_bg)
                                                .dontAnimate()
                                                .into(ivPic);
                                        tvName.setText(result.getData().getName());
                                        // Gender code 1 shows the first choice and 2 shows the
                                        // second. Any other value, such as 0 or 3, shows the
                                        // third. updateUserInfo maps the third choice back to 3,
                                        // so a 0 from the server is later sent as 3.
                                        tvSex.setText(result.getData().getGender() == 1 ? "男" : (result.getData().getGender() == 2 ? "女" : "保密"));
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
     * Sends the name and gender currently shown in tvName and tvSex, so callers must write the new
     * value into the view before calling. The gender text is mapped back to a code: the first
     * choice gives 1, the second gives 2, and any other text gives 3. A response code of 0 shows
     * the success toast and any other code shows the failure toast. The views keep the new value
     * whatever the result.
     */
    private void updateUserInfo() {
        try {
            OkHttpUtils
                    .get()
                    .url(AppConfig.URL_SNS_USERS_UPDATE)
                    .addParams("name", tvName.getText().toString().trim())
                    .addParams("gender", tvSex.getText().toString().trim().equals("男") ? "1" : (tvSex.getText().toString().trim().equals("女") ? "2" : "3"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("请求异常");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    UserResult userResult = new Gson().fromJson(response, UserResult.class);
                                    if (userResult != null) {
                                        if (userResult.getCode() == 0) {
                                            toast("更新成功");
                                        } else {
                                            toast("更新失败");
                                        }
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
     * Uploads the image at path as a multipart field named file. The upload name is the current
     * time in milliseconds plus .jpg, so each upload gets a fresh name whatever the local file is
     * called.
     */
    private void updateUserHead(String path) {
        try {
            OkHttpUtils
                    .post()
                    .url(AppConfig.URL_SNS_USERS_UPLOAD)
                    .addFile("file", new Date().getTime() + ".jpg", new File(path))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("请求异常");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                System.out.println("图片上传结果 " + response);
                                try {
                                    SimpleBean simpleBean = new Gson().fromJson(response, SimpleBean.class);
                                    if (simpleBean != null) {
                                        // Any code other than 1 shows the success toast here. So
                                        // code 0 is reported as success, and code 1 shows nothing.
                                        if (simpleBean.getCode() != 1) {
                                            toast("发布成功");
                                        }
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
     * Handles the back button and the three profile rows, and each row opens its own dialog. The
     * name and gender dialogs send the change to the server as soon as a value is confirmed.
     */
    @OnClick({R.id.btnBack, R.id.layoutPic, R.id.layoutName, R.id.layoutSex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finishActivity();
                break;
            case R.id.layoutPic:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setItems(select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The camera writes to a new file under the SD card's Android/data
                                // folder for this package, named by the current time in
                                // milliseconds, so earlier captures are not overwritten. The image
                                // arrives in takeSuccess.
                                getTakePhoto().onPickFromCapture(Uri.fromFile(new File(SDCardUtils.getSDCardPath() + "/Android/data/" + getPackageName() + "/" + new Date().getTime() + ".jpg")));
                                break;
                            case 1:
                                // An album pick is limited to one image and cropped to a 1:1
                                // square, which fits the round avatar view.
                                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
                                getTakePhoto().onPickMultipleWithCrop(1, cropOptions);
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.layoutName:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.public_edit, null);
                final EditText editText = (EditText) layout.findViewById(R.id.editText);
                TextView tvOK = (TextView) layout.findViewById(R.id.tvOK);
                // The edit box starts with the current name, and the cursor is placed after its
                // last character.
                editText.setText(tvName.getText().toString());
                editText.setSelection(tvName.getText().length());
                // Typed and pasted text alike is cut off at 20 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(20)}; //过滤输入的长度
                editText.setFilters(filters);
                builder.setView(layout);
                // show() returns the dialog it creates. The dialog is kept so the OK handler can
                // close it, because the layout supplies its own OK view instead of a dialog
                // button.
                final AlertDialog nameDialog = builder.show();
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A name that is empty after trimming keeps the dialog open and shows a
                        // prompt. Otherwise the trimmed name goes into tvName before
                        // updateUserInfo runs, because updateUserInfo reads the name from there.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            toast("请输入新昵称");
                        } else {
                            tvName.setText(editText.getText().toString().trim());
                            nameDialog.dismiss();
                            updateUserInfo();
                        }
                    }
                });
                break;
            case R.id.layoutSex:
                AlertDialog.Builder dialogSex = new AlertDialog.Builder(this);
                dialogSex.setItems(selectSex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes selectSex, so the chosen text lands in tvSex before
                        // updateUserInfo turns it into a gender code.
                        tvSex.setText(selectSex[which]);
                        updateUserInfo();
                    }
                });
                dialogSex.show();
                break;
        }
    }

    /**
     * Receives the picked or captured images. Each one is shown in ivPic from its local path at
     * once and then uploaded, so the avatar changes on screen before the server answers.
     */
    @Override
    public void takeSuccess(TResult result) {
        for (TImage tImage : result.getImages()) {
            L.i("takeSuccess：" + tImage.getOriginalPath());
            Glide.with(this)
                    .load(tImage.getOriginalPath())
                    .error(R.color.color_gray_bg)
                    .placeholder(R.color.color_gray_bg)
                    .dontAnimate()
                    .into(ivPic);
            updateUserHead(tImage.getOriginalPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancels are only logged. The avatar view and the server both stay
        // unchanged.
        for (TImage tImage : result.getImages()) {
            L.i("takeFail：" + msg + " " + tImage.getOriginalPath());
        }
    }

    @Override
    public void takeCancel() {
        L.i("takeCancel" + getResources().getString(R.string.msg_operation_canceled));
    }
}
