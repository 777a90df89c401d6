package ats.in.dolphinrfidhierarchy.andy.view;

import android.view.View;

/**
 * A row of buttons acting as tabs: exactly one is highlighted. Pressing a button highlights it,
 * shows the others in their normal state and runs its onClick().
 */
public class ButtonTab {

	private ButtonEntity[] buttonGroup;

	public ButtonTab(ButtonEntity[] buttonGroup, int startIndex) {
		this.buttonGroup = buttonGroup;
		for (final ButtonEntity entity : buttonGroup) {
			if (entity.getButton() != null) {
				entity.getButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setupHighlight(entity);
						entity.onClick();
					}
				});
			}
		}
		if (startIndex >= 0 && startIndex < buttonGroup.length) {
			setupHighlight(buttonGroup[startIndex]);
		}
	}

	public ButtonEntity[] getButtonGroup() {
		return buttonGroup;
	}

	/** Highlights the given button and shows every other one in its normal state. */
	public void setupHighlight(ButtonEntity highlighted) {
		for (ButtonEntity entity : buttonGroup) {
			if (entity == highlighted) {
				entity.showHighlight();
			} else {
				entity.showDefault();
			}
		}
	}
}
