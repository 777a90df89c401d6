/*
 * Keeps one lazily created PreferenceStrore whose only state is a DownloadResultReceiver, so parts
 * of the app that have no reference to each other can pass that receiver through getInstance().
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

/**
 * Singleton holding the shared download result receiver
 * 
 */
public class PreferenceStrore {


	private static PreferenceStrore instance = null;
	private DownloadResultReceiver resultReceiver;

	private PreferenceStrore() {

	}

	public static PreferenceStrore getInstance() {

		if (instance == null) {
			return instance = new PreferenceStrore();
		} else
			return instance;
	}

	public DownloadResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	public void setResultReceiver(DownloadResultReceiver resultReceiver) {
		this.resultReceiver = resultReceiver;
	}


}
