/*
 * Socket factory for the Apache HTTP client that creates its TLS sockets from an SSLContext it
 * holds, instead of the parent's own. One constructor builds that context from the platform
 * defaults. The other takes a context made by the caller, as ServerHttpConnction does.
 */
package ats.in.dolphinrfidhierarchy.andy.live.serverconnection;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 
 * This class used for SSL connection
 * 
 */
public class MySSLSocketFactory extends SSLSocketFactory
{
	/**
	 * Field initializers run after super(...) and before the constructor body. So a TLS context is
	 * created for every instance, even the one the second constructor then replaces.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public MySSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
			UnrecoverableKeyException
	{
		super(truststore);

		// Use the platform's default trust managers
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException
	{
		return sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory()
				.createSocket();
	}

	public MySSLSocketFactory(SSLContext context) throws KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException
	{
		super((KeyStore) null);
		sslContext = context;
	}
}
