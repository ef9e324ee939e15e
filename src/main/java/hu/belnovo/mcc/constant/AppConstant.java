/*
 * Holds the shared string constants: server endpoints, bundle, JSON and preference keys, and a
 * user-facing message. Endpoints are built from base URLs read from system properties when the
 * class first loads, so any override must be set before first use. Entries containing %s are
 * templates filled with String.format, as the list fragments do with a category id.
 */
package hu.belnovo.mcc.constant;

public class AppConstant {

	/**
	 * Read once at class load. The paths below are appended with no separator, so any override
	 * must end with a slash.
	 */
	public static final String BASE_IP = System.getProperty("mcc.base_url", "https://campus-portal.example/");
	public static final String API_URL = BASE_IP + "api/app/";
	public static final String NEWS_CATEG_URL = API_URL + "article_types/";
	/**
	 * Formatted with one category id by EventsListFragment-style callers; for example, an id of
	 * "5" yields API_URL + "article_types/5".
	 */
	public static final String NEWS_LIST_URL = API_URL + "article_types/%s";
	public static final String EVENTS_LIST_URL = API_URL + "event_types/%s";
	public static final String EVENTS_URL = API_URL + "event_types/";

	public static final String KEY_MENU_TYPE = "menu_type";
	public static final String KEY_EXTERNAL_LINK = "external_link";
	public static final String KEY_JSON_RAW_DATA = "json_raw_data";

	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUB_TITLE = "subtitle";
	public static final String KEY_TYPE = "type";
	public static final String KEY_NAME = "name";
	public static final String KEY_CREATED = "created";
	public static final String KEY_THUMBNAIL = "thumbnail";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_EVENT_DATE = "event_date";
	public static final String KEY_LOCATION = "location_name";
	public static final String KEY_RESULT_TYPE = "res_type";
	public static final String KEY_TYPE_ID = "type_id";
	/**
	 * ViewPagerAdapter writes this boolean into every child fragment's arguments when the pager
	 * fetches it.
	 */
	public static final String KEY_LOAD_FROM_PREFERENCES = "load_preferences";

	public static final String ARTICLE = "article";
	public static final String EVENT = "event";

	public static final String PUSH_URL = System.getProperty("mcc.push_url", "http://push-service.example/");
	/**
	 * Takes two format arguments, filled in order.
	 */
	public static final String PUSH_SETTING = PUSH_URL + "app_push/%s/settings/%s";
	public static final String PUSH_SETTING_DELETE = PUSH_URL + "app_push/settings/delete";
	public static final String PUSH_SUBSCRIBE = PUSH_URL + "app_push/%s/subscribe/%s";
	public static final String PUSH_UNSUBSCRIBE = PUSH_URL + "app_push/%s/unsubscribe/%s";
	public static final String PUSH_RESET = PUSH_URL + "app_push/reset";

	public static final String KEY_PUSH_CONTINUOUSLY_NEWS = "push_cont_news";
	public static final String KEY_PUSH_CONTINUOUSLY_EVENTS = "push_cont_events";
	public static final String KEY_PUSH_DAILY_NEWS = "push_daily_news";
	public static final String KEY_PUSH_DAILY_EVENTS = "push_daily_events";
	public static final String KEY_PUSH_DAILY_EIGHT_AM = "push_eight_am";

	public static final String PREFERENCES = "preferences";
	/**
	 * Stored as a string set in which each entry is one category's full JSON object text.
	 * CategoryFragment parses the entries back and matches them by exact string.
	 */
	public static final String FAVORITE_NEWS_CATEGORIES = "fav_news_categories";
	public static final String FAVORITE_EVENT_CATEGORIES = "fav_event_categories";
	public static final String SAVED_NEWS_CONTENTS = "saved_news_contents";
	/**
	 * Each entry is an event's JSON object text, which EventsListFragment turns back into list
	 * items.
	 */
	public static final String SAVED_EVENT_CONTENTS = "saved_event_contents";
	public static final String SAVED_CALENDAR_EVENTS = "saved_calendar_events";

	public static final String GCM_TOKEN = "gcm_token";
	public static final String GCM_TOKEN_REGISTERED = "gcm_token_registered";
	public static final String KEY_MESSAGE = "message";

	public static final String SERVER_CHECK_ERROR = "A szolgáltató nem elérhető, próbáld meg később";
}
