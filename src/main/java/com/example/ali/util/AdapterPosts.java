/*
 * Binds each post into a recycled feed row: avatar, name, topic, relative date, text, counters, a
 * square grid of album images and up to four comment lines. Taps on the avatar, topic, images and
 * comment names open other screens through Intents, and a tap on the row opens CommentsActivity.
 * The like icon sends a toggle request; the single callAddLikes field holds the call in flight, so
 * a new tap cancels the earlier one before sending. Image cells are sized from imgWidth, computed
 * once in the constructor and reused by convert and getHeight.
 */
package com.example.ali.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ali.R;
import com.example.ali.result.UserResult;
import com.example.ali.sns.activity.CommentsActivity;
import com.example.ali.sns.activity.PersonalHomeActivity;
import com.example.ali.sns.activity.TopicListDetailActivity;
import com.example.ali.sns.bean.Album;
import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;
import com.example.ali.sns.bean.Posts;
import com.example.ali.sns.result.LikesResult;
import com.example.ali.views.WarpLinearLayout;
import com.google.gson.Gson;
import com.zaltaria.cutils.DateUtils;
import com.zaltaria.cutils.DensityUtils;
import com.zaltaria.cutils.ScreenUtils;
import com.zaltaria.cutils.Toast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AdapterPosts extends CommonAdapter<Posts> {
    /**
     * Side of one square album cell in pixels; set in the constructor and shared by the grid width
     * and getHeight.
     */
    private int imgWidth = 0;
    /**
     * Only the latest like request is kept; addLikes cancels any earlier one, from any row.
     */
    private RequestCall callAddLikes;
    private Context context;
    private List<Posts> datas;
    /**
     * The value topicDetail hides the topic tag; the value is also forwarded to CommentsActivity
     * as KEY_TYPE.
     */
    private String type;

    public AdapterPosts(Context context, int layoutId, List<Posts> datas, String type) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
        this.type = type;
        // Screen width minus 36dp of padding and a fixed 300px, split into three columns. Example:
        // 1080px wide at 3x density gives (1080 - 108 - 300) / 3 = 224px per cell.
        imgWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36) - 300) / 3;
    }

    @Override
    protected void convert(final ViewHolder holder, final Posts posts, int position) {
        Glide.with(context)
                .load(posts.getUser().getAvatar_url())
                .error(R.color.color_gray_bg)
                .placeholder(R.color.color_gray_bg)
                .into((ImageView) holder.getView(R.id.ivPic));
        holder.setText(R.id.tvName, posts.getUser().getName());
        holder.setText(R.id.tvTopic, posts.getTopic().getName());
        holder.setVisible(R.id.layoutTopic, !type.equals("topicDetail"));
        holder.setText(R.id.tvDate, TimeUtil.getTimeFormatText(DateUtils.parseStringToDate(posts.getCreated_at(), "yyyy-MM-dd'T'HH:mm:ss")));
        holder.setText(R.id.tvContent, posts.getContent());
        // A post whose whole content equals the IMG_VIEW marker is image-only, so its text view is
        // hidden.
        holder.setVisible(R.id.tvContent, !posts.getContent().equals(AppConfig.IMG_VIEW));

        holder.setText(R.id.tvLikesNum, String.valueOf(posts.getLikes()));
        // The icon is filled only when the signed-in user has a like record with status 1; see
        // findLikes.
        holder.setImageResource(R.id.ivLikes, findLikes(posts.getLike_list()) ? R.mipmap.ic_good : R.mipmap.ic_good_gray);
        holder.setText(R.id.tvCommentsNum, String.valueOf(posts.getComments()));
        holder.setText(R.id.tvViewsNum, String.valueOf(posts.getViews()));

        holder.setOnClickListener(R.id.layoutTopic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, TopicListDetailActivity.class);
                mIntent.putExtra(AppConfig.KEY_ID, posts.getTopic_id());
                context.startActivity(mIntent);
            }
        });

        holder.setOnClickListener(R.id.ivPic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPersonalHome(posts.getUid());
            }
        });


        // All child cells are made square at imgWidth before any are shown or hidden.
        final WarpLinearLayout layout = (WarpLinearLayout) holder.getView(R.id.layoutPic);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).getLayoutParams().width = layout.getChildAt(i).getLayoutParams().height = imgWidth;
        }

        if (posts.getAlbum_list() != null && posts.getAlbum_list().size() > 0) {
            layout.setVisibility(View.VISIBLE);
            // Grid width is three cells plus 12dp for two 6dp gaps; height follows the number of
            // rows from getHeight.
            layout.getLayoutParams().width = imgWidth * 3 + DensityUtils.dp2px(context, 12);
            layout.getLayoutParams().height = getHeight(posts.getAlbum_list().size());
            // For cells beyond the layout's children, getChildAt returns null, and loadImg skips
            // them.
            for (int i = 0; i < posts.getAlbum_list().size(); i++) {
                loadImg((ImageView) layout.getChildAt(i), i, posts.getAlbum_list());
            }
            // Cells past the album size are hidden up to the ninth, so a recycled row does not
            // keep images from its previous post; this loop expects at least nine children.
            for (int i = posts.getAlbum_list().size(); i < 9; i++) {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        LinearLayout layoutComments = (LinearLayout) holder.getView(R.id.layoutComments);
        if (posts.getComment_list() != null && posts.getComment_list().size() > 0) {
            // Old comment views are removed first because the row is recycled and new views are
            // added rather than reused.
            layoutComments.removeAllViews();
            layoutComments.setVisibility(View.VISIBLE);
            List<Comments> comments;
            // At most the first four comments are shown; subList is a view on the post's list, not
            // a copy.
            if (posts.getComment_list().size() > 4) {
                comments = posts.getComment_list().subList(0, 4);
            } else {
                comments = posts.getComment_list();
            }

            for (final Comments c : comments) {
                final TextView textView = new TextView(context);
                // LinkMovementMethod is what lets the clickable spans in the text receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                int padding = DensityUtils.dp2px(context, 6);
                textView.setPadding(padding, padding, padding, 0);
                // A reply renders as name, then " 回复 ", then the target name, then "：" and the
                // content. The target span starts at the name length + 4, the length of " 回复 ".
                // Example: the name Tom (3 chars) gives spans [0,3) and [7, 7 + target length).
                if (c.getReply_id() > 0) {
                    final List<Comments> list = posts.getComment_list();
                    textView.setText(SpannableUtils.getClickableSpan(
                            context, 0, c.getUser().getName().length(),
                            0 + c.getUser().getName().length() + 4, 0 + c.getUser().getName().length() + 4 + FindNameUtils.get(posts.getComment_list(), c.getReply_id()).length(),
                            c.getUser().getName() + " 回复 " + FindNameUtils.get(posts.getComment_list(), c.getReply_id()) + "：" + c.getContent(),
                            new Clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startPersonalHome(c.getUid());
                                }
                            }), new Clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The second span opens the profile of the user whose comment
                                    // is being answered, found by reply_id in the full comment
                                    // list.
                                    startPersonalHome(FindNameUtils.getUserID(list, c.getReply_id()));
                                }
                            }), null));
                } else {
                    // A plain comment has one clickable span over the author's name, followed by
                    // the full-width colon and the content.
                    textView.setText(SpannableUtils.getClickableSpan(context, 0, c.getUser().getName().length(),
                            c.getUser().getName() + "：" + c.getContent(),
                            new Clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startPersonalHome(c.getUid());
                                }
                            }), null));
                }
                layoutComments.addView(textView);
            }
        } else {
            layoutComments.removeAllViews();
            layoutComments.setVisibility(View.GONE);
        }

        // The index sent is datas.indexOf(posts): the first equal element, or -1 if the post is no
        // longer in the list.
        holder.setOnClickListener(R.id.layoutItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, CommentsActivity.class);
                mIntent.putExtra(AppConfig.KEY_ID, posts.getId());
                mIntent.putExtra(AppConfig.KEY_INDEX, datas.indexOf(posts));
                mIntent.putExtra(AppConfig.KEY_TYPE, type);
                context.startActivity(mIntent);
            }
        });

        holder.setOnClickListener(R.id.ivLikes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like needs a stored user with data; otherwise a login prompt is shown and no
                // request is made.
                UserResult userResult = UserUtils.get(context);
                if (userResult != null && userResult.getData() != null) {
                    addLikes((ImageView) v, (TextView) holder.getView(R.id.tvLikesNum), userResult.getData().getUid(), posts.getId());
                } else {
                    Toast.msg(context, "请先登录");
                }
            }
        });
    }

    /**
     * Returns true only when the stored user has an entry in list with the same uid and status 1.
     * A null list or no signed-in user gives false.
     */
    private boolean findLikes(List<Likes> list) {
        UserResult userResult = UserUtils.get(context);
        if (list != null && userResult != null && userResult.getData() != null) {
            for (Likes likes : list) {
                if (likes.getUid() == userResult.getData().getUid() && likes.getStatus() == 1) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private void addLikes(final ImageView imageView, final TextView tvNum, int uid, int post_id) {
        // The icon is re-enabled in onResponse and in onError.
        imageView.setEnabled(false);
        // Cancelling the earlier call means a tap on another row replaces any like still pending.
        if (callAddLikes != null) {
            callAddLikes.cancel();
        }
        try {
            callAddLikes = OkHttpUtils.get()
                    .url(AppConfig.URL_SNS_POSTS_LIKE_DO)
                    .tag("like")
                    .addParams("uid", String.valueOf(uid))
                    .addParams("post_id", String.valueOf(post_id))
                    .build();
            callAddLikes.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    imageView.setEnabled(true);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    imageView.setEnabled(true);
                    // An empty body leaves the count and icon unchanged.
                    if (!TextUtils.isEmpty(response)) {
                        LikesResult result = new Gson().fromJson(response, LikesResult.class);
                        if (result.getCode() != 1) {

                            // The count and icon are taken from the server's reply rather than
                            // toggled locally.
                            tvNum.setText(String.valueOf(result.getData().getLikes()));
                            imageView.setImageResource(result.getData().getStatus() == 1 ? R.mipmap.ic_good : R.mipmap.ic_good_gray);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the cell visible again, since a previous bind may have hidden it. Wires it to ImgClick
     * with the whole album and this index, and loads ROOT_SNS_IMG plus the file name. A null view,
     * meaning a cell beyond the layout's children, is skipped.
     */
    private void loadImg(ImageView view, final int index, ArrayList<Album> albumList) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new ImgClick(context, albumList, index));
            Glide.with(context)
                    .load(AppConfig.ROOT_SNS_IMG + albumList.get(index).getFilename())
                    .error(R.color.color_gray_bg)
                    .placeholder(R.color.color_gray_bg)
                    .into(view);
        }
    }

    /**
     * Grid height by rows of three: 1 to 3 images give one row, 4 to 6 give two rows plus a 6dp
     * gap, and 7 to 9 give three rows plus 12dp. Example: 5 images with imgWidth 224 at 3x density
     * give 448 + 18 = 466px. Sizes above nine give 0.
     */
    private int getHeight(int size) {
        if (size >= 0 && size <= 3) {
            return imgWidth;
        } else if (size >= 4 && size <= 6) {
            return imgWidth * 2 + DensityUtils.dp2px(context, 6);
        } else if (size >= 7 && size <= 9) {
            return imgWidth * 3 + DensityUtils.dp2px(context, 12);
        } else {
            return 0;
        }
    }

    /**
     * Every profile jump in this adapter comes here, passing the user id as KEY_ID.
     */
    private void startPersonalHome(int id) {
        Intent mIntent = new Intent(context, PersonalHomeActivity.class);
        mIntent.putExtra(AppConfig.KEY_ID, id);
        context.startActivity(mIntent);
    }
}
