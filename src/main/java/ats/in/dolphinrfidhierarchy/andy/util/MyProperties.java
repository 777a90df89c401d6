package ats.in.dolphinrfidhierarchy.andy.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Loads a label properties file (Label.Properties, Label_AB.Properties) from the app's assets.
 * The context is the one LabelProperties was last built with.
 */
public class MyProperties {

	/**
	 * Reads the file as UTF-8 so that labels in other scripts load as written.
	 */
	public Properties loadProperties(String fileName) throws IOException {
		Properties properties = new Properties();
		InputStream is = LabelProperties.context.getAssets().open(fileName);
		try {
			properties.load(new InputStreamReader(is, "UTF-8"));
		} finally {
			is.close();
		}
		return properties;
	}
}
