/*
 * Shows a paged list of hot posts in a pull-to-refresh RecyclerView, built around one post list
 * that the refresh callbacks, the network callbacks and the adapter all share. showView sets up
 * the header, footer and adapter and then starts a refresh. A refresh clears the list and asks
 * getList for page 1, and a load-more asks for the next page. getList fetches the page from the
 * hot-topics URL, parses it with Gson, appends the posts and notifies the adapter. updateItem
 * writes new counts and comment and like lists for one post back into the list.
 */
package com.example.ali.sns.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.example.ali.R;
import com.example.ali.base.BaseFragment;
import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;
import com.example.ali.sns.bean.Posts;
import com.example.ali.sns.interfaces.HomeHotListener;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 热门Fragment
 */
public class HomeHotFragment extends BaseFragment implements HomeHotListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Static, so code outside the fragment can reach the refresh layout; each
     * findViewAndSetListener call replaces it with the newest view's layout.
     */
    public static TwinklingRefreshLayout layoutRefresh;
    /**
     * The adapter is built over this list, so each change here is followed by notifyDataSetChanged
     * to redraw the rows.
     */
    private List<Posts> postsList = new ArrayList<>();
    private CommonAdapter<Posts> adapter;
    /**
     * Last page requested: 0 before any load, set to 1 by a refresh, and raised by one for each
     * load-more.
     */
    private int pageIndex = 0;
    /**
     * Set in instance to the most recently created fragment, which gives static access to it.
     */
    public static HomeHotFragment homeHotFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayout = R.layout.sns_fragment_home;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void instance(View fragmentView) {
        super.instance(fragmentView);
        homeHotFragment = this;
    }

    @Override
    protected void findViewAndSetListener(View fragmentView) {
        super.findViewAndSetListener(fragmentView);
        // The layout is assigned here and then used by showView to attach the header and footer,
        // so showView relies on this method having run first.
        layoutRefresh = (TwinklingRefreshLayout) fragmentView.findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing before the request leaves the list empty while page 1 loads, and it
                // stays empty if that request fails.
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
        ProgressLayout progressLayout = new ProgressLayout(getActivity());
        progressLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_theme));
        layoutRefresh.setHeaderView(progressLayout);

        BallPulseView ballPulseView = new BallPulseView(getActivity());
        ballPulseView.setAnimatingColor(ContextCompat.getColor(getActivity(), R.color.color_theme));
        layoutRefresh.setBottomView(ballPulseView);
        layoutRefresh.setAutoLoadMore(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.color_gray_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created here rather than in findViewAndSetListener, so the refresh
        // listener's adapter calls rely on showView having run before any refresh.
        adapter = new AdapterPosts(getActivity(), R.layout.sns_item_home_2, postsList, "hot");
        recyclerView.setAdapter(adapter);
        // The first load goes through the refresh listener, so the initial data comes from page 1
        // just as it does on a pull-down.
        layoutRefresh.startRefresh();
    }

    private void getList(final boolean isRefresh) {
        // Example: after a refresh pageIndex is 1, and two load-mores request pages 2 and 3. If
        // page 3 fails, onError sets it back to 2, so the next load-more asks for page 3 again.
        pageIndex = isRefresh ? 1 : pageIndex + 1;
        try {
            OkHttpUtils.get().url(AppConfig.URL_SNS_TOPICS_HOT)
                    .addParams("page", String.valueOf(pageIndex))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (isRefresh) {
                                layoutRefresh.onFinishRefresh();
                            } else {
                                layoutRefresh.finishLoadmore();
                                // Only load-more rolls the page back; a failed refresh leaves
                                // pageIndex at 1.
                                pageIndex--;
                            }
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
                                PostsListResult result = new Gson().fromJson(response, PostsListResult.class);
                                // Posts are appended only when the result code is something other
                                // than "1"; with "1" the list and adapter are left as they are.
                                if (!result.getCode().equals("1")) {
                                    if (result.getData() != null)
                                        postsList.addAll(result.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateItem(int index, int likesNum, int viewsNum, int CommentsNum, ArrayList<Comments> commentsArrayList, ArrayList<Likes> likesArrayList) {
        // An index of -1 is ignored, and any other index must lie within postsList. Example:
        // updateItem(2, 5, 40, 3, c, l) gives post 2 forty views, three comments and five likes,
        // and replaces its comment and like lists with c and l.
        if (index != -1) {
            postsList.get(index).setViews(viewsNum);
            postsList.get(index).setComments(CommentsNum);
            postsList.get(index).setLikes(likesNum);
            postsList.get(index).setComment_list(commentsArrayList);
            postsList.get(index).setLike_list(likesArrayList);
            adapter.notifyDataSetChanged();
        }
    }
}
