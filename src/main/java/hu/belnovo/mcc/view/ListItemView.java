/*
 * Base list row with a thumbnail, title and subtitle, inflated from one layout. setItem loads the
 * thumbnail through Glide and sets both texts. Subclasses call it first and then adjust the
 * protected subtitle view.
 */
package hu.belnovo.mcc.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hu.belnovo.mcc.model.ListItem;

import me.belnovo.mcc.R;

public abstract class ListItemView extends LinearLayout implements IView<ListItem> {
    private ImageView imageView;
    private final TextView textViewNewListItemTitle;
    /**
     * Protected so subclasses can rewrite or hide the subtitle after the base binding.
     */
    protected final TextView textViewNewListItemSubTitle;

    public ListItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.news_list_item_layout, this);
        imageView = (ImageView) findViewById(R.id.imageViewNewsListItem);
        textViewNewListItemTitle = (TextView) findViewById(R.id.textViewNewListItemTitle);
        textViewNewListItemSubTitle = (TextView) findViewById(R.id.textViewNewListItemSubTitle);
    }

    @Override
    public void setItem(ListItem item) {
        // Glide loads the thumbnail asynchronously; rebinding the same view starts a new load into
        // the same ImageView.
        Glide.with(getContext()).load(item.getThumbnail()).into(imageView);
        textViewNewListItemTitle.setText(item.getName());
        textViewNewListItemSubTitle.setText(item.getSubTitle());
    }
}
