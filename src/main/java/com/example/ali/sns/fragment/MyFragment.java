/*
 * Shows the avatar and name of the user whose id comes from UserUtils.getUID, and opens the
 * profile, liked-posts, liked-topics and sent-posts screens from taps. Every onResume calls
 * getUserInfo, which fetches that user and, once a response with data arrives while the view still
 * exists, loads the avatar with Glide and writes the name into the title view.
 */
package com.example.ali.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseFragment;
import com.example.ali.result.UserResult;
import com.example.ali.sns.activity.MyInfoActivity;
import com.example.ali.sns.activity.MyLikePostsActivity;
import com.example.ali.sns.activity.MyLikeTopicActivity;
import com.example.ali.sns.activity.MySendActivity;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;
import com.google.gson.Gson;
import com.zaltaria.cutils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class MyFragment extends BaseFragment {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.ivPic)
    CircleImageView ivPic;
    @BindView(R.id.layoutMyLikePosts)
    RelativeLayout layoutMyLikePosts;
    @BindView(R.id.layoutMyLikeTopic)
    RelativeLayout layoutMyLikeTopic;
    @BindView(R.id.layoutMySend)
    RelativeLayout layoutMySend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayout = R.layout.sns_fragment_my;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void instance(View fragmentView) {
        super.instance(fragmentView);
    }

    @Override
    protected void findViewAndSetListener(View fragmentView) {
        super.findViewAndSetListener(fragmentView);
    }

    @Override
    protected void showView() {
        super.showView();
    }

    /**
     * A single handler serves all five bound views, dispatching on the clicked view's id.
     */
    @OnClick({R.id.btnBack, R.id.ivPic, R.id.layoutMyLikeTopic, R.id.layoutMySend, R.id.layoutMyLikePosts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // The back button closes the host activity through finishActivity.
                finishActivity();
                break;
            case R.id.ivPic:
                // Only this screen is started for a result, with request code 88. Because onResume
                // reloads the user, changed names or avatars also show once it returns.
                startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), 88);
                break;
            case R.id.layoutMyLikeTopic:
                startActivity(new Intent(getActivity(), MyLikeTopicActivity.class));
                break;
            case R.id.layoutMySend:
                startActivity(new Intent(getActivity(), MySendActivity.class));
                break;
            case R.id.layoutMyLikePosts:
                startActivity(new Intent(getActivity(), MyLikePostsActivity.class));
                break;
        }
    }

    /**
     * The user is looked up by the id from UserUtils. A failed request only shows a toast, and the
     * avatar and name keep their last values.
     */
    private void getUserInfo() {
        try {
            OkHttpUtils.get().url(AppConfig.URL_SNS_USERS_GET)
                    .addParams("uid", String.valueOf(UserUtils.getUID(getActivity())))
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
                                UserResult result = new Gson().fromJson(response, UserResult.class);
                                // The getView check skips the update when the response arrives
                                // after the fragment's view has been destroyed, so the bound views
                                // are not touched then.
                                if (result != null && result.getData() != null && getView() != null) {
                                    // Glide is tied to this fragment's lifecycle. The gray
                                    // background color fills the avatar while loading and when
                                    // loading fails.
                                    Glide.with(MyFragment.this).load(result.getData().getAvatar_url()).error(R.color.color_gray_bg).placeholder(R.color.color_gray_bg).dontAnimate().into(ivPic);
                                    tvTitle.setText(result.getData().getName());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("MyFragment", "onResume");
        // The user is refetched on every resume, so the header stays current after returning from
        // any screen, at the cost of one request each time.
        getUserInfo();
    }
}
