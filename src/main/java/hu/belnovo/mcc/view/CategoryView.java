/*
 * Category row with a title and a favorite icon that toggles on click. Clicking flips the model's
 * liked flag, calls the subclass's like, and redraws the icon. Subclasses implement like to update
 * a stored favorite set and call subscribe or unsubscribe. Those two methods send
 * push-subscription requests with the stored token and only log the outcome.
 */
package hu.belnovo.mcc.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.model.Category;
import hu.belnovo.mcc.model.Result;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.INetworkCallback;
import hu.belnovo.mcc.network.NetworkHelper;

import me.belnovo.mcc.R;

public abstract class CategoryView extends LinearLayout implements IView<Category> {
    private static final String TAG = CategoryView.class.getSimpleName();
    private final ImageView imageView;
    private final TextView textViewTitle;

    public CategoryView(Context context) {
        super(context);
        // The layout must be inflated into this view before the lookups, or findViewById would not
        // find the image and title children.
        inflate(getContext(), R.layout.list_category_layout, this);
        imageView = (ImageView) findViewById(R.id.imageViewCategory);
        textViewTitle = (TextView) findViewById(R.id.textViewCategoryTitle);
    }

    @Override
    public void setItem(final Category category) {
        // The listener captures this category, so rebinding a recycled row with setItem replaces
        // both the icon state and the target of the click.
        imageView.setImageResource(getImageResource(category.isLiked()));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id = category.getId();
                final String title = category.getTitle();
                // The flag flips before like runs, but like chooses subscribe or unsubscribe from
                // the stored set rather than this flag, so the two can disagree if the set and
                // model drift apart.
                category.setLiked(!category.isLiked());
                like(id, title);
                // The icon updates at once from the flipped flag, without waiting for the network
                // request started by like.
                imageView.setImageResource(getImageResource(category.isLiked()));
            }
        });
        textViewTitle.setText(category.getTitle());
    }

    /**
     * Fire-and-forget subscription: a failure is only logged, and nothing rolls back the liked
     * flag or the stored favorite set.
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

    /**
     * Mirror of subscribe using the PUSH_UNSUBSCRIBE URL and the UNSUBSCRIBE result type, with the
     * same log-only handling.
     */
    protected void unsubscribe(String type, final String id) {
        PreferenceSingleton preferenceSingleton = PreferenceSingleton.getInstance();
        String token = preferenceSingleton.getString("gcm_token");
        final String[][] headers = {{"X-Device_Token", token}, {"X-Platform", "Android"}};

        String url = String.format(AppConstant.PUSH_UNSUBSCRIBE, type, id);

        NetworkHelper.get(ResultType.UNSUBSCRIBE, url, new INetworkCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void executeComplete(Result result) {
                Log.d(TAG, "Unsubscribe: " + id);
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

    /**
     * Returns the active drawable for true and the inactive one for false.
     */
    public int getImageResource(boolean like) {
        return like ? R.drawable.kedvencek_aktiv : R.drawable.kedvencek_inaktiv;
    }

    /**
     * Called after the liked flag is flipped; receives id and title so the implementation can
     * rebuild the stored JSON entry.
     */
    abstract void like(String id, String name);
}
