/*
 * Shows the "external_link" page in a `WebView` with an options menu chosen by "menu_type". Events
 * get route, add-to-calendar and a save toggle; news gets a save toggle. Saved state is the item's
 * raw JSON string kept in "saved_event_contents" or "saved_news_contents", so the initial icon and
 * each toggle compare exact strings. The raw JSON is also parsed once in `onCreate` into
 * `jsonObjectEvent`, which the route and calendar actions read.
 */
package hu.belnovo.mcc.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.belnovo.mcc.constant.PreferenceSingleton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import me.belnovo.mcc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {

	private String jsonRawData;
	private String url;

	private JSONObject jsonObjectEvent;
	private int menuType;

	/**
	 * `NewListFragment` passes these values as the "menu_type" extra to pick the menu.
	 */
	public final static int NO_MENU = 0;
	public final static int EVENT_MENU = 1;
	public final static int NEWS_MENU = 2;

	String format = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Used for "event_date". A value not matching this pattern throws `ParseException`, and the
	 * calendar screen is then not opened.
	 */
	DateFormat formatter = new SimpleDateFormat(format);

	public static WebViewFragment newInstance(String jsonRawData, String externalLink, int menuType) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("json_raw_data", jsonRawData);
		args.putString("external_link", externalLink);
		args.putInt("menu_type", menuType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			jsonRawData = getArguments().getString("json_raw_data");
			url = getArguments().getString("external_link");
			// -1 marks an absent menu type. Without any arguments, `menuType` keeps its field
			// default 0 (`NO_MENU`), so the menu is still enabled but nothing is inflated.
			menuType = getArguments().getInt("menu_type", -1);
		}

		if (menuType != -1) {
			setHasOptionsMenu(true);
			// Asks the activity to rebuild its menu so `onCreateOptionsMenu` runs with this
			// fragment's menu type.
			activity.invalidateOptionsMenu();
		}

		if (jsonRawData != null) {
			try {
				// On a parse failure `jsonObjectEvent` stays null, and the route and calendar
				// actions then do nothing.
				jsonObjectEvent = new JSONObject(jsonRawData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		switch (menuType) {
			case EVENT_MENU:
				inflater.inflate(R.menu.event_view_menu, menu);
				// The like item starts in the "saved" state only when this exact raw string is
				// already in the set.
				if (PreferenceSingleton.getInstance().getStringSet("saved_event_contents").contains(jsonRawData)) {
					menu.findItem(R.id.like).setTitle(R.string.dislike);
					menu.findItem(R.id.like).setIcon(R.drawable.article_mentett_aktiv);
				}
				((Toolbar) activity.findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.onBackPressed();
					}
				});
				break;
			case NEWS_MENU:
				inflater.inflate(R.menu.news_view_menu, menu);
				if (PreferenceSingleton.getInstance().getStringSet("saved_news_contents").contains(jsonRawData)) {
					menu.findItem(R.id.news_menu_like).setTitle(R.string.dislike);
					menu.findItem(R.id.news_menu_like).setIcon(R.drawable.article_mentett_aktiv);
				}
				((Toolbar) activity.findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.onBackPressed();
					}
				});
				break;
			case NO_MENU:
				break;
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Set<String> set;
		// In event mode every item, including ones not matched below, is reported as handled, so
		// none reaches the superclass.
		switch (menuType) {
			case EVENT_MENU:
				switch (item.getItemId()) {
					case R.id.route:
						if (jsonObjectEvent != null) {
							try {
								navigate();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case R.id.save_event:
						addEvent();
						break;
					case R.id.like:
						set = PreferenceSingleton.getInstance().getStringSet("saved_event_contents");

						// Changes are made on a copy and written back as a whole set, so the set
						// read from the store is never modified in place.
						Set<String> newSet = new HashSet<>();
						newSet.addAll(set);

						if (newSet.contains(jsonRawData)) {
							newSet.remove(jsonRawData);
							item.setTitle(R.string.like);
							item.setIcon(R.drawable.article_mentett_inaktiv);
						} else {
							newSet.add(jsonRawData);
							item.setTitle(R.string.dislike);
							item.setIcon(R.drawable.article_mentett_aktiv);
						}
						PreferenceSingleton.getInstance().writeStringSetPreference("saved_event_contents", newSet);
						break;
				}
				return true;
			case NEWS_MENU:
				// No item id is checked here: any item selected in news mode toggles the saved
				// state.
				set = PreferenceSingleton.getInstance().getStringSet("saved_news_contents");

				Set<String> newSet = new HashSet<>();
				newSet.addAll(set);

				if (newSet.contains(jsonRawData)) {
					newSet.remove(jsonRawData);
					item.setTitle(R.string.like);
					item.setIcon(R.drawable.article_mentett_inaktiv);
				} else {
					newSet.add(jsonRawData);
					item.setTitle(R.string.dislike);
					item.setIcon(R.drawable.article_mentett_aktiv);
				}
				PreferenceSingleton.getInstance().writeStringSetPreference("saved_news_contents", newSet);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
    protected void setup(View view) {
		WebView webView = (WebView) view.findViewById(R.id.webView);

		// JavaScript and DOM storage are enabled for pages that need them. The wide viewport is on
		// and overview mode is off, so the page's viewport width is used without zooming out to
		// fit.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	protected void processResult(Object result) {

	}

	/**
	 * Shows a confirmation dialog. On save, it reads "event_date" and "name", parses the date with
	 * `formatter`, and opens a calendar edit screen with that start time as a timed, not all-day,
	 * event. A missing key or an unparsable date only prints the exception.
	 */
	private void addEvent(){

		TextView dialogText = new TextView(activity);

		dialogText.setText(R.string.save_event_text);
		dialogText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_esemenyek_inaktiv, 0, 0, 0);
		dialogText.setGravity(Gravity.CENTER_VERTICAL);
		dialogText.setPadding(60, 60, 60, 60);
		dialogText.setTextColor(Color.BLACK);
		dialogText.setCompoundDrawablePadding(30);
		dialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		new AlertDialog.Builder(activity).setView(dialogText)
				.setNegativeButton("MÉGSE", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("MENTÉS", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {

							if (jsonObjectEvent == null)
								return;
							String startDate = jsonObjectEvent.getString("event_date");
							String title = jsonObjectEvent.getString("name");

							Date date = formatter.parse(startDate);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);

							Intent intent = new Intent(Intent.ACTION_EDIT);
							intent.setType("vnd.android.cursor.item/event");
							intent.putExtra("beginTime", calendar.getTimeInMillis());
							intent.putExtra("allDay", false);
							intent.putExtra("title", title);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	private void navigate() throws JSONException {

		String locationName = jsonObjectEvent.getString("location_name");
		// Builds a maps search query from address, location name and the country. The values are
		// concatenated without encoding.
		Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + jsonObjectEvent.getString("address") + ", " + locationName + ", Hungary");

// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
// Make the Intent explicit by setting the Google Maps package
		mapIntent.setPackage("com.google.android.apps.maps");

// Attempt to start an activity that can handle the Intent
		startActivity(mapIntent);
	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_web_view;
    }
}
