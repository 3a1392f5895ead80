/*
 * Shows one post in full: author, topic, time, text, a grid of up to nine pictures, the like,
 * comment and view counts, and its comments. getDetail fetches the post by the id from the
 * launching intent and fills the header, the grid and commentsList, which is the adapter's backing
 * list. Pull-to-refresh and a successful comment both clear the local lists and call getDetail
 * again. Liking updates the count, icon and likesList from the server's reply. On back, the shown
 * counts and both lists go to the listener of the page named by the KEY_TYPE extra.
 */
package com.example.ali.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.result.UserResult;
import com.example.ali.sns.bean.Album;
import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;
import com.example.ali.sns.fragment.HomeHotFragment;
import com.example.ali.sns.fragment.HomeNewFragment;
import com.example.ali.sns.fragment.TopicsFragment;
import com.example.ali.sns.interfaces.HomeHotListener;
import com.example.ali.sns.interfaces.HomeNewListener;
import com.example.ali.sns.interfaces.PersonalHomeListener;
import com.example.ali.sns.interfaces.TopicListener;
import com.example.ali.sns.interfaces.TopicsListener;
import com.example.ali.sns.result.CommentsResult;
import com.example.ali.sns.result.LikesResult;
import com.example.ali.sns.result.PostsResult;
import com.example.ali.util.AppConfig;
import com.example.ali.util.Clickable;
import com.example.ali.util.FindNameUtils;
import com.example.ali.util.ImgClick;
import com.example.ali.util.SpannableUtils;
import com.example.ali.util.TimeUtil;
import com.example.ali.util.UserUtils;
import com.example.ali.util.divider.RecycleViewDivider;
import com.example.ali.views.WarpLinearLayout;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zaltaria.cutils.DateUtils;
import com.zaltaria.cutils.DensityUtils;
import com.zaltaria.cutils.KeyBoardUtils;
import com.zaltaria.cutils.L;
import com.zaltaria.cutils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentsActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnCustom)
    Button btnCustom;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTopic)
    TextView tvTopic;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvLikesNum)
    TextView tvLikesNum;
    @BindView(R.id.tvCommentsNum)
    TextView tvCommentsNum;
    @BindView(R.id.layoutDetail)
    LinearLayout layoutDetail;
    @BindView(R.id.layoutRefresh)
    TwinklingRefreshLayout layoutRefresh;
    @BindView(R.id.layoutPic)
    WarpLinearLayout layoutPic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivComments)
    ImageView ivComments;
    @BindView(R.id.ivLikes)
    ImageView ivLikes;
    @BindView(R.id.edComments)
    EditText edComments;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.layoutEdComments)
    RelativeLayout layoutEdComments;
    @BindView(R.id.ivViews)
    ImageView ivViews;
    @BindView(R.id.tvViewsNum)
    TextView tvViewsNum;

    // 返回时把点赞、浏览、评论数据回传给来源页面
    private HomeNewListener homeNewListener;
    private HomeHotListener homeHotListener;
    private TopicsListener topicsListener;
    private TopicListener topicListener;
    private PersonalHomeListener personalHomeListener;

    private int id; // 当前帖子ID
    /**
     * The adapter holds this exact list, so it is only cleared or appended to in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private ArrayList<Comments> commentsList = new ArrayList<>(); // 评论集合
    private CommonAdapter<Comments> adapter; // 适配器
    private int imgWidth = 0; // 图片宽度——九宫格
    /**
     * Unlike commentsList, albumList and likesList are replaced by the server's lists in getDetail
     * whenever the response carries them.
     */
    private ArrayList<Album> albumList = new ArrayList<>();
    /**
     * Kept in step with like taps by addLikes and removeItem, and handed back to the source page
     * on exit.
     */
    private ArrayList<Likes> likesList = new ArrayList<>();

    /**
     * The last like request, so a new tap can cancel one still in flight.
     */
    private RequestCall callAddLikes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sns_activity_comments);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();
        // A missing extra gives post id 0. The grid cell width set next is a third of (screen
        // width minus 36dp minus 300px); for example, a 1080px screen at density 3 gives (1080 -
        // 108 - 300) / 3 = 224px.
        id = getIntent().getIntExtra("KEY_ID", 0);

        // 图片宽度——九宫格
        imgWidth = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 36) - 300) / 3;

        // These static instances are read once, here. Any of them may be null if that page was
        // never created. onKeyDown only uses the one matching KEY_TYPE, so that one must exist
        // when back is pressed.
        homeNewListener = HomeNewFragment.homeNewFragment;
        homeHotListener = HomeHotFragment.homeHotFragment;
        topicsListener = TopicsFragment.topicsFragment;
        topicListener = TopicListDetailActivity.topicListDetailActivity;
        personalHomeListener = PersonalHomeActivity.personalHomeActivity;
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();

        // 下拉刷新
        layoutRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                if (commentsList != null)
                    commentsList.clear();
                if (albumList != null)
                    albumList.clear();
                adapter.notifyDataSetChanged();
                getDetail(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getDetail(false);
            }
        });
    }

    @Override
    protected void showView() {
        super.showView();

        // 设置图片大小
        setImageViewSize();

        // 设置刷新
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setHeaderView(progressLayout);
        BallPulseView ballPulseView = new BallPulseView(this);
        ballPulseView.setAnimatingColor(ContextCompat.getColor(this, R.color.color_theme));
        layoutRefresh.setBottomView(ballPulseView);
        // Load-more stays off because one detail response carries the post and its whole comment
        // list.
        layoutRefresh.setEnableLoadmore(false);

        // 设置列表
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Binds each comment row from commentsList, which is shared with getDetail, the refresh
        // listener and addComments.
        adapter = new CommonAdapter<Comments>(this, R.layout.sns_item_comments, commentsList) {
            @Override
            protected void convert(ViewHolder holder, final Comments comments, int position) {

                Glide.with(CommentsActivity.this).load(comments.getUser().getAvatar_url())
                        .error(R.color.color_gray_bg).placeholder(R.color.color_gray_bg).into((ImageView) holder.getView(R.id.ivPic));
                holder.setText(R.id.tvName, comments.getUser().getName());
                // The timestamp is parsed with a pattern that has no time zone part, then shown in
                // relative form by TimeUtil.
                holder.setText(R.id.tvDate, TimeUtil.getTimeFormatText(
                        DateUtils.parseStringToDate(comments.getCreated_at(), "yyyy-MM-dd'T'HH:mm:ss")));

                // A positive reply_id means this comment answers another comment. The name is
                // looked up in the loaded comments. Only the name is clickable, from
                // text_a.length() to text_a.length() + name.length(); for a name of three
                // characters that is offsets 3 to 6. Tapping the name opens that user's home page,
                // and the second handler opens the reply box for this comment.
                if (comments.getReply_id() > 0) {
                    String name = FindNameUtils.get(commentsList, comments.getReply_id());
                    TextView tvComments = (TextView) holder.getView(R.id.tvComments);
                    tvComments.setMovementMethod(LinkMovementMethod.getInstance());
                    String text_a = "回复 ";
                    String text_b = "：";
                    tvComments.setText(SpannableUtils.getClickableSpan(CommentsActivity.this, text_a.length(), text_a.length() + name.length(), text_a + name + text_b + comments.getContent(),
                            new Clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startPersonalHome(FindNameUtils.getUserID(commentsList, comments.getReply_id()));
                                }
                            }),
                            new Clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showEdComment(comments);
                                }
                            })));
                } else {
                    // Top-level comments show their text with no prefix.
                    holder.setText(R.id.tvComments, comments.getContent());
                }

                // 点击条目
                holder.setOnClickListener(R.id.layoutItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row starts a reply to that comment, unless it is the user's
                        // own.
                        showEdComment(comments);
                    }
                });
                // 点击头像
                holder.setOnClickListener(R.id.ivPic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar opens the commenter's home page, using the comment's uid.
                        startPersonalHome(comments.getUid());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // First load; the adapter must already exist, because onResponse calls
        // notifyDataSetChanged on it.
        getDetail(true);
    }

    /**
     * The reply target is stored as the tag on tvSend, which addComments sends as reply_id.
     * Replies to the current user's own comment are refused with a toast, and the box stays
     * hidden.
     */
    private void showEdComment(Comments comments) {
        int uid = UserUtils.getUID(this);
        if (uid == comments.getUser().getUid()) {
            toast("不能回复自己哦");
        } else {
            edComments.setHint("回复 " + comments.getUser().getName());
            tvSend.setTag(comments.getId());
            layoutEdComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isRefresh only chooses which indicator to stop, the header or the footer; both callbacks
     * stop it before anything else. The uid is sent with the post id, and the reply's like list is
     * later checked against the current user.
     */
    private void getDetail(final boolean isRefresh) {
        try {
            OkHttpUtils
                    .get()
                    .url(AppConfig.URL_SNS_POSTS_GET)
                    .addParams("uid", String.valueOf(UserUtils.getUID(this)))
                    .addParams("post_id", String.valueOf(id))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (isRefresh)
                                layoutRefresh.onFinishRefresh();
                            else
                                layoutRefresh.finishLoadmore();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (isRefresh)
                                layoutRefresh.onFinishRefresh();
                            else
                                layoutRefresh.finishLoadmore();
                            // An empty body leaves the screen unchanged apart from the stopped
                            // indicator.
                            if (!TextUtils.isEmpty(response)) {
                                L.i(CommentsActivity.this, response);
                                try {
                                    PostsResult result = new Gson().fromJson(response, PostsResult.class);
                                    // Any code other than 1 is handled as data to show. A
                                    // malformed body or a missing field throws inside this try,
                                    // and the view keeps its previous state.
                                    if (result.getCode() != 1) {
                                        layoutDetail.setVisibility(View.VISIBLE);
                                        Glide.with(CommentsActivity.this).load(result.getData().getUser().getAvatar_url())
                                                .error(R.color.color_gray_bg).placeholder(R.color.color_gray_bg).into(ivPic);
                                        tvName.setText(result.getData().getUser().getName());
                                        tvTopic.setText(result.getData().getTopic().getName());
                                        tvDate.setText(TimeUtil.getTimeFormatText(
                                                DateUtils.parseStringToDate(result.getData().getCreated_at(), "yyyy-MM-dd'T'HH:mm:ss")));
                                        tvContent.setText(result.getData().getContent());
                                        // The text view is hidden when the content is exactly the
                                        // marker string [IMG_VIEW], leaving only the pictures.
                                        tvContent.setVisibility(result.getData().getContent().equals("[IMG_VIEW]") ? View.GONE : View.VISIBLE);
                                        tvLikesNum.setText(String.valueOf(result.getData().getLikes()));
                                        // The icon is filled only if the like list holds an entry
                                        // for the current user with status 1.
                                        ivLikes.setImageResource(findLikes(result.getData().getLike_list()) ? R.mipmap.ic_good : R.mipmap.ic_good_gray);
                                        tvCommentsNum.setText(String.valueOf(result.getData().getComments()));
                                        tvViewsNum.setText(String.valueOf(result.getData().getViews()));

                                        // 更新点赞和相册数据
                                        if (result.getData().getLike_list() != null)
                                            likesList = result.getData().getLike_list();
                                        // A list is replaced only when present in the response.
                                        // Otherwise the previous contents stay, or the emptied
                                        // list after a refresh.
                                        if (result.getData().getAlbum_list() != null)
                                            albumList = result.getData().getAlbum_list();
                                        // Redraws the grid for the album just received.
                                        setImageViewSize();

                                        // Appended, not replaced, so callers clear commentsList
                                        // before requesting.
                                        if (result.getData().getComment_list() != null)
                                            commentsList.addAll(result.getData().getComment_list());
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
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
     * Handles the title bar, the send button and the like and comment icons.
     */
    @OnClick({R.id.btnBack, R.id.ivComments, R.id.ivLikes, R.id.tvSend, R.id.ivPic, R.id.tvName})
    public void onViewClicked(View view) {
        Intent intentPic = new Intent(this, PicShowActivity.class);
        intentPic.putExtra("KEY_ARRAY", albumList);
        intentPic.putExtra("KEY_TYPE", "url");
        intentPic.putExtra("KEY_IS_SHOW", false);
        switch (view.getId()) {
            case R.id.btnBack:
                finishActivity();
                break;
            case R.id.tvSend:
                // Empty input only shows a toast; nothing is sent and the box stays open.
                if (TextUtils.isEmpty(edComments.getText().toString()))
                    toast("请填写评论内容");
                else {
                    KeyBoardUtils.closeKeybord(edComments, this);
                    addComments();
                }
                break;
            case R.id.ivLikes:
                UserResult userResult = UserUtils.get(this);
                // Likes are sent only when a stored user record with data exists; otherwise the
                // tap does nothing.
                if (userResult != null && userResult.getData() != null)
                    addLikes(ivLikes, tvLikesNum, userResult.getData().getUid(), id);
                break;
            case R.id.ivComments:
                edComments.setHint("说点什么好呢");
                // Tag 0 marks a top-level comment; showEdComment overwrites it with a comment id
                // for replies.
                tvSend.setTag(0);
                layoutEdComments.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Posts the trimmed input with the reply target taken from tvSend's tag. The progress dialog
     * is dismissed in both callbacks. On success it clears the input, hides the box and reloads
     * the post, so the new comment and the updated counts both come from the server.
     */
    private void addComments() {
        progressDialog.show();
        int uid = UserUtils.getUID(this);
        try {
            OkHttpUtils
                    .post()
                    .url(AppConfig.URL_SNS_POSTS_COMMENTS_NEW)
                    .addParams("uid", String.valueOf(uid))
                    .addParams("post_id", String.valueOf(id))
                    .addParams("content", edComments.getText().toString().trim())
                    .addParams("reply_id", tvSend.getTag().toString())
                    .build()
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
                                System.out.println("评论结果：" + response);
                                try {
                                    CommentsResult result = new Gson().fromJson(response, CommentsResult.class);
                                    // As in getDetail, any code other than 1 counts as success.
                                    if (result.getCode() != 1) {
                                        toast("评论成功");
                                        edComments.setText("");
                                        layoutEdComments.setVisibility(View.GONE);
                                        // 评论成功后发送更新请求
                                        if (albumList != null)
                                            albumList.clear();
                                        if (commentsList != null)
                                            commentsList.clear();
                                        // Both lists are emptied first because getDetail appends
                                        // comments; the album is cleared with them and refilled
                                        // from the response.
                                        getDetail(true);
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
     * Each tap toggles the like on the server. Any earlier request still pending is cancelled
     * first, so only the latest reply updates the count and icon. The reply's status decides the
     * new state: for example, status 1 sets the filled icon and appends the returned record to
     * likesList, and any other value sets the gray icon and removes the user's entry.
     */
    private void addLikes(final ImageView imageView, final TextView tvNum, int uid, final int post_id) {
        try {
            if (callAddLikes != null) {
                callAddLikes.cancel();
            }
            callAddLikes = OkHttpUtils
                    .get()
                    .url(AppConfig.URL_SNS_POSTS_LIKE_DO)
                    .tag("like")
                    .addParams("uid", String.valueOf(uid))
                    .addParams("post_id", String.valueOf(post_id))
                    .build();
            callAddLikes.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!TextUtils.isEmpty(response)) {
                        L.i("点赞结果" + response);
                        try {
                            LikesResult result = new Gson().fromJson(response, LikesResult.class);
                            if (result.getCode() != 1) {
                                tvNum.setText(String.valueOf(result.getData().getLikes()));
                                imageView.setImageResource(result.getData().getStatus() == 1 ? R.mipmap.ic_good : R.mipmap.ic_good_gray);
                                if (result.getData().getStatus() == 1) {
                                    // The returned record joins likesList, so the source page sees
                                    // the user's like after onKeyDown.
                                    likesList.add(result.getData());
                                } else {
                                    removeItem();
                                }
                            }
                        } catch (Exception e) {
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
     * Removes the first entry whose uid equals the current user's. The index is found inside the
     * loop and removed after it, because removing during a for-each would throw
     * ConcurrentModificationException. With no match, index stays -1 and nothing is removed.
     */
    public void removeItem() {
        int index = -1;

        for (Likes likes : likesList) {
            if (likes.getUid() == UserUtils.getUID(this)) {
                index = likesList.indexOf(likes);
                break;
            }
        }
        if (index >= 0)
            likesList.remove(index);
    }

    // 当前用户有没有点过赞
    private boolean findLikes(List<Likes> list) {
        // A null list, or no stored user, counts as not liked. Unlike removeItem, a match also
        // needs status 1.
        UserResult userResult = UserUtils.get(this);
        if (list == null || userResult == null || userResult.getData() == null)
            return false;
        for (Likes likes : list) {
            if (likes.getUid() == userResult.getData().getUid() && likes.getStatus() == 1)
                return true;
        }
        return false;
    }

    /**
     * Sizes the container to three cells plus 12dp and makes every child a square of imgWidth. It
     * then loads the first albumList.size() children and hides the rest up to index 8. For
     * example, four pictures fill children 0 to 3 and hide 4 to 8. It expects layoutPic to hold
     * nine ImageView children. With an empty album the container stays visible but every cell is
     * hidden.
     */
    private void setImageViewSize() {
        if (albumList != null) {
            layoutPic.setVisibility(View.VISIBLE);
            layoutPic.getLayoutParams().width = imgWidth * 3 + DensityUtils.dp2px(this, 12);
            for (int i = 0; i < layoutPic.getChildCount(); i++) {
                layoutPic.getChildAt(i).getLayoutParams().width = imgWidth;
                layoutPic.getChildAt(i).getLayoutParams().height = imgWidth;
            }
            for (int i = 0; i < albumList.size(); i++) {
                loadImageViewUrl((ImageView) layoutPic.getChildAt(i), i);
            }
            for (int i = albumList.size(); i < 9; i++) {
                layoutPic.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set back to visible because an earlier call may have hidden this cell. A tap
     * opens the viewer at this position over the whole album. The address is the image root joined
     * with the stored file name.
     */
    private void loadImageViewUrl(ImageView imageView, int position) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new ImgClick(this, albumList, position));
        Glide.with(this).load(AppConfig.ROOT_SNS_IMG + albumList.get(position).getFilename())
                .error(R.color.color_gray_bg).placeholder(R.color.color_gray_bg).into(imageView);
    }

    /**
     * Keys other than back get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        // Stays true when back only closes the reply box, so the key is consumed and the screen
        // stays open.
        boolean mBack = true;
        if (layoutEdComments.getVisibility() == View.VISIBLE) {
            KeyBoardUtils.closeKeybord(edComments, this);
            layoutEdComments.setVisibility(View.GONE);
        } else {

            // Without a KEY_TYPE extra, back behaves normally and nothing is reported.
            if (TextUtils.isEmpty(getIntent().getStringExtra("KEY_TYPE"))) {
                mBack = super.onKeyDown(keyCode, event);
            } else {
                // The counts are read back from the text views, so they reflect the last response
                // and like taps. Each is passed with the list index from KEY_INDEX (-1 if absent)
                // and both lists. An unrecognised type reports nothing but still goes back.
                switch (getIntent().getStringExtra("KEY_TYPE")) {
                    case "new":
                        homeNewListener.updateItem(getIntent().getIntExtra("KEY_INDEX", -1),
                                Integer.parseInt(tvLikesNum.getText().toString().trim()),
                                Integer.parseInt(tvViewsNum.getText().toString().trim()),
                                Integer.parseInt(tvCommentsNum.getText().toString().trim()),
                                commentsList, likesList);
                        break;
                    case "hot":
                        homeHotListener.updateItem(getIntent().getIntExtra("KEY_INDEX", -1),
                                Integer.parseInt(tvLikesNum.getText().toString().trim()),
                                Integer.parseInt(tvViewsNum.getText().toString().trim()),
                                Integer.parseInt(tvCommentsNum.getText().toString().trim()),
                                commentsList, likesList);
                        break;
                    case "topic":
                        topicsListener.updateItem(getIntent().getIntExtra("KEY_INDEX", -1),
                                Integer.parseInt(tvLikesNum.getText().toString().trim()),
                                Integer.parseInt(tvViewsNum.getText().toString().trim()),
                                Integer.parseInt(tvCommentsNum.getText().toString().trim()),
                                commentsList, likesList);
                        break;
                    case "topicDetail":
                        topicListener.updateItem(getIntent().getIntExtra("KEY_INDEX", -1),
                                Integer.parseInt(tvLikesNum.getText().toString().trim()),
                                Integer.parseInt(tvViewsNum.getText().toString().trim()),
                                Integer.parseInt(tvCommentsNum.getText().toString().trim()),
                                commentsList, likesList);
                        break;
                    case "personalHome":
                        personalHomeListener.updateItem(getIntent().getIntExtra("KEY_INDEX", -1),
                                Integer.parseInt(tvLikesNum.getText().toString().trim()),
                                Integer.parseInt(tvViewsNum.getText().toString().trim()),
                                Integer.parseInt(tvCommentsNum.getText().toString().trim()),
                                commentsList, likesList);
                        break;
                }
                mBack = super.onKeyDown(keyCode, event);
            }
        }
        return mBack;
    }

    /**
     * Opens a user's home page. The user id travels under KEY_ID, the same key this screen reads
     * its post id from.
     */
    private void startPersonalHome(int uid) {
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("KEY_ID", uid);
        startActivity(intent);
    }
}
