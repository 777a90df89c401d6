/*
 * Sends POST requests to the server and turns the replies into JSON objects, through one shared
 * instance. Each request method builds a fresh client with fixed timeouts and passes it through
 * sslClient so https URLs use MySSLSocketFactory. It then posts, and in a finally block closes the
 * stream and shuts the client's connections down. getWebDataFromUrl sends a plain JSON body,
 * getDataFromUrl sends MCrypt-encrypted form fields and decrypts the reply, and getDataFromUrl1
 * posts encrypted fields without reading a reply. A JSONObject is returned on success, null
 * otherwise.
 */
package ats.in.dolphinrfidhierarchy.andy.live.serverconnection;

import android.content.Context;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpConnction
{
	/**
	 * Created on the first getInstance call and reused afterwards; the private constructor leaves
	 * no other way to get one.
	 */
	static ServerHttpConnction instance = null;
	static InputStream is = null;

	/**
	 * If the instance variable is null then create new object other wise return
	 * same object
	 * 
	 * @return instance object
	 */
	public static ServerHttpConnction getInstance()
	{
		if (instance == null)
			instance = new ServerHttpConnction();
		return instance;
	}

	private ServerHttpConnction()
	{
	}

	public Object getWebDataFromUrl(String url, ArrayList<String> data, String key[],
			Context context) throws InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, EmptyStringException,
			ClientProtocolException, IOException
	{
		// Create an HTTP Client.
		HttpParams httpParams = new BasicHttpParams();

		// Connect and read timeouts are 60 seconds each; sslClient carries these params into the
		// client it returns.
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		DefaultHttpClient httpClient = (DefaultHttpClient) sslClient(new DefaultHttpClient(
				httpParams));
		// Create an HTTP POST method with the specified URI
		System.out.println("url::" + url);
		HttpPost httpPost = new HttpPost(url);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Log each key; the values are not logged since they include the password

		int i = 0;
		for (String vk : key)
		{
			String encrString = data.get(i)
							.trim();

			System.out.println("url is ::" + url);
			System.out.println("key::" + key[i]);
			i++;
		}
		// Only the first five entries of data are sent, by position, as companyId, password,
		// userId, solutionName and imeiNO; key is used only for logging. The loop above needs data
		// at least as long as key. Fewer than five entries throws an IndexOutOfBoundsException,
		// which the JSONException catch does not stop.
		JSONObject json = new  JSONObject();
		try {
			json.put("companyId",(data.get(0)));
			json.put("password", (data.get(1)));
			json.put("userId", (data.get(2)));
			json.put("solutionName",(data.get(3)));
			json.put("imeiNO", (data.get(4)));
		} catch (JSONException e) {
			e.printStackTrace();
		}


		StringEntity stringEntity = new StringEntity(json.toString());
		// Set by hand because the string entity carries no JSON content type of its own.
		httpPost.setHeader("Content-Type", "application/json");
		httpPost.setEntity(stringEntity);
		// Execute the HttpPost request and hold response
		HttpResponse response = httpClient.execute(httpPost);
		// Read the response
		String encrDataString = "";
		String decDataString = "";
		HttpEntity entity = response.getEntity();
		System.out.println("http entity content type::" + entity.getContentType());

		Header type = entity.getContentType();

		InputStream is = entity.getContent();
		try
		{
			if (entity.getContentType() != null)
			{
				// A missing Content-Type header skips both branches and gives null. The JSON check
				// is a substring match, so "application/json;charset=UTF-8" passes. The HTML
				// branch needs exactly "text/html;charset=utf-8", so "text/html; charset=utf-8"
				// with a space gives null.
				if (type.getValue().contains("application/json"))
				{
					encrDataString = Util.convertStreamToString(is, context);
					System.out.println("encrDataString::" + encrDataString);

					// This reply is not encrypted, so the raw body is parsed as it stands.
					decDataString=encrDataString;

					System.out.println("decDataString::" + decDataString);

					try
					{
						JSONObject jobj = new JSONObject(decDataString);
						return jobj;
					} catch (JSONException e)
					{
						// A body that isn't valid JSON falls through the finally block and the
						// method returns null.
						e.printStackTrace();
					}
				} else if (type.getValue().equals("text/html;charset=utf-8"))
				{
					encrDataString = Util.convertStreamToString(is, context);
					System.out.println("encrDataString::" + encrDataString);

					decDataString=encrDataString;

					System.out.println("decDataString::" + decDataString);

					try
					{
						JSONObject jobj = new JSONObject(decDataString);
						return jobj;
					} catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			}
		} finally
		{
			// This runs even after return jobj, so the stream is closed and each call's client is
			// shut down before the result reaches the caller.
			is.close();
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	}

	/**
	 * Pairs each key name with the trimmed, MCrypt-encrypted value at the same index in data. For
	 * example, keys {"u","p"} with data {" a ","b"} post u=encrypt1("a") and p=encrypt1("b"). data
	 * needs at least as many entries as key, and a null entry throws out of the method. Decryption
	 * errors also leave the method, after the finally block.
	 */
	public Object getDataFromUrl(String url, ArrayList<String> data, String key[], Context context)
			throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, EmptyStringException, ClientProtocolException, IOException
	{
		MCrypt mcrypt = new MCrypt(context);
		// Create an HTTP Client.
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		DefaultHttpClient httpClient = (DefaultHttpClient) sslClient(new DefaultHttpClient(
				httpParams));
		// Create an HTTP POST method with the specified URI
		System.out.println("url::" + url);
		HttpPost httpPost = new HttpPost(url);

		// Objects that hold key-value pairs to be sent to the server
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Iterate over the array and encrypt to data and add them to into NVP

		int i = 0;
		for (String vk : key)
		{
			String encrString = mcrypt.encrypt1(data.get(i)
					.trim());

			System.out.println("url is ::" + url);
			System.out.println("key::" + key[i]);
			System.out.println("encrString::" + encrString);
			nameValuePairs.add(new BasicNameValuePair(vk, encrString));
			i++;
		}

		// Put the NVP list to HttpPost object
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		// Execute the HttpPost request and hold response
		HttpResponse response = httpClient.execute(httpPost);
		// Read the response
		String encrDataString = "";
		String decDataString = "";
		HttpEntity entity = response.getEntity();
		System.out.println("http entity content type::" + entity.getContentType());

		Header type = entity.getContentType();

		InputStream is = entity.getContent();
		try
		{
		if (entity.getContentType() != null)
		{
			// text/plain is a substring match but text/html must match exactly, so "text/html;
			// charset=UTF-8" returns null without decrypting.
			if (type.getValue().contains("text/plain"))
			{
				encrDataString = Util.convertStreamToString(is, context);
				System.out.println("encrDataString::" + encrDataString);
				decDataString = "";

				decDataString = mcrypt.decrypt1(encrDataString);

				System.out.println("decDataString::" + decDataString);

				try
				{
					JSONObject jobj = new JSONObject(decDataString);
					return jobj;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} else if (type.getValue().equals("text/html"))
			{
				encrDataString = Util.convertStreamToString(is, context);
				System.out.println("encrDataString::" + encrDataString);
				decDataString = "";

				decDataString = mcrypt.decrypt1(encrDataString);

				System.out.println("decDataString::" + decDataString);

				try
				{
					JSONObject jobj = new JSONObject(decDataString);
					return jobj;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
		} finally
		{
			is.close();
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	}

	private void showMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Registers an https scheme on the given client's own connection manager, using a fresh TLS
	 * context with the platform's default trust. It then wraps that manager and the client's
	 * params in a new client, so the caller's timeouts still apply. Any exception during setup
	 * returns null.
	 */
	private HttpClient sslClient(HttpClient client)
	{

		System.out.println("inside sslClient");

		try
		{
			// Use the platform's default trust managers
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, null, null);
			MySSLSocketFactory ssf = new MySSLSocketFactory(ctx);
			// The browser-compatible verifier lets a wildcard certificate name stand for more than
			// one host label, unlike the strict verifier.
			ssf.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			ClientConnectionManager ccm = client.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			// Port 443 is used only when an https URL gives no port of its own.
			sr.register(new Scheme("https", ssf, 443));
			return new DefaultHttpClient(ccm, client.getParams());
		} catch (Exception ex)
		{
			return null;
		}

	}

	/**
	 * Uses 10-second timeouts and never reads the reply, so it always returns null. Failures of
	 * the request itself still throw, after the finally block shuts the client down.
	 */
	public Object getDataFromUrl1(String url, ArrayList<String> data, String key[],
			Context context) throws NumberFormatException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			EmptyStringException, ClientProtocolException, IOException
	{
		MCrypt mcrypt = new MCrypt(context);
		// Create an HTTP Client.
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		DefaultHttpClient httpClient = (DefaultHttpClient) sslClient(new DefaultHttpClient(
				httpParams));
		// Create an HTTP POST method with the specified URI
		System.out.println("url::" + url);
		HttpPost httpPost = new HttpPost(url);

		// Objects that hold key-value pairs to be sent to the server
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Iterate over the array and encrypt to data and add them to into NVP

		int i = 0;
		for (String vk : key)
		{
			String encrString = null;
			try
			{
				encrString = mcrypt.encrypt1(data.get(i)
						.trim());
			} catch (NullPointerException e)
			{
				e.printStackTrace();
			}

			// A null entry in data leaves encrString null after the catch above, and the field is
			// still posted with that null value.
			nameValuePairs.add(new BasicNameValuePair(vk, encrString));
			i++;
		}

		// Put the NVP list to HttpPost object
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		// Execute the HttpPost request; the response is not read
		try
		{
			httpClient.execute(httpPost);
		} finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	}
}
