package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.graphics.Bitmap;

/**
 * A menu tile of the Live screens: its picture and its title.
 */
public class Item {
	Bitmap image;
	String title;

	public Item(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
