/*
 * Shows one topic's header (name, follower count, icon and follow state) and a paged feed of its
 * posts, for the topic id passed in KEY_ID. A TwinklingRefreshLayout drives getList: a
 * pull-to-refresh clears postsList and reloads page 1, and a load-more fetches the next page and
 * appends it to the list AdapterPosts renders. The follow button calls follow with the opposite of
 * the current label, then re-reads the header through getFollowInfo. updateItem, from
 * TopicListener, writes new counts and lists into one post, and the static topicListDetailActivity
 * field holds the most recently created instance.
 */
package com.example.ali.sns.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;
import com.example.ali.sns.bean.Posts;
import com.example.ali.sns.interfaces.TopicListener;
import com.example.ali.sns.result.PostsListResult;
import com.example.ali.sns.result.TopicsResult;
import com.example.ali.util.AdapterPosts;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;
import com.example.ali.util.divider.RecycleViewDivider;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zaltaria.cutils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TopicListDetailActivity extends BaseActivity implements TopicListener {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnCustom)
    Button btnCustom;
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.layoutRefresh)
    TwinklingRefreshLayout layoutRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNum)
    TextView tvNum;

    /**
     * Number of the last page requested; it is 0 until the first refresh sets it to 1.
     */
    private int pageIndex = 0;

    private List<Posts> postsList = new ArrayList<>();
    private AdapterPosts adapter;
    /**
     * Read from the KEY_ID extra; it is 0 if the extra is missing.
     */
    private int topicId;
    public static TopicListDetailActivity topicListDetailActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sns_activity_topic_list_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();
        topicId = getIntent().getIntExtra("KEY_ID", 0);
        topicListDetailActivity = this;
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing before the request makes a refresh replace the feed instead of
                // appending, and notifying right away empties the list on screen.
                postsList.clear();
                adapter.notifyDataSetChanged();
                getList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getList(false);
            }
        });
    }

    @Override
    protected void showView() {
        super.showView();
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setHeaderView(header);

        final BallPulseView bottomView = new BallPulseView(this);
        bottomView.setAnimatingColor(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setBottomView(bottomView);
        // Load-more starts by itself when scrolling reaches the bottom.
        layoutRefresh.setAutoLoadMore(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_gray_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterPosts(this, R.layout.sns_item_home_2, postsList, "topicDetail");
        recyclerView.setAdapter(adapter);
        // Starting the refresh here runs the onRefresh listener set in findViewAndSetListener,
        // which loads page 1; the header loads separately through getFollowInfo.
        layoutRefresh.startRefresh();

        getFollowInfo();
    }

    @OnClick({R.id.btnBack, R.id.btnCustom, R.id.tvFollow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finishActivity();
                break;
            case R.id.tvFollow:
                // The follow state is read from the label: getFollowInfo sets "已关注" (followed),
                // which contains "已", so a matching label unfollows and any other label follows.
                if (tvFollow.getText().toString().contains("已")) {
                    follow(false);
                } else {
                    follow(true);
                }
                break;
        }
    }

    /**
     * For example, a refresh sets page 1 and two load-mores reach 3. If the third load-more fails,
     * onError steps back to 3, so the next attempt asks for 4 again. A failed refresh leaves the
     * counter at 1.
     */
    private void getList(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        try {
            OkHttpUtils.get().url(AppConfig.URL_SNS_TOPICS_GET)
                    .addParams("page", String.valueOf(pageIndex))
                    .addParams("topic_id", String.valueOf(topicId))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (isRefresh) {
                        layoutRefresh.onFinishRefresh();
                    } else {
                        layoutRefresh.finishLoadmore();
                        pageIndex--;
                    }
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The refresh or load-more indicator is stopped before parsing, so it ends
                    // even if parsing throws.
                    if (isRefresh) {
                        layoutRefresh.onFinishRefresh();
                    } else {
                        layoutRefresh.finishLoadmore();
                    }
                    L.i(response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            PostsListResult postsListResult = new Gson().fromJson(response, PostsListResult.class);
                            // A code of "1" ends without changes; the code is compared as a string
                            // here.
                            if (postsListResult.getCode().equals("1")) {
                                return;
                            }
                            if (postsListResult.getData() != null) {
                                postsList.addAll(postsListResult.getData());
                            }
                            // An empty page appends nothing, but the page counter keeps its
                            // increment, so the next load-more requests the page after it.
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

    /**
     * Picks the follow or unfollow endpoint from isFollow. On code 0 the label is not toggled
     * locally; it changes only when the refetched topic info arrives.
     */
    private void follow(final boolean isFollow) {
        try {
            OkHttpUtils.get().url(isFollow ? AppConfig.URL_SNS_TOPICS_FOLLOW : AppConfig.URL_SNS_TOPICS_UN_FOLLOW)
                    .addParams("uid", String.valueOf(UserUtils.getUID(this)))
                    .addParams("topic_id", String.valueOf(topicId))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!TextUtils.isEmpty(response)) {
                        L.i("关注结果：" + response);
                        try {
                            SimpleBean simpleBean = new Gson().fromJson(response, SimpleBean.class);
                            if (simpleBean == null) {
                                return;
                            } else if (simpleBean.getCode() == 0) {
                                getFollowInfo();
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
     * A null follower field renders "+ 关注" with the white style, and any non-null value renders
     * "已关注" with the theme style. That label is what onViewClicked reads to choose the next
     * action.
     */
    private void getFollowInfo() {
        try {
            OkHttpUtils.get().url(AppConfig.URL_SNS_TOPICS_INFO)
                    .addParams("topic_id", String.valueOf(topicId))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!TextUtils.isEmpty(response)) {
                        L.i("请求结果：" + response);
                        try {
                            TopicsResult topicsResult = new Gson().fromJson(response, TopicsResult.class);
                            // Null data returns before the code is checked, so the header keeps
                            // its previous content.
                            if (topicsResult == null || topicsResult.getData() == null) {
                                return;
                            } else if (topicsResult.getCode() == 0) {
                                tvName.setText(topicsResult.getData().getName());
                                tvNum.setText("关注人数：" + topicsResult.getData().getFollowers());
                                if (topicsResult.getData().getFollower() == null) {
                                    tvFollow.setText("+ 关注");
                                    tvFollow.setBackgroundResource(R.drawable.corner_follow_white);
                                    tvFollow.setTextColor(ContextCompat.getColor(TopicListDetailActivity.this, R.color.color_theme));
                                } else {
                                    tvFollow.setText("已关注");
                                    tvFollow.setBackgroundResource(R.drawable.corner_follow_theme);
                                    tvFollow.setTextColor(ContextCompat.getColor(TopicListDetailActivity.this, R.color.color_white));
                                }
                                // The icon URL is ROOT_SNS_IMG followed by the icon value from the
                                // response.
                                Glide.with(TopicListDetailActivity.this).load(AppConfig.ROOT_SNS_IMG + topicsResult.getData().getIcon()).error(R.color.color_gray_bg).placeholder(R.color.color_gray_bg).into(ivLogo);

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
     * A position of -1 is ignored. Any other value must index postsList, and the post's five
     * fields are replaced in place before the whole list is redrawn.
     */
    @Override
    public void updateItem(int position, int likeNum, int views, int comments, ArrayList<Comments> commentsArrayList, ArrayList<Likes> likesArrayList) {
        if (position != -1) {
            postsList.get(position).setViews(views);
            postsList.get(position).setComments(comments);
            postsList.get(position).setLikes(likeNum);
            postsList.get(position).setComment_list(commentsArrayList);
            postsList.get(position).setLike_list(likesArrayList);
            adapter.notifyDataSetChanged();
        }
    }
}
