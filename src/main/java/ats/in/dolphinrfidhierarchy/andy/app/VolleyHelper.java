package ats.in.dolphinrfidhierarchy.andy.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app. It is built on the application context, so
 * it lives as long as the process.
 */
public class VolleyHelper {

	private static VolleyHelper mInstance;
	private RequestQueue mRequestQueue;
	private Context mContext;

	private VolleyHelper(Context context) {
		mContext = context.getApplicationContext();
		mRequestQueue = getRequestQueue();
	}

	public static synchronized VolleyHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VolleyHelper(context);
		}
		return mInstance;
	}

	/**
	 * The queue is created, and started, on first use.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		return mRequestQueue;
	}
}
