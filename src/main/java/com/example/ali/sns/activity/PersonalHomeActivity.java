/*
 * Shows one user's profile header and that user's posts, paged with pull-to-refresh and auto
 * load-more. The user id comes from the launching intent and is sent as uid with every page
 * request. The profile header has no request of its own: it is filled from the author of the first
 * post in each successful response. The static personalHomeActivity field and updateItem let the
 * posts shown here be patched in place with new counts, comments and likes. postsList is shared
 * between getList, updateItem and the adapter.
 */
package com.example.ali.sns.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;
import com.example.ali.sns.bean.Posts;
import com.example.ali.sns.bean.User;
import com.example.ali.sns.interfaces.PersonalHomeListener;
import com.example.ali.sns.result.PostsListResult;
import com.example.ali.util.AdapterPosts;
import com.example.ali.util.AppConfig;
import com.example.ali.util.divider.RecycleViewDivider;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zaltaria.cutils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalHomeActivity extends BaseActivity implements PersonalHomeListener{


    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCustom)
    Button btnCustom;
    @BindView(R.id.ivPic)
    CircleImageView ivPic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.layoutUser)
    RelativeLayout layoutUser;
    @BindView(R.id.layoutRefresh)
    TwinklingRefreshLayout layoutRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Posts> postsList = new ArrayList<>();
    private AdapterPosts adapter;
    private int pageIndex = 0;
    /**
     * Defaults to 0 when the intent has no KEY_ID; that value is still sent as uid.
     */
    private int userId;
    /**
     * Holds the most recently created instance; it is assigned in instance and never reset in this
     * class.
     */
    public static PersonalHomeActivity personalHomeActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.sns_activity_personal_home);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();
        userId = getIntent().getIntExtra("KEY_ID",0);
        // The instance is published before the list exists, so postsList may still be empty when
        // updateItem is first called.
        personalHomeActivity = this;
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();

        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing before requesting page 1 drops stale rows at once; onLoadMore below
                // only appends.
                postsList.clear();
                adapter.notifyDataSetChanged();
                getList(true);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getList(false);
            }
        });
    }

    @Override
    protected void showView() {
        super.showView();

        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(ContextCompat.getColor(this,R.color.color_theme));
        layoutRefresh.setHeaderView(headerView);
        BallPulseView bottomView = new BallPulseView(this);
        bottomView.setAnimatingColor(ContextCompat.getColor(this,R.color.color_theme));
        layoutRefresh.setBottomView(bottomView);
        layoutRefresh.setAutoLoadMore(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(this,R.color.color_gray_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new AdapterPosts(this,R.layout.sns_item_home_2,postsList,"personalHome");
        recyclerView.setAdapter(adapter);
        // The first load calls getList directly rather than starting the refresh animation, so the
        // list is not cleared first; postsList is still empty at this point anyway.
        getList(true);

    }

    @OnClick({R.id.btnBack, R.id.btnCustom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finishActivity();
                break;
            case R.id.btnCustom:
                // btnCustom is bound to this handler but does nothing.
                break;
        }
    }

    private void getList(final boolean isRefresh) {
        // Refresh resets to page 1; load-more moves to the next page before the request, and
        // onError moves it back.
        pageIndex = isRefresh ? 1 : pageIndex + 1;

        try {
            OkHttpUtils.get()
                    .url(AppConfig.URL_SNS_USERS_POSTS)
                    .addParams("uid", String.valueOf(userId))
                    .addParams("page",String.valueOf(pageIndex))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (isRefresh) {
                                layoutRefresh.onFinishRefresh();
                            } else {
                                layoutRefresh.finishLoadmore();
                                // Rolling back keeps the next load-more on the page that failed.
                                pageIndex--;
                            }
                            toast("请求异常");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (isRefresh) {
                                layoutRefresh.onFinishRefresh();
                            } else {
                                layoutRefresh.finishLoadmore();
                            }

                            L.i(response);
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    PostsListResult result = new Gson().fromJson(response,PostsListResult.class);
                                    // Unlike a code of 1 or a missing data array, any other code
                                    // with data present appends the page and refreshes the list.
                                    if (result.getCode() != 1 && result.getData() != null) {
                                        postsList.addAll(result.getData());
                                        adapter.notifyDataSetChanged();

                                        // The header is rebuilt on every successful page,
                                        // including load-more pages, always from that page's first
                                        // post; an empty page leaves the header as it was.
                                        if (!result.getData().isEmpty() && result.getData().get(0) != null) {
                                            User user = result.getData().get(0).getUser();
                                            if (user != null) {
                                                // 设置基本信息区域的内容
                                                Glide.with(PersonalHomeActivity.this).load(user.getAvatar_url())
                                                        .error(R.color.color_gray_bg)
                                                        .placeholder(R.color.color_gray_bg)
                                                        .dontAnimate()
                                                        .into(ivPic);
                                                tvName.setText(user.getName());
                                                // Gender 1 shows male, 2 shows female, and any other
                                                // value shows the private label.
                                                tvSex.setText(user.getGender() == 1 ? "男" : user.getGender() == 2 ? "女" : "保密");
                                            }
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

    @Override
    public void updateItem(int index, int likesNum, int viewsNum,int CommentsNum, ArrayList<Comments> commentsArrayList, ArrayList<Likes> likesArrayList) {
        // An index of -1 is ignored; any other index must be inside postsList, or get throws
        // IndexOutOfBoundsException.
        if (index != -1) {
            postsList.get(index).setViews(viewsNum);// 是浏览数
            postsList.get(index).setComments(CommentsNum);// 是评论数
            postsList.get(index).setLikes(likesNum);// 是点赞数
            // The given comment and like lists are stored on the post as they are, replacing the
            // previous ones.
            postsList.get(index).setComment_list(commentsArrayList);
            postsList.get(index).setLike_list(likesArrayList);
            // The whole list is redrawn, not only the changed row.
            adapter.notifyDataSetChanged();
        }
    }
}
