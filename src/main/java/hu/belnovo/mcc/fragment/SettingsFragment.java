/*
 * Push-notification settings screen. Each checkbox starts from a stored boolean and writes it back
 * when toggled. The four news and event boxes also call the `PUSH_SETTING` endpoint with a content
 * type and frequency, or "delete" when unchecked. These requests carry the device token and
 * platform headers. Within each content type, the continuous and daily-once boxes exclude each
 * other, and server replies are only logged.
 */
package hu.belnovo.mcc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import me.belnovo.mcc.R;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
	
	private PreferenceSingleton preferenceSingleton;
	/**
	 * Holds two name/value header pairs; the length-1 inner arrays are replaced wholesale in
	 * `setup`.
	 */
	private String[][] headers = new String[2][1];

	private static final String TAG = "SettingsFragment";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceSingleton = PreferenceSingleton.getInstance();
	}

	@Override
	protected void setup(View view) {
		
		// The token is read once per view setup, so the headers keep that value for every request
		// from this view.
		headers[0] = new String[]{"X-Device_Token", preferenceSingleton.getString("gcm_token")};
		headers[1] = new String[]{"X-Platform", "Android"};
		
		// These four boxes are kept in fields because `onCheckedChanged` must untick a box's
		// partner.
		checkBoxSettingPushContinuousNews = (CheckBox) view.findViewById(R.id.checkBoxSettingPushContinuousNews);
		// The value is set before the listener is attached, so restoring it sends no request and
		// writes no preference.
		checkBoxSettingPushContinuousNews.setChecked(preferenceSingleton.getBool("push_cont_news"));
		checkBoxSettingPushContinuousNews.setOnCheckedChangeListener(this);

		checkBoxSettingPushDailyOnceNews = (CheckBox) view.findViewById(R.id.checkBoxSettingPushDailyOnceNews);
		checkBoxSettingPushDailyOnceNews.setChecked(preferenceSingleton.getBool("push_daily_news"));
		checkBoxSettingPushDailyOnceNews.setOnCheckedChangeListener(this);

		checkBoxSettingPushContinuousEvents = (CheckBox) view.findViewById(R.id.checkBoxSettingPushContinuousEvents);
		checkBoxSettingPushContinuousEvents.setChecked(preferenceSingleton.getBool("push_cont_events"));
		checkBoxSettingPushContinuousEvents.setOnCheckedChangeListener(this);
		
		checkBoxSettingPushDailyOnceEvents = (CheckBox) view.findViewById(R.id.checkBoxSettingPushDailyOnceEvents);
		checkBoxSettingPushDailyOnceEvents.setChecked(preferenceSingleton.getBool("push_daily_events"));
		checkBoxSettingPushDailyOnceEvents.setOnCheckedChangeListener(this);


		// The eight-o'clock box needs no field, since no other box changes it.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBoxSettingPushEightAm);
		checkBox.setChecked(preferenceSingleton.getBool("push_eight_am"));
		checkBox.setOnCheckedChangeListener(this);
	}

	CheckBox checkBoxSettingPushContinuousNews;
	CheckBox checkBoxSettingPushDailyOnceNews;
	CheckBox checkBoxSettingPushContinuousEvents;
	CheckBox checkBoxSettingPushDailyOnceEvents;

	@Override
	protected void processResult(Object result) {
		Log.d(TAG, result.toString());
	}

	public static final String NOW = "now";
	public static final String DAY = "day";
	public static final String EVENT = "event";
	public static final String ARTICLE = "article";

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every case that reaches the request below assigns both values; only the eight-o'clock
		// case leaves them empty, and it returns early.
		String type = "", frequency = "";
		switch (buttonView.getId()) {
			case R.id.checkBoxSettingPushContinuousNews:
				frequency = NOW;
				type = ARTICLE;
				preferenceSingleton.writeBoolPreference("push_cont_news", isChecked);

				// `setChecked(false)` on a partner that was checked fires this listener again for
				// the partner. For example, ticking daily news while continuous news is on stores
				// `push_cont_news` false and issues an article "delete" request before this call
				// issues the article "day" request.
				if (isChecked)
					checkBoxSettingPushDailyOnceNews.setChecked(false);

				break;
			case R.id.checkBoxSettingPushDailyOnceNews:
				frequency = DAY;
				type = ARTICLE;
				preferenceSingleton.writeBoolPreference("push_daily_news", isChecked);

				if (isChecked)
					checkBoxSettingPushContinuousNews.setChecked(false);

				break;
			case R.id.checkBoxSettingPushContinuousEvents:
				frequency = NOW;
				type = EVENT;
				preferenceSingleton.writeBoolPreference("push_cont_events", isChecked);

				if (isChecked)
					checkBoxSettingPushDailyOnceEvents.setChecked(false);

				break;
			case R.id.checkBoxSettingPushDailyOnceEvents:
				frequency = DAY;
				type = EVENT;
				preferenceSingleton.writeBoolPreference("push_daily_events", isChecked);

				if (isChecked)
					checkBoxSettingPushContinuousEvents.setChecked(false);

				break;

			case R.id.checkBoxSettingPushEightAm:
				preferenceSingleton.writeBoolPreference("push_eight_am", isChecked);
				// Returns early, so this setting is stored locally only and no request is made.
				return;
		}

		// The request shape is type then frequency, e.g. `ARTICLE` with `NOW`, and unchecking
		// sends the same type with "delete" instead of a frequency.
		if (isChecked)
			NetworkHelper.get(ResultType.PUSH_SETTINGS, String.format(AppConstant.PUSH_SETTING, type, frequency), this, headers);
		else
			NetworkHelper.get(ResultType.PUSH_SETTINGS, String.format(AppConstant.PUSH_SETTING, type, "delete"), this, headers);
	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_settings;
    }
}
