/*
 * Shows the signed-in user's own posts in a pull-to-refresh list that loads more pages
 * automatically. showView builds the refresh header, footer and list, then starts a refresh. That
 * refresh reaches the onRefresh listener, which clears postsList and fetches page 1. Scrolling to
 * the bottom fetches the next page through getList, which appends to the same postsList the
 * adapter displays. pageIndex is the only paging state, and getList is the only method that
 * changes it.
 */
package com.example.ali.sns.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.sns.bean.Posts;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MySendActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCustom)
    Button btnCustom;
    @BindView(R.id.layoutRefresh)
    TwinklingRefreshLayout layoutRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Posts> postsList = new ArrayList<>();
    private int pageIndex = 0;
    private AdapterPosts adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and that order is kept here.
        this.setContentView(R.layout.public_topbar_recyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();

    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();
        // layoutRefresh is looked up again here and the listener is attached to that reference.
        layoutRefresh = (TwinklingRefreshLayout)findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Old rows are cleared and the adapter is told at once, so stale posts disappear
                // before page 1 arrives; load-more below keeps the existing rows and appends.
                postsList.clear();
                adapter.notifyDataSetChanged();
                getList(true);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Each load-more asks for pageIndex + 1; getList advances the counter itself.
                getList(false);
            }
        });
    }

    @OnClick({R.id.btnBack})
    public void onViewClicked() {
        finishActivity();


    }

    @Override
    protected void showView() {
        super.showView();

        tvTitle.setText("我发布的");

        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(ContextCompat.getColor(this,R.color.color_theme));
        layoutRefresh.setHeaderView(headerView);
        BallPulseView bottomView = new BallPulseView(this);
        bottomView.setAnimatingColor(ContextCompat.getColor(this,R.color.color_theme));
        layoutRefresh.setBottomView(bottomView);
        // With auto load-more on, reaching the list end calls onLoadMore without a pull gesture.
        layoutRefresh.setAutoLoadMore(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,10,
                ContextCompat.getColor(this,R.color.color_gray_bg)));
        // A vertical list, not reversed, so the newest appended page appears at the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // The adapter holds the same postsList instance that getList fills, so
        // notifyDataSetChanged is enough to show new items; replacing the list object would detach
        // it.
        adapter = new AdapterPosts(this,R.layout.sns_item_home_2,postsList,"mySend");
        recyclerView.setAdapter(adapter);
        // Starting the refresh programmatically runs the onRefresh listener set above, which
        // performs the first page 1 load.
        layoutRefresh.startRefresh();


    }

    /**
     * isRefresh picks both the page and the indicator to close. True loads page 1; false loads the
     * next page. pageIndex is advanced here, before the request is sent, and put back when a
     * load-more fails.
     */
    private void getList(final boolean isRefresh) {
        pageIndex = isRefresh ? 1 : pageIndex + 1;

        try {
            OkHttpUtils.get()
                    .url(AppConfig.URL_SNS_USERS_POSTS)
                    .addParams("page", String.valueOf(pageIndex))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (isRefresh) {
                                layoutRefresh.onFinishRefresh();
                            } else {
                                layoutRefresh.finishLoadmore();
                                // Undoing the increment makes the next load-more retry the same
                                // page: if page 3 fails, pageIndex goes back to 2 and the next
                                // attempt asks for 3 again.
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
                            // An empty body closes the indicator but adds nothing.
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    PostsListResult result = new Gson().fromJson(response, PostsListResult.class);
                                    // Items are appended only when code is any value other than 1;
                                    // a response with code 1 adds nothing and leaves the list as
                                    // it was.
                                    if (result.getCode() != 1) {
                                        if (result.getData() != null) {
                                            postsList.addAll(result.getData());
                                        }
                                        // The adapter is notified even when data is null, which
                                        // just redraws the current rows.
                                        adapter.notifyDataSetChanged();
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


}
