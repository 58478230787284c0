/*
 * String constants for an OAuth 2.0 authorization flow: an application key, a callback address, a
 * comma-separated scope list, and key names for request parameters and stored values.
 */
package com.sj.blueeagle;

/**
 * 微博常量值
 * 
 */
public interface Constants1 {
	public static final String KEY_HASH = "key_hash";
	public static final String PACKAGE_NAME = "packagename";

	/** 应用的 APP_KEY */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/** 授权回调页 */
	public static final String REDIRECT_URL = "http://www.sina.com";

	/**
	 * OAuth2.0 授权所申请的 Scope 权限，多个权限用逗号分隔。
	 */
	public static final String SCOPE =
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog,invitation_write";

	public static final String RESPONSE_TYPE = "response_type";
	public static final String CLIENT_ID = "client_id";
	public static final String USER_SCOPE = "scope";
	public static final String USER_REDIRECT_URL = "redirect_uri";
	public static final String DISPLAY = "display";
}
