/*
 * Builds every endpoint URL string once, when the class is initialized, from two bases: a server
 * root read from the sportguru.server system property and a second base read from
 * sportguru.wechat, each with a built-in default. Server endpoints append a relative path to one
 * of two prefixes, URL_SPORT_GURU_V1 or URL_SPORT_GURU_V2; most use V1 and a few use V2. The
 * properties are read only at class initialization, so they must be set before any code first
 * touches URLHelper, and changing them afterwards leaves the built strings unchanged.
 */
package com.ixrotra.sportguru.dao;

public class URLHelper {
	 /**
	  * The root must hold scheme, host and port with no trailing slash, because V1 and V2 append
	  * paths that start with a slash; a root ending in a slash yields a double slash such as
	  * root//guru/1/.
	  */
	 private static final String SERVER = System.getProperty("sportguru.server", "http://203.0.113.1:8080");
	 /**
	  * Read apart from SERVER so SYSTEM_LOGIN_GET_WX_AK and WEIXIN_GET_USER can be pointed at
	  * another host independently; it too must end without a slash because their paths start with
	  * one.
	  */
	 private static final String WECHAT = System.getProperty("sportguru.wechat", "https://api.weixin.qq.com");
	 /**
	  * Declared after SERVER because static fields initialize in textual order and a forward
	  * simple-name reference in an initializer does not compile; it ends in a slash, so the paths
	  * appended to it start without one, e.g. ACCOUNT_LOGIN becomes the root followed by
	  * /guru/1/account/start_session.json.
	  */
	 private static final String URL_SPORT_GURU_V1 = SERVER + "/guru/1/";
	 /**
	  * Used by just five constants: ACCOUNT_REGISTER, ACTIVITY_JOIN, ACTIVITY_SEARCH_BYID,
	  * USER_SHOW and REQUEST_ACTIVITY_QUERY; moving an endpoint between versions means swapping
	  * the prefix on that one constant.
	  */
	 private static final String URL_SPORT_GURU_V2 = SERVER + "/guru/rest/2/";

	/**
	 * These values depend on System.getProperty, so they are not compile-time constants and are
	 * not inlined into other classes; callers read the string built here when URLHelper was
	 * initialized.
	 */
	public static final String ACCOUNT_LOGIN = URL_SPORT_GURU_V1 + "account/start_session.json";
	public static final String ACCOUNT_LOGIN_THIRD_PARTY = URL_SPORT_GURU_V1 + "account/start_session/third_party.json";
	public static final String ACCOUNT_LOGOUT = URL_SPORT_GURU_V1 + "account/end_session.json";
	/**
	 * On V2 while the rest of the account group is on V1, so it resolves to the root plus
	 * /guru/rest/2/account/register.json.
	 */
	public static final String ACCOUNT_REGISTER = URL_SPORT_GURU_V2 + "account/register.json";
	public static final String ACCOUNT_RESET_PASSWORD = URL_SPORT_GURU_V1 + "account/reset_password.json";
	public static final String ACCOUNT_VERIFICATION_CODE = URL_SPORT_GURU_V1 + "account/verification_code.json";
	public static final String ACCOUNT_VERIFICATION_CODE_RESET_PASSWORD = URL_SPORT_GURU_V1 + "account/verification_code_reset_password.json";
	public static final String ACCOUNT_VERIFY_PHONE = URL_SPORT_GURU_V1 + "account/verify/phone.json";

	/**
	 * Activity paths follow activity/<area>/<action>.json and stay relative with no leading slash,
	 * matching the trailing slash on the prefix.
	 */
	public static final String ACTIVITY_ALBUM = URL_SPORT_GURU_V1 + "activity/album.json";
	public static final String ACTIVITY_ALBUM_SUMMARY = URL_SPORT_GURU_V1 + "activity/album_summary.json";
	public static final String ACTIVITY_CALENDAR_SEARCH = URL_SPORT_GURU_V1 + "activity/calendar/search.json";
	public static final String ACTIVITY_CALENDAR_SUMMARY = URL_SPORT_GURU_V1 + "activity/calendar/summary.json";
	public static final String ACTIVITY_COMMENT_CREATE = URL_SPORT_GURU_V1 + "activity/comment/create.json";
	public static final String ACTIVITY_COMMENT_SEARCH_BYORGANIZER = URL_SPORT_GURU_V1 + "activity/comment/search/byorganizer.json";
	public static final String ACTIVITY_CREATE = URL_SPORT_GURU_V1 + "activity/create.json";
	public static final String ACTIVITY_DISCARD = URL_SPORT_GURU_V1 + "activity/discard.json";
	public static final String ACTIVITY_HANDLE_INVITATION = URL_SPORT_GURU_V1 + "activity/handle_invitation.json";
	public static final String ACTIVITY_HANDLE_JOIN = URL_SPORT_GURU_V1 + "activity/handle_join.json";
	public static final String ACTIVITY_INVITE = URL_SPORT_GURU_V1 + "activity/invite.json";
	/**
	 * Unlike ACTIVITY_QUIT and ACTIVITY_HANDLE_JOIN, this join path sits under the V2 prefix.
	 */
	public static final String ACTIVITY_JOIN = URL_SPORT_GURU_V2 + "activity/join.json";
	public static final String ACTIVITY_PAGE_HOMEPAGE = URL_SPORT_GURU_V1 + "activity/page/homepage.json";
	public static final String ACTIVITY_PAGE_REGISTER = URL_SPORT_GURU_V1 + "activity/page/register.json";
	public static final String ACTIVITY_PAUSE = URL_SPORT_GURU_V1 + "activity/pause.json";
	public static final String ACTIVITY_PHOTO_DELETE  = URL_SPORT_GURU_V1 + "activity/photo/delete.json";
	public static final String ACTIVITY_PHOTO_UPLOAD = URL_SPORT_GURU_V1 + "activity/photo/upload.json";
	public static final String ACTIVITY_QUIT = URL_SPORT_GURU_V1 + "activity/quit.json";
	public static final String ACTIVITY_RECOMMENDATION = URL_SPORT_GURU_V1 + "activity/recommend_join.json";
	public static final String ACTIVITY_REGISTRATION_LIST = URL_SPORT_GURU_V1 + "activity/registration/list.json";
	public static final String ACTIVITY_REGISTRATION_SEARCH = URL_SPORT_GURU_V1 + "activity/registration/search.json";
	public static final String ACTIVITY_RELATIONSHIP_CREATE = URL_SPORT_GURU_V1 + "activity/relationship/create.json";
	public static final String ACTIVITY_RELATIONSHIP_DESTROY = URL_SPORT_GURU_V1 + "activity/relationship/destroy.json";
	public static final String ACTIVITY_RELATIONSHIP_SEARCH = URL_SPORT_GURU_V1 + "activity/relationship/search.json";
	public static final String ACTIVITY_REOPEN = URL_SPORT_GURU_V1 + "activity/reopen.json";
	public static final String ACTIVITY_SEARCH = URL_SPORT_GURU_V1 + "activity/search.json";
	public static final String ACTIVITY_SEARCH_ATTENTION = URL_SPORT_GURU_V1 + "activity/search/attention.json";
	public static final String ACTIVITY_SEARCH_BYCLUB_CREATED = URL_SPORT_GURU_V1 + "activity/search/byclub/created.json";
	public static final String ACTIVITY_SEARCH_BYCREATOR_HANDLING = URL_SPORT_GURU_V1 + "activity/search/bycreator/handling.json";
	public static final String ACTIVITY_SEARCH_BYCREATOR_ONGOING = URL_SPORT_GURU_V1 + "activity/search/bycreator/ongoing.json";
	public static final String ACTIVITY_SEARCH_BYCREATOR_PASSED =  URL_SPORT_GURU_V1 + "activity/search/bycreator/passed.json";
	public static final String ACTIVITY_SEARCH_BYCREATOR_UPCOMING = URL_SPORT_GURU_V1 + "activity/search/bycreator/upcoming.json";
	/**
	 * Resolves to the same string as REQUEST_ACTIVITY_QUERY further down, V2
	 * activity/search/byid.json; editing one without the other sends callers of the two constants
	 * to different URLs.
	 */
	public static final String ACTIVITY_SEARCH_BYID = URL_SPORT_GURU_V2 + "activity/search/byid.json";
	public static final String ACTIVITY_SEARCH_BYJOINER_COLLECTED = URL_SPORT_GURU_V1 + "activity/search/byjoiner/collected.json";
	/**
	 * The constant says COMMENTING but the path segment is comment_pending.json; the path, not the
	 * name, decides which URL is requested.
	 */
	public static final String ACTIVITY_SEARCH_BYJOINER_COMMENTING = URL_SPORT_GURU_V1 + "activity/search/byjoiner/comment_pending.json";
	public static final String ACTIVITY_SEARCH_BYJOINER_ONGOING = URL_SPORT_GURU_V1 + "activity/search/byjoiner/ongoing.json";
	public static final String ACTIVITY_SEARCH_BYJOINER_PASSED = URL_SPORT_GURU_V1 + "activity/search/byjoiner/passed.json";
	public static final String ACTIVITY_SEARCH_BYJOINER_UPCOMING = URL_SPORT_GURU_V1 + "activity/search/byjoiner/upcoming.json";
	public static final String ACTIVITY_SEARCH_BYKEYWORD = URL_SPORT_GURU_V1 + "activity/search/bykeyword.json";
	public static final String ACTIVITY_SEARCH_BYUSER_NOT_STARTED = URL_SPORT_GURU_V1 + "activity/search/byuser/not_started.json";
	public static final String ACTIVITY_SEARCH_COUNT = URL_SPORT_GURU_V1 + "activity/search/count.json";
	public static final String ACTIVITY_SEARCH_NEARBY = URL_SPORT_GURU_V1 + "activity/search/nearby.json";
	public static final String ACTIVITY_SEARCH_PREFERENCE = URL_SPORT_GURU_V1 + "activity/search/preference.json";
	public static final String ACTIVITY_UPDATE = URL_SPORT_GURU_V1 + "activity/update.json";

	/**
	 * User endpoints mix versions: USER_SHOW uses V2 while the others here stay on V1.
	 */
	public static final String USER_HOMEPAGE = URL_SPORT_GURU_V1 + "users/homepage.json";
	public static final String USER_SEARCH = URL_SPORT_GURU_V1 + "users/search.json";
	public static final String USER_SHOW = URL_SPORT_GURU_V2 + "users/show.json";
	public static final String USER_UPDATE = URL_SPORT_GURU_V1 + "users/update.json";
	/**
	 * All three VERIFIE_ constants sit under users/validate/ on V1; only this one ends in
	 * /send.json.
	 */
	public static final String VERIFIE_EMAIL = URL_SPORT_GURU_V1 + "users/validate/email/send.json";
	public static final String VERIFIE_ID_CARD = URL_SPORT_GURU_V1 + "users/validate/identity_card.json";
	public static final String VERIFIE_THIRD_VENDOR = URL_SPORT_GURU_V1 + "users/validate/third_party.json";

	/**
	 * Split over two source lines only for layout; the concatenation still gives the V1 prefix
	 * followed by blog/comment/create.json.
	 */
	public static final String BLOG_COMMENT_CREATE = URL_SPORT_GURU_V1
			+ "blog/comment/create.json";
	public static final String BLOG_COMMENT_SHOW = URL_SPORT_GURU_V1
			+ "blog/comment/show.json";
	public static final String BLOG_CREATE = URL_SPORT_GURU_V1 + "blog/create.json";
	public static final String BLOG_SUPPORT_CREATE = URL_SPORT_GURU_V1 + "blog/support/create.json";
	public static final String BLOG_TOPIC_CREATE = URL_SPORT_GURU_V1
			+ "blog/topic/create.json";
	public static final String BLOG_TOPIC_SHOW = URL_SPORT_GURU_V1
			+ "blog/topic/show.json";
	public static final String FRIENDS_TIMELINE = URL_SPORT_GURU_V1 + "blog/friends_timeline.json";
	/**
	 * The path is blog/count.json, not a timeline path as the constant name might suggest.
	 */
	public static final String TIMELINE_RE_CMT_COUNT = URL_SPORT_GURU_V1 + "blog/count.json";

	/**
	 * Every club constant here uses V1, so a change of the club API version means changing each
	 * prefix in this group.
	 */
	public static final String CLUB_ADMINISTRATOR_CREATE = URL_SPORT_GURU_V1 + "club/administrator/create.json";
	public static final String CLUB_ADMINISTRATOR_DESTROY = URL_SPORT_GURU_V1 + "club/administrator/destroy.json";
	public static final String CLUB_CREATE = URL_SPORT_GURU_V1 + "club/create.json";
	public static final String CLUB_FIRE = URL_SPORT_GURU_V1 + "club/fire.json";
	public static final String CLUB_FOLLOWING_CREATE = URL_SPORT_GURU_V1
			+ "club/following/create.json";
	public static final String CLUB_FOLLOWING_DESTROY = URL_SPORT_GURU_V1
			+ "club/following/destroy.json";
	public static final String CLUB_HANDLE_INVITATION = URL_SPORT_GURU_V1 + "club/handle_invitation.json";
	public static final String CLUB_HANDLE_JOIN = URL_SPORT_GURU_V1 + "club/handle_join.json";
	public static final String CLUB_HOMEPAGE = URL_SPORT_GURU_V1 + "club/homepage.json";
	public static final String CLUB_INVITE = URL_SPORT_GURU_V1 + "club/invite.json";
	public static final String CLUB_JOIN = URL_SPORT_GURU_V1 + "club/join.json";
    /**
     * The four member search paths nest under club/member/search/; the fans and pending_request
     * variants match Response_Club_Member_Search_Fans and
     * Response_Club_Member_Search_Pending_Request by name.
     */
    public static final String CLUB_MEMBER_SEARCH_BY_FILTER = URL_SPORT_GURU_V1 + "club/member/search/by/filter.json";
    public static final String CLUB_MEMBER_SEARCH_BYID = URL_SPORT_GURU_V1 + "club/member/search/byid.json";
    public static final String CLUB_MEMBER_SEARCH_FANS = URL_SPORT_GURU_V1 + "club/member/search/fans.json";
    public static final String CLUB_MEMBER_SEARCH_PENDING_REQUEST = URL_SPORT_GURU_V1 + "club/member/search/pending_request.json";
    public static final String CLUB_QUIT = URL_SPORT_GURU_V1 + "club/quit.json";
    public static final String CLUB_RESPONSE = URL_SPORT_GURU_V1 + "club/response.json";
    public static final String CLUB_SEARCH = URL_SPORT_GURU_V1 + "club/search.json";
    public static final String CLUB_SEARCH_BYID = URL_SPORT_GURU_V1 + "club/search/byid.json";
    public static final String CLUB_UPDATE = URL_SPORT_GURU_V1 + "club/update.json";
    /**
     * Lives under club/contacts/, beside the users/contacts/ endpoints that follow.
     */
    public static final String CLUB_RECOMMENDATION = URL_SPORT_GURU_V1 + "club/contacts/recommendation.json";


    public static final String USER_CONTACTS_RECOMMENDATION = URL_SPORT_GURU_V1 + "users/contacts/recommendation.json";
    public static final String USER_CONTACTS_UPLOAD = URL_SPORT_GURU_V1 + "users/contacts/upload.json";

    /**
     * All friendship paths start with friendships/ on V1, including this one whose constant name
     * differs.
     */
    public static final String FRIENDSGROUP_INFO = URL_SPORT_GURU_V1
            + "friendships/groups.json";
    public static final String FRIENDSHIPS_CREATE = URL_SPORT_GURU_V1
            + "friendships/create.json";
    public static final String FRIENDSHIPS_DESTROY = URL_SPORT_GURU_V1
            + "friendships/destroy.json";
    public static final String FRIENDSHIPS_FOLLOWEES = URL_SPORT_GURU_V1
            + "friendships/followees.json";
    public static final String FRIENDSHIPS_FOLLOWERS = URL_SPORT_GURU_V1
            + "friendships/followers.json";
    public static final String FRIENDSHIPS_FOLLOWERS_DESTROY = URL_SPORT_GURU_V1
            + "friendships/followers/destroy.json";
    public static final String FRIENDSHIPS_FOLLOWING_CLUB = URL_SPORT_GURU_V1
            + "friendships/following/club.json";
    public static final String FRIENDSHIPS_FOLLOWING_USER = URL_SPORT_GURU_V1
            + "friendships/following/user.json";
    public static final String FRIENDSHIPS_FRIENDS = URL_SPORT_GURU_V1
            + "friendships/friends.json";
    public static final String FRIENDSHIPS_ORGANIZER_FOLLOWEES = URL_SPORT_GURU_V1
            + "friendships/organizer/followees.json";

    // 我的通讯录
    public static final String REQUEST_ACTIVITY_FREQ_CONTACT = URL_SPORT_GURU_V1
            + "users/search/freq_contact.json";
    // 获取我的通讯录ByIds
    public static final String GET_ACTIVITY_FREQ_CONTACT_BY_IDS = URL_SPORT_GURU_V1
            + "users/search/freq_contact/byids.json";
    // 创建我的通讯录
    public static final String REQUEST_ACTIVITY_ADD_FREQ_CONTACT = URL_SPORT_GURU_V1
            + "users/create/freq_contact.json";
    // 修改通讯录
    public static final String REQUEST_ACTIVITY_UPDATE_FREQ_CONTACT = URL_SPORT_GURU_V1
            + "users/update/freq_contact.json";
	// 通过IDS获取
	public static final String REQUEST_ACTIVITY_QUERY = URL_SPORT_GURU_V2
			+ "activity/search/byid.json";
	//获取最新版本
	public static final String SYSTEM_CHECK_UPDATE = URL_SPORT_GURU_V1 + "system/check_update.json";
	// send feedback
	public static final String SYSTEM_FEEDBACK_SEED = URL_SPORT_GURU_V1 + "system/feedback/send.json";	
	// Exception
	public static final String SYSTEM_EXCEPTION_SEND = URL_SPORT_GURU_V1 + "system/exception/send.json";	
	// send log
	public static final String SYSTEM_LOG_SEND = URL_SPORT_GURU_V1 + "system/log/send.json";	
	// send message
	public static final String SYSTEM_MESSAGE_SEND = URL_SPORT_GURU_V1 + "system/message/send.json";
	/**
	 * Built on WECHAT rather than SERVER, so it skips the guru prefixes and has no .json suffix;
	 * the string carries no query part.
	 */
	public static final String SYSTEM_LOGIN_GET_WX_AK = WECHAT + "/sns/oauth2/access_token";

	/**
	 * Shares the WECHAT base with the token URL above, so overriding sportguru.wechat moves both
	 * together.
	 */
	public static final String WEIXIN_GET_USER = WECHAT + "/sns/userinfo";
	
	//MD sport
	public static final String SYSTEM_MD_SPORTTYPE = URL_SPORT_GURU_V1 + "system/masterdata/sport.json";
    //search
	public static final String SYSTEM_STADIUM_SEARCH_BYKEYWORD = URL_SPORT_GURU_V1 + "system/stadium/search/bykeyword.json";
	public static final String SYSTEM_STADIUM_SEARCH_BYMAP = URL_SPORT_GURU_V1 + "system/stadium/search/bymap.json";
	/**
	 * Like every system/ constant in this class, it uses the V1 prefix.
	 */
	public static final String SYSTEM_COMPLAIN = URL_SPORT_GURU_V1 + "system/complain.json";
	
	//push
	public static final String SYSTEM_NOTIFICATION_SEND = URL_SPORT_GURU_V1 + "system/notification/send.json";
}
