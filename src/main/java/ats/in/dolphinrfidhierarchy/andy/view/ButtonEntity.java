package ats.in.dolphinrfidhierarchy.andy.view;

import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * One button of a ButtonTab group: its background and text colour for the normal and the
 * highlighted (selected) state, and what it does when pressed.
 */
public abstract class ButtonEntity {

	private Button button;
	private Drawable defaultImage;
	private Drawable highlightImage;
	private int textColorDefault;
	private int textColorHighlight;

	public ButtonEntity(Button button) {
		this.button = button;
		if (button != null) {
			this.textColorDefault = button.getCurrentTextColor();
			this.textColorHighlight = button.getCurrentTextColor();
		}
	}

	/** Runs when the button is pressed, after ButtonTab highlights it. */
	public abstract void onClick();

	public Button getButton() {
		return button;
	}

	public void setDefaultImage(Drawable defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setHighlightImage(Drawable highlightImage) {
		this.highlightImage = highlightImage;
	}

	public void setTextColorDefault(int textColorDefault) {
		this.textColorDefault = textColorDefault;
	}

	public void setTextColorHighlight(int textColorHighlight) {
		this.textColorHighlight = textColorHighlight;
	}

	void showDefault() {
		if (button == null)
			return;
		if (defaultImage != null)
			button.setBackground(defaultImage);
		button.setTextColor(textColorDefault);
	}

	void showHighlight() {
		if (button == null)
			return;
		if (highlightImage != null)
			button.setBackground(highlightImage);
		button.setTextColor(textColorHighlight);
	}
}
