/*
 * Image view that forces its height to width × 512 / 840 after normal measurement; for example,
 * 840 px wide gives 512 px tall.
 */
package hu.belnovo.mcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass fixes the width from the parent's constraints, and the second sets the
		// height exactly from it; integer division truncates, so 421 wide gives 256.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 512 / 840,
				MeasureSpec.EXACTLY));
	}
}
