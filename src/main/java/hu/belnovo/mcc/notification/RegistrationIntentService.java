/*
 * Fetches a GCM registration token on the IntentService worker thread, stores it, and registers it
 * with the backend. It then sets default push preferences and subscribes the device to every event
 * and news category. onHandleIntent gets the token and calls sendRegistrationToServer, which
 * chains requests through callbacks. Only after the reset request reports success are the two
 * "now" settings requests and the two category-list requests sent. The category callbacks call
 * subscribe per id and save id/title JSON strings under the same preference keys that
 * EventCategory and NewsCategory later toggle.
 */
package hu.belnovo.mcc.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.model.Result;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.INetworkCallback;
import hu.belnovo.mcc.network.NetworkHelper;

import java.util.HashSet;
import java.util.Set;

import me.belnovo.mcc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {
	private static final String TAG = "RegIntentService";
	private static final String EVENT = "event";
	private static final String ARTICLE = "article";
	private static final String[] TOPICS = {"global"};

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			// Initially this call goes out to the network to retrieve the token, subsequent calls
			// are local.
			InstanceID instanceID = InstanceID.getInstance(this);
			// Any failure here, including a network error on the first call, falls into the catch
			// below, so no token is stored and the server is not contacted.
			String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			Log.i(TAG, "GCM Registration Token received");

			// This write must come before sendRegistrationToServer, because subscribe reads
			// "gcm_token" back from preferences instead of taking it as a parameter.
			PreferenceSingleton.getInstance().writeStringPreference("gcm_token", token);
			sendRegistrationToServer(token);
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
		}
	}

	/**
	 * Persist registration to third-party servers.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
		// Token and platform headers shared by the reset request and both settings requests.
		final String[][] headers = {{"X-Device_Token", token}, {"X-Platform", "Android"}};
		NetworkHelper.get(ResultType.PUSH_REG, AppConstant.PUSH_RESET, new INetworkCallback() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void executeComplete(Result result) {
				// A non-null error means the request failed; it is only logged and no preference
				// is changed.
				Error error = result.getError();

				if (error != null) {
					Log.e(TAG, error.getMessage());
				} else {
					String response = result.getResult().toString();
					Log.d(TAG, response);

					try {
						JSONObject json = new JSONObject(response);

						// A false flag does nothing, and a missing or non-boolean "success" throws
						// JSONException into the outer catch, so no follow-up request is sent.
						if (json.getBoolean("success")) {
							final PreferenceSingleton preferenceSingleton = PreferenceSingleton.getInstance();
							preferenceSingleton.writeBoolPreference("gcm_token_registered", true);

							// PUSH_SETTING takes two format arguments, the content type ("article"
							// or "event") and the timing, here "now".
							String url = String.format(AppConstant.PUSH_SETTING, ARTICLE, "now");
							String urlEvent = String.format(AppConstant.PUSH_SETTING, EVENT, "now");

							NetworkHelper.get(ResultType.PUSH_SETTINGS, url, new INetworkCallback() {
								@Override
								public void onPreExecute() {

								}

								@Override
								public void executeComplete(Result result) {
									String response = result.getResult().toString();
									Log.e(TAG, response);
									// The flag is set whatever the response says, and getResult is
									// used without checking getError first.
									preferenceSingleton.writeBoolPreference("push_cont_news", true);
								}

								@Override
								public void doBackGround() {

								}
							}, headers);

							NetworkHelper.get(ResultType.PUSH_SETTINGS, urlEvent, new INetworkCallback() {
								@Override
								public void onPreExecute() {

								}

								@Override
								public void executeComplete(Result result) {
									String response = result.getResult().toString();
									Log.e(TAG, response);
									preferenceSingleton.writeBoolPreference("push_cont_events", true);
								}

								@Override
								public void doBackGround() {

								}
							}, headers);

							// Unlike the two flags above, this one is written directly, with no
							// request behind it.
							preferenceSingleton.writeBoolPreference("push_eight_am", true);

							// The events and news category lists are requested without the device
							// headers.
							NetworkHelper.get(ResultType.RESULT_GET_EVENTS, AppConstant.EVENTS_URL, new INetworkCallback() {
								@Override
								public void onPreExecute() {
								}

								@Override
								public void executeComplete(Result result) {
									// Entries are built with id then title, the same way
									// EventCategory.like builds them, because that method finds a
									// favorite by exact string match.
									Set<String> set = new HashSet<>();
									try {
										JSONArray jsonArray = new JSONArray(result.getResult().toString());

										for (int i = 0; i < jsonArray.length(); ++i) {
											JSONObject jsonObject = jsonArray.getJSONObject(i);

											String id = jsonObject.getString("id");
											String title = jsonObject.getString("title");

											JSONObject eventType = new JSONObject();
											try {
												eventType.put("id", id);
												eventType.put("title", title);
											} catch (JSONException e) {
												e.printStackTrace();
											}

											set.add(eventType.toString());
											// One subscribe request goes out per category while
											// parsing continues, so a parse error midway leaves
											// earlier categories subscribed and keeps only the
											// entries gathered so far.
											subscribe(EVENT, id);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

									// This write also runs after a parse failure, so an
									// unparseable response stores an empty set and replaces any
									// previous favorites.
									PreferenceSingleton.getInstance().writeStringSetPreference("fav_event_categories", set);
								}

								@Override
								public void doBackGround() {
								}
							});


							NetworkHelper.get(ResultType.RESULT_GET_NEWS, AppConstant.NEWS_CATEG_URL, new INetworkCallback() {
								@Override
								public void onPreExecute() {
								}

								@Override
								public void executeComplete(Result result) {
									Set<String> set = new HashSet<>();
									try {
										JSONArray jsonArray = new JSONArray(result.getResult().toString());

										for (int i = 0; i < jsonArray.length(); ++i) {
											JSONObject jsonObject = jsonArray.getJSONObject(i);

											String id = jsonObject.getString("id");
											String title = jsonObject.getString("title");

											JSONObject newsType = new JSONObject();
											try {
												newsType.put("id", id);
												newsType.put("title", title);
											} catch (JSONException e) {
												e.printStackTrace();
											}

											set.add(newsType.toString());
											// Same pattern as the event list: each news category
											// is subscribed as "article" while its id/title string
											// is collected.
											subscribe(ARTICLE, id);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

									PreferenceSingleton.getInstance().writeStringSetPreference("fav_news_categories", set);
								}

								@Override
								public void doBackGround() {
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void doBackGround() {

			}
		}, headers);
	}

	/**
	 * Builds the PUSH_SUBSCRIBE URL from type and id and sends it with the stored token. The
	 * result is only logged, so a failed subscription leaves no trace in preferences.
	 */
	protected void subscribe(String type, final String id) {
		PreferenceSingleton preferenceSingleton = PreferenceSingleton.getInstance();
		String token = preferenceSingleton.getString("gcm_token");
		final String[][] headers = {{"X-Device_Token", token}, {"X-Platform", "Android"}};

		String url = String.format(AppConstant.PUSH_SUBSCRIBE, type, id);

		NetworkHelper.get(ResultType.SUBSCRIBE, url, new INetworkCallback() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void executeComplete(Result result) {
				Log.d(TAG, "Subscribe to: " + id);
				Error error = result.getError();

				if (error != null) {
					Log.e(TAG, error.getMessage());
				} else {
					String response = result.getResult().toString();
					Log.d(TAG, response);
				}
			}

			@Override
			public void doBackGround() {

			}
		}, headers);
	}
}
