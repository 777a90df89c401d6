package ats.in.dolphinrfidhierarchy.andy.app.retrofit;

import retrofit.Endpoint;

/**
 * An endpoint whose url can be changed after the RestAdapter is built. Retrofit reads the url
 * for every request.
 */
public class RetrofitEndPoint implements Endpoint {

	private String url;

	public RetrofitEndPoint(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getName() {
		return "default";
	}
}
