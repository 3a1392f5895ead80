/*
 * Lists posts page by page from the user likes endpoint in a pull-to-refresh RecyclerView. A
 * refresh empties postsList and reloads page 1. A load-more, with auto load-more switched on,
 * appends the next page. postsList is shared with AdapterPosts, so every change to it is followed
 * by notifyDataSetChanged. Both callbacks first close the refresh header or the load-more footer,
 * whichever started the request.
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

public class MyLikePostsActivity extends BaseActivity {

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

    private AdapterPosts adapter;
    /**
     * The adapter holds this list. It is changed in place and never replaced, so the adapter keeps
     * seeing the current contents.
     */
    private List<Posts> postsList = new ArrayList<>();
    /**
     * The last page loaded or being loaded. It is 0 before the first load, so the first load-more
     * asks for page 1.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.public_topbar_recyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();
        layoutRefresh = (TwinklingRefreshLayout) findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The list is emptied and the adapter notified before the request is sent. The old
                // posts vanish at once, and page 1 is not appended after them.
                postsList.clear();
                adapter.notifyDataSetChanged();
                getList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Each load-more call moves pageIndex forward before its request is sent.
                getList(false);
            }
        });
    }

    @Override
    protected void showView() {
        super.showView();

        tvTitle.setText("我点赞的");

        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setHeaderView(progressLayout);

        BallPulseView ballPulseView = new BallPulseView(this);
        ballPulseView.setAnimatingColor(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setBottomView(ballPulseView);
        // Load-more fires on its own when the list is scrolled to its end, so getList(false) can
        // run again and again without a pull.
        layoutRefresh.setAutoLoadMore(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_gray_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built on the same postsList that the refresh and load-more paths change.
        adapter = new AdapterPosts(this, R.layout.sns_item_home_2, postsList, "myLikePosts");
        recyclerView.setAdapter(adapter);

        // Starts the first load through the refresh listener. This must come after the adapter is
        // set, because onRefresh calls adapter.notifyDataSetChanged.
        layoutRefresh.startRefresh();
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finishActivity();
    }

    /**
     * 加载数据
     */
    private void getList(final boolean isRefresh) {
        // A refresh always asks for page 1. A load-more asks for pageIndex + 1, so after page 2
        // the next request is page 3. pageIndex is advanced before the response arrives, and put
        // back when a load-more fails.
        pageIndex = isRefresh ? 1 : pageIndex + 1;
        try {
            OkHttpUtils
                    .get()
                    .url(AppConfig.URL_SNS_USERS_LIKES)
                    .addParams("page", String.valueOf(pageIndex))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only the indicator that started this request is closed: the header
                            // for a refresh, the footer for a load-more.
                            if (isRefresh) {
                                layoutRefresh.onFinishRefresh();
                            } else {
                                layoutRefresh.finishLoadmore();
                                // Example: after page 2, a load-more asks for page 3. If that
                                // fails, pageIndex goes back to 2, and the next load-more asks for
                                // page 3 again. A failed refresh leaves pageIndex at 1.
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
                                    PostsListResult result = new Gson().fromJson(response, PostsListResult.class);
                                    // The code field is a string here. The value "1" leaves the
                                    // list untouched, and any other value appends the page. When
                                    // data is missing the adapter is still notified. A null result
                                    // object lands in the catch and shows the error toast.
                                    if (!result.getCode().equals("1")) {
                                        if (result.getData() != null) {
                                            postsList.addAll(result.getData());
                                        }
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
