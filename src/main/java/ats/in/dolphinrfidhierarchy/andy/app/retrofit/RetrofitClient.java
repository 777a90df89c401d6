/*
 * Keeps one process-wide API proxy in static fields, which initRetrofitClient builds over an
 * OkHttp client and a mutable endpoint object. Until init runs, getRetrofitClient returns null and
 * the two endpoint setters throw on the null endpoint. setRetrofitEndPoint changes the URL held by
 * that shared endpoint, and resetEndPoint puts back the URL saved at init.
 */
package ats.in.dolphinrfidhierarchy.andy.app.retrofit;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RetrofitClient {

	private Context mContext = null;
	private static String SERVER_URL = "https://server.example:443/EdgeWizard";
	private static String ROOT;
	private  static API RETROFIT_CLIENT;
	private static RetrofitEndPoint retrofitEndPoint;
	private static OkHttpClient okHttpClient;

	private RetrofitClient() {}

	//------------------------------------------------------------------- Getter
	public static API getRetrofitClient() {
		return RETROFIT_CLIENT;
	}

	public static void initRetrofitClient(Context context ,String url) {
		setupRetrofitClient(context , url);
	}

	/**
	 * Used to initialise retrofit client.
	 */
	private static void setupRetrofitClient(Context context ,String url) {

		// create end point
		ROOT = url;
		retrofitEndPoint = new RetrofitEndPoint(url);

		// create okHttp client
		okHttpClient = new OkHttpClient();
		okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
		// Redirect responses are handed back as they are instead of being followed to the new
		// location.
		okHttpClient.setFollowRedirects(false);
		okHttpClient.getRetryOnConnectionFailure();

		// FULL logging writes the headers and bodies of every request and response.
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(retrofitEndPoint).setClient(new OkClient(okHttpClient))
				.setLogLevel(RestAdapter.LogLevel.FULL).build();

		RETROFIT_CLIENT = restAdapter.create(API.class);
	}

	public static void resetEndPoint() {
		retrofitEndPoint.setUrl(ROOT);
	}
	
	public static void setRetrofitEndPoint(String url) {
		retrofitEndPoint.setUrl(url);
	}

}
