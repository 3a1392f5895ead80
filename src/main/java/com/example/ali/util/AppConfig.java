/*
 * Holds app-wide constants: the API and image hosts, endpoint URLs formed by appending a path to
 * ROOT, Intent extra names, FILE_ key names, and request and result codes.
 */
package com.example.ali.util;

public class AppConfig {
    public final static String ROOT = "https://api.snsapp.example/";

    /**
     * Marker content: AdapterPosts hides a post's text when the content equals this string
     * exactly.
     */
    public static final String IMG_VIEW = "[IMG_VIEW]";
    public static final String FILE_KEY_USER = "FILE_KEY_USER";
    public static final String FILE_KEY_SOURCE = "FILE_KEY_SOURCE";
    public static final String FILE_KEY_TIME = "FILE_KEY_TIME";
    public static final String FILE_USER = "FILE_USER";
    public static final String FILE_SOURCE = "FILE_SOURCE";
    public static final String FILE_TIME = "FILE_TIME";

    /**
     * Every endpoint is ROOT followed by a path, so changing ROOT moves all of them, and ROOT must
     * keep its trailing slash. Example: URL_LOGIN is ROOT + signin.
     */
    public static final String URL_LOGIN = ROOT + "signin";
    public static final String URL_REGISTER = ROOT + "signup";

    /**
     * Numeric keys 100 to 103, kept apart from the String extra names declared after them.
     */
    public static final int KEY_UID = 100;
    public static final int KEY_POST_ID = 101;
    public static final int KEY_COMMENT = 102;
    public static final int KEY_REPLY_ID = 103;
    /**
     * The value matches the literal KEY_ID that MyReceiver uses for the post id, so both launch
     * paths deliver the id under the same extra name.
     */
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_ARRAY = "KEY_ARRAY";
    public static final String KEY_INDEX = "KEY_INDEX";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_POSTS_CONTENT = "KEY_POSTS_CONTENT";
    public static final String KEY_POSTS_CONTENT_IMG = "KEY_POSTS_CONTENT_IMG";
    public static final String KEY_IS_SHOW = "KEY_IS_SHOW";

    /**
     * Request and result codes sit in the 600 range, apart from the keys in the 100 range.
     */
    public static final int REQUEST_CODE_SEND = 600;
    public static final int RESULT_CODE_PIC_EDIT = 601;

    /*************************************SNS*************************************/

    public final static String ROOT_SNS = ROOT;
    /**
     * Images come from a separate host; AdapterPosts appends an album file name directly, so this
     * root keeps its trailing slash.
     */
    public final static String ROOT_SNS_IMG = "http://public.snsapp.example/";

    //获取全部post
    public final static String URL_SNS_POSTS_ALL = ROOT_SNS + "posts/all";
    public final static String URL_SNS_POSTS_GET = ROOT_SNS + "posts/get";
    public final static String URL_SNS_POSTS_NEW = ROOT_SNS + "posts/new";
    public final static String URL_SNS_POSTS_UPLOAD = ROOT_SNS + "posts/upload";
    /**
     * AdapterPosts calls this with uid and post_id as GET query parameters and parses the reply as
     * LikesResult.
     */
    public final static String URL_SNS_POSTS_LIKE_DO = ROOT_SNS + "posts/like/do";
    public final static String URL_SNS_POSTS_COMMENTS_GET= ROOT_SNS + "posts/comments/get";
    public final static String URL_SNS_POSTS_COMMENTS_NEW= ROOT_SNS + "posts/comments/new";
    public final static String URL_SNS_USERS_UPDATE= ROOT_SNS + "users/update";
    public final static String URL_SNS_USERS_UPLOAD= ROOT_SNS + "users/upload";
    public final static String URL_SNS_USERS_GET= ROOT_SNS + "users/get";
    public final static String URL_SNS_USERS_PUSH_NEW= ROOT_SNS + "users/push/new";
    public final static String URL_SNS_USERS_LIKES= ROOT_SNS + "users/likes";
    public final static String URL_SNS_USERS_POSTS= ROOT_SNS + "users/posts";
    public final static String URL_SNS_USERS_FOLLOWS= ROOT_SNS + "users/topics";


    //获取全部话题列表
    public final static String URL_SNS_TOPICS_LIST = ROOT_SNS + "topics/list";
    public final static String URL_SNS_TOPICS_LATEST = ROOT_SNS + "topics/latest";
    public final static String URL_SNS_TOPICS_HOT = ROOT_SNS + "topics/hot";
    public final static String URL_SNS_TOPICS_INFO = ROOT_SNS + "topics/info";
    public final static String URL_SNS_TOPICS_FOLLOW = ROOT_SNS + "topics/follow";
    public final static String URL_SNS_TOPICS_UN_FOLLOW = ROOT_SNS + "topics/unfollow";
    public final static String URL_SNS_TOPICS_FOLLOWS_HOT = ROOT_SNS + "topics/follows/hot";
    public final static String URL_SNS_TOPICS_FOLLOWS_LATEST = ROOT_SNS + "topics/follows/latest";
    public final static String URL_SNS_TOPICS_GET = ROOT_SNS + "topics/get";

}
