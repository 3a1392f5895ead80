/*
 * Holds the app key, redirect page and permission scope for the Weibo open platform; SCOPE is one
 * comma-separated string of eight permission names.
 */
package com.example.ali;

/**
 * 这里放置了微博开发者平台申请的应用相关信息，例如APP Key等
 */
public interface Constants {
	// 应用的APP_KEY，在微博开放平台->我的应用->应用详情里可查
	public static final String APP_KEY = "YOUR_APP_KEY"; // 替换为开发者的appKey
	public static final String REDIRECT_URL = "http://api.weibo.com/oauth2/default.html";// 替换为开发者的网页
	public static final String SCOPE = "email,direct_messages_read," + "direct_messages_write,"
			+ "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

}
