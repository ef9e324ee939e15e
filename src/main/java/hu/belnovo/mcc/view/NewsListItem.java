/*
 * News row that hides or shows the subtitle per item according to the model's flag.
 */
package hu.belnovo.mcc.view;

import android.content.Context;
import android.view.View;

import hu.belnovo.mcc.model.ListItem;

public class NewsListItem extends ListItemView {
	public NewsListItem(Context context) {
		super(context);
	}

    @Override
    public void setItem(ListItem item) {
        super.setItem(item);
        // The bound item must be the model's NewsListItem; any other ListItem makes this cast
        // throw ClassCastException.
        hu.belnovo.mcc.model.NewsListItem newsListItem = (hu.belnovo.mcc.model.NewsListItem) item;
        textViewNewListItemSubTitle.setVisibility(newsListItem.isSubtitleHidden() ? View.GONE : View.VISIBLE);
        textViewNewListItemSubTitle.setText(item.getSubTitle());
    }
}
