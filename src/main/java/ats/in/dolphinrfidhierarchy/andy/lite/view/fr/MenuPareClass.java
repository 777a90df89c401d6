package ats.in.dolphinrfidhierarchy.andy.lite.view.fr;

/**
 * One entry of a Lite menu: the drawable resource of its button and its label.
 */
public class MenuPareClass {
	private int imageId;
	private String label;

	public MenuPareClass(int imageId, String label) {
		this.imageId = imageId;
		this.label = label;
	}

	public int getImageId() {
		return imageId;
	}

	public String getLabel() {
		return label;
	}
}
