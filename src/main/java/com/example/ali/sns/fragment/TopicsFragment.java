/*
 * Shows a two-column grid of topics above a list of posts from followed topics, both inside one
 * pull-to-refresh layout. A refresh clears both lists and starts two independent GET requests:
 * getTopics for the grid, and getNewList(true) for page 1 of the posts. The radio group picks the
 * "latest" or "hot" posts URL, and changing it restarts the refresh. Each request cancels the
 * previous call of its own kind, and onDestroyView cancels both. updateItem, from TopicsListener,
 * writes new counters and comment or like lists back into one post and redraws the list.
 */
package com.example.ali.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseFragment;
import com.example.ali.sns.activity.TopicListDetailActivity;
import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;
import com.example.ali.sns.bean.Posts;
import com.example.ali.sns.bean.Topic;
import com.example.ali.sns.interfaces.TopicsListener;
import com.example.ali.sns.result.PostsListResult;
import com.example.ali.sns.result.TopicsListResult;
import com.example.ali.util.AdapterPosts;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;
import com.example.ali.util.divider.HorizontalDividerItemDecoration;
import com.example.ali.util.divider.VerticalDividerItemDecoration;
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

/**
 * 话题列表
 */
public class TopicsFragment extends BaseFragment implements TopicsListener {
    @BindView(R.id.rvTopics)
    RecyclerView rvTopics;
    @BindView(R.id.rvPosts)
    RecyclerView rvPosts;
    @BindView(R.id.layoutRefresh)
    TwinklingRefreshLayout layoutRefresh;
    private CommonAdapter<Topic> adapterTopic;
    private CommonAdapter<Posts> adapterPosts;
    /**
     * Backing list for adapterTopic; the adapter reads this same instance, so it is cleared and
     * filled in place and never replaced.
     */
    private List<Topic> topicList = new ArrayList<>();
    /**
     * Backing list for adapterPosts; it is filled in place so the adapter and the indexes passed
     * to updateItem stay valid.
     */
    private List<Posts> postsList = new ArrayList<>();
    /**
     * Static reference to the most recent instance, reassigned each time instance() runs.
     */
    public static TopicsFragment topicsFragment;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbNew)
    RadioButton rbNew;
    /**
     * Stays 0 until the first getNewList call, which sets it to 1 on refresh; the value 0 is never
     * sent as a page.
     */
    private int pageIndex=0;
    /**
     * The two calls are kept so that a new request or onDestroyView can cancel the one still
     * pending.
     */
    private RequestCall callTopics,callPosts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayout=R.layout.sns_fragment_topics;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void instance(View fragmentView) {
        super.instance(fragmentView);
        // Publishes this instance through the static field so it can be reached from outside the
        // fragment.
        topicsFragment=this;
    }

    @Override
    protected void findViewAndSetListener(View fragmentView) {
        super.findViewAndSetListener(fragmentView);
        layoutRefresh = (TwinklingRefreshLayout) fragmentView.findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Both lists are emptied and the adapters notified before the requests start,
                // because each response appends with addAll; without this a refresh would
                // duplicate every item.
                topicList.clear();
                postsList.clear();
                adapterTopic.notifyDataSetChanged();
                adapterPosts.notifyDataSetChanged();
                getTopics();
                getNewList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Requests the next page and appends it; pageIndex is incremented inside
                // getNewList.
                getNewList(false);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Any change of selection restarts the refresh, so the posts list is reloaded from
                // page 1 with the newly selected URL.
                layoutRefresh.startRefresh();
            }
        });
    }

    @Override
    protected void showView() {
        super.showView();
        ProgressLayout headerView=new ProgressLayout(getActivity());
        headerView.setColorSchemeColors(ContextCompat.getColor(getActivity(),R.color.color_theme));
        layoutRefresh.setHeaderView(headerView);
        BallPulseView footerView=new BallPulseView(getActivity());
        footerView.setAnimatingColor(ContextCompat.getColor(getActivity(),R.color.color_theme));
        layoutRefresh.setBottomView(footerView);
        // Pulling up to load more is switched off, so the layout starts no loads from the bottom.
        layoutRefresh.setEnableLoadmore(false);

        // Nested scrolling is disabled on both lists so that the outer scrolling parent handles
        // scrolling instead of each list scrolling on its own.
        rvTopics.setNestedScrollingEnabled(false);
        rvTopics.setItemAnimator(new DefaultItemAnimator());
        rvTopics.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(),R.color.color_gray_bg))
                .build());
        rvTopics.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(),R.color.color_gray_bg))
                .build());
        // Topics are laid out in two columns, with the horizontal and vertical dividers above
        // drawing the grid lines in the gray background color.
        rvTopics.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvPosts.setNestedScrollingEnabled(false);
        rvPosts.setItemAnimator(new DefaultItemAnimator());
        rvPosts.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(10)
                .color(ContextCompat.getColor(getActivity(),R.color.color_gray_bg))
                .build());
        rvPosts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each topic cell loads its icon by joining the SNS image root and the icon path, shows
        // gray while loading or on error, and opens TopicListDetailActivity with the topic id
        // under "KEY_ID" when tapped.
        adapterTopic=new CommonAdapter<Topic>(getActivity(),R.layout.sns_item_topic,topicList) {
            @Override
            protected void convert(ViewHolder holder, final Topic topic, int position) {
                Glide.with(TopicsFragment.this)
                        .load(AppConfig.ROOT_SNS_IMG + topic.getIcon())
                        .error(R.color.color_gray_bg)
                        .placeholder(R.color.color_gray_bg)
                        .into((ImageView) holder.getView(R.id.ivLogo));
                holder.setText(R.id.tvTitle,topic.getName());
                holder.setOnClickListener(R.id.layoutItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TopicListDetailActivity.class);
                        intent.putExtra("KEY_ID",topic.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rvTopics.setAdapter(adapterTopic);
        adapterPosts=new AdapterPosts(getActivity(),R.layout.sns_item_home_2,postsList,"topic");
        rvPosts.setAdapter(adapterPosts);
        // Checking "new" fires the radio listener when this changes the selection and the listener
        // is already registered, and that listener starts the first refresh.
        rbNew.setChecked(true);
    }

    /**
     * Fetches the full topic list in one request with no paging and appends it to topicList.
     */
    private void getTopics(){
        // Cancels a request still in flight so that two overlapping refreshes cannot both append
        // topics.
        if(callTopics!=null){
            callTopics.cancel();
        }
        try {
            callTopics= OkHttpUtils.get()
                    .url(AppConfig.URL_SNS_TOPICS_LIST)
                    .build();
            callTopics.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Both outcomes end the refresh header; getNewList(true) also ends it, so
                    // whichever response arrives first closes it.
                    layoutRefresh.onFinishRefresh();
                    toast("请求异常");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    layoutRefresh.onFinishRefresh();
                    // An empty body, or a result without data, leaves the grid as it is, which
                    // after a refresh means empty.
                    if (!TextUtils.isEmpty(response)) {
                        TopicsListResult result = new Gson().fromJson(response, TopicsListResult.class);
                        if(result!=null && result.getData()!=null){
                            topicList.addAll(result.getData());
                            adapterTopic.notifyDataSetChanged();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending calls are cancelled when the view is destroyed so their callbacks stop appending
        // to the lists and adapters of a view that is gone.
        super.onDestroyView();
        if(callTopics!=null){
            callTopics.cancel();
        }
        if(callPosts!=null){
            callPosts.cancel();
        }
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finishActivity();
    }

    /**
     * isRefresh true resets to page 1; false advances one page, so a refresh followed by two
     * load-mores requests pages 1, 2 and 3.
     */
    private void getNewList(final boolean isRefresh){
        if(isRefresh){
            pageIndex=1;
        }else{
            pageIndex++;
        }
        // Cancels the previous posts call, so a quick second refresh or a tab switch drops the
        // stale response instead of appending it.
        if(callPosts!=null){
            callPosts.cancel();
        }
        try {
            // The URL follows the radio button checked at request time: rbNew gives the latest
            // endpoint, and any other choice gives the hot endpoint. The user id and page number
            // go as query parameters.
            callPosts= OkHttpUtils.get()
                    .url(radioGroup.getCheckedRadioButtonId()==R.id.rbNew?
                            AppConfig.URL_SNS_TOPICS_FOLLOWS_LATEST:
                            AppConfig.URL_SNS_TOPICS_FOLLOWS_HOT)
                    .addParams("uid", String.valueOf(UserUtils.getUID(getActivity())))
                    .addParams("page", String.valueOf(pageIndex))
                    .build();
            callPosts.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // isRefresh decides which indicator is stopped, the header for a refresh and
                    // the footer for a load-more, so the one that was started is the one that
                    // ends.
                    if(isRefresh){
                        layoutRefresh.onFinishRefresh();
                    }else{
                        layoutRefresh.finishLoadmore();
                    }
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    if(isRefresh){
                        layoutRefresh.onFinishRefresh();
                    }else{
                        layoutRefresh.finishLoadmore();
                    }
                    L.i(response);
                    if (!TextUtils.isEmpty(response)) {
                        PostsListResult result = new Gson().fromJson(response, PostsListResult.class);
                        if(!result.getCode().equals("1")){
                            // Data from each page is appended after the existing posts, and the
                            // adapter is notified even when the page has no data.
                            if(result.getData()!=null){
                                postsList.addAll(result.getData());
                            }
                            adapterPosts.notifyDataSetChanged();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateItem(int index, int like, int views, int comments, ArrayList<Comments> commentsList, ArrayList<Likes> likesList) {
        // An index of -1 means there is nothing to update; any other value must be a valid
        // position in postsList.
        if (index!=-1){
            postsList.get(index).setViews(views);
            postsList.get(index).setComments(comments);
            postsList.get(index).setLikes(like);
            postsList.get(index).setComment_list(commentsList);
            postsList.get(index).setLike_list(likesList);
            // After the counters and the comment and like lists are replaced on that post, the
            // whole list is redrawn so the changes show.
            adapterPosts.notifyDataSetChanged();
        }
    }
}
