package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container the destination list layout places under its list (id listViewBackground).
 * It is inflated from the layout and holds whatever is put in it.
 */
public class BackgroundContainer extends FrameLayout {

	public BackgroundContainer(Context context) {
		super(context);
	}

	public BackgroundContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackgroundContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
