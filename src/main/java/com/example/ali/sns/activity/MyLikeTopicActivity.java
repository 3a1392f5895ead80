/*
 * Shows the topic list returned by the user follows endpoint as one list with no paging, with
 * pull-to-refresh but no load-more. Each refresh empties topicList and fetches the whole list
 * again. The anonymous CommonAdapter binds each topic to an icon-and-name row. Tapping a row opens
 * TopicListDetailActivity with that topic's id.
 */
package com.example.ali.sns.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.ali.sns.bean.Topic;
import com.example.ali.sns.result.TopicsListResult;
import com.example.ali.util.AppConfig;
import com.example.ali.util.divider.RecycleViewDivider;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zaltaria.cutils.L;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyLikeTopicActivity extends BaseActivity {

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
    private CommonAdapter<Topic> adapter;
    /**
     * The adapter holds this list. It is filled in place, so the adapter keeps seeing the current
     * contents.
     */
    private List<Topic> topicList = new ArrayList<>();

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
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The whole list comes back on each request, so it is cleared first. Without the
                // clear, every refresh would append duplicates of the topics already shown.
                topicList.clear();
                adapter.notifyDataSetChanged();
                getList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is switched off in showView, so nothing is fetched here. The full list
                // always comes from a refresh.
                super.onLoadMore(refreshLayout);
            }
        });
    }

    @Override
    protected void showView() {
        super.showView();

        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setHeaderView(progressLayout);

        BallPulseView ballPulseView = new BallPulseView(this);
        ballPulseView.setAnimatingColor(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setBottomView(ballPulseView);

        // Load-more is turned off because the endpoint returns every topic in one response and
        // takes no page parameter.
        layoutRefresh.setEnableLoadmore(false);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_gray_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Binds each row: the icon goes into ivLogo, the name into tvTitle, and a click on
        // layoutItem opens the topic. The topic is final so the click listener can use it after
        // binding.
        adapter = new CommonAdapter<Topic>(this, R.layout.sns_item_topic, topicList) {
            @Override
            protected void convert(ViewHolder holder, final Topic topic, int position) {
                Glide.with(MyLikeTopicActivity.this)
                        .load(AppConfig.ROOT_SNS_IMG + topic.getIcon())
                        .error(R.color.color_gray_bg)
                        .placeholder(R.color.color_gray_bg)
                        .into((ImageView) holder.getView(R.id.ivLogo));
                holder.setText(R.id.tvTitle, topic.getName());
                holder.setOnClickListener(R.id.layoutItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyLikeTopicActivity.this, TopicListDetailActivity.class);
                        // The detail screen receives the topic id under the KEY_ID extra.
                        intent.putExtra("KEY_ID", topic.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // Triggers the first getList through the refresh listener. This must come after
        // setAdapter, because onRefresh calls adapter.notifyDataSetChanged.
        layoutRefresh.startRefresh();
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finishActivity();
    }

    /**
     * 关注的话题列表
     */
    private void getList() {
        try {
            RequestCall callTopics = OkHttpUtils
                    .get()
                    .url(AppConfig.URL_SNS_USERS_FOLLOWS)
                    .build();
            callTopics.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    layoutRefresh.onFinishRefresh();
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    layoutRefresh.onFinishRefresh();
                    if (!TextUtils.isEmpty(response)) {
                        L.i("关注的话题", response);
                        try {
                            TopicsListResult result = new Gson().fromJson(response, TopicsListResult.class);
                            if (result != null) {
                                if (result.getData() != null) {
                                    topicList.addAll(result.getData());
                                    adapter.notifyDataSetChanged();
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
}
