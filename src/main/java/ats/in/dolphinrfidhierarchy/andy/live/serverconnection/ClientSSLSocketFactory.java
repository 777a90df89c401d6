package ats.in.dolphinrfidhierarchy.andy.live.serverconnection;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 
 * This class is used to connect to the SSL server
 * 
 */
@SuppressWarnings("deprecation")
public class ClientSSLSocketFactory extends SSLCertificateSocketFactory
{
	private static SSLContext sslContext;

	public ClientSSLSocketFactory(int handshakeTimeoutMillis)
	{
		super(handshakeTimeoutMillis);
	}

	public static SSLSocketFactory getSocketFactory()
	{
		SSLSocketFactory factory = null;

		try
		{
			sslContext = javax.net.ssl.SSLContext.getInstance("TLS");

			// Create an SSLContext that uses the platform's default trust managers
			sslContext.init(null, null, null);

			/**
			 * Obtain a SocketFactory that uses the application's shared SSL session cache.
			 */
			factory = getDefault(10000, new SSLSessionCache(DolphinLiteApplication.getInstance()));

		} catch (Exception e)
		{
			// a null factory is returned on failure
		}

		return factory;

	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException
	{
		return sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
	}

	public Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory()
				.createSocket();
	}

}
