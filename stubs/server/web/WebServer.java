/*
 * A stand-in for the "Live" web servers the app talks to: the EdgeWizard JSON API (/EdgeWizard/<opcode>,
 * replies {resCode, resMsg, resData}) and the ANDYLITESERVER servlets (/ANDYLITESERVER/<Servlet>, form
 * values and replies MCrypt-encrypted hex). Both paths are served over plain http and over https with a
 * self-signed certificate made at start. The data lives in the shared H2 database of server.db.ServerDb,
 * so what the web side writes the SQL Server stand-in reads, and the other way round. UploadImage takes a
 * multipart form (encrypted fields and a file), DownloadImage / AuditFileDownloadServlet (and
 * /EdgeWizard/downloadFile of a document) reply with a file's bytes, /ANDYLITESERVER/Version with plain text.
 *
 * Start: WebServer.start(httpPort, httpsPort, encryptKey) (0 picks free ports), or main(args):
 *   [httpPort (8080)] [httpsPort (8070)] [encryptKey (16 chars, the ENCRIPT_KEY the app holds)]
 * A JVM that calls the https side trusts it after trustIt() (the trust store file written at start).
 */
package server.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebServer {

	private static final char[] STORE_PASSWORD = "changeit".toCharArray();
	/** What /ANDYLITESERVER/Version and /EdgeWizard/Version answer. */
	static final String VERSION = "ANDYLITESERVER 1.0";
	static final String WEB_VERSION = "EdgeWizard 1.0";
	private static WebServer running;

	private final HttpServer http;
	private final HttpsServer https;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final File trustStore;
	final String key;
	private final EdgeWizard edgeWizard = new EdgeWizard();
	private final LiveServlets liveServlets = new LiveServlets(this);

	private WebServer(int httpPort, int httpsPort, String key) throws Exception {
		this.key = key;
		SelfSignedCert cert = new SelfSignedCert();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(null, null);
		keys.setKeyEntry("web", cert.keyPair.getPrivate(), STORE_PASSWORD, new Certificate[] {cert.certificate});
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, STORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);

		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("web", cert.certificate);
		trustStore = File.createTempFile("web-trust", ".p12");
		trustStore.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(trustStore)) {
			trusted.store(out, STORE_PASSWORD);
		}

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", this::handle);
			server.setExecutor(executor);
			server.start();
		}
	}

	/** Starts the stand-in once per JVM (later calls return the running one). Port 0 picks a free port. */
	public static synchronized WebServer start(int httpPort, int httpsPort, String encryptKey) throws Exception {
		if (running == null)
			running = new WebServer(httpPort, httpsPort, encryptKey);
		return running;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int httpsPort() {
		return https.getAddress().getPort();
	}

	/** Makes this JVM's default trust store the one holding the certificate made at start. */
	public void trustIt() {
		System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	public String trustStorePath() {
		return trustStore.getAbsolutePath();
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running.executor.shutdownNow();
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		WebServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? Integer.parseInt(args[1]) : 8070,
				args.length > 2 ? args[2] : System.getProperty("web.encryptKey"));
		System.out.println("EdgeWizard and ANDYLITESERVER: http port " + server.httpPort() + ", https port "
				+ server.httpsPort() + "; trust store " + server.trustStorePath() + " (password changeit)");
	}

	private void handle(HttpExchange exchange) throws IOException {
		// from the request line as sent: a path that begins "//" would otherwise be read as a host
		String path = exchange.getRequestURI().toString().split("\\?", 2)[0].replaceAll("/+", "/");
		byte[] body = readAll(exchange.getRequestBody());
		Reply reply;
		try {
			if (path.equals("/EdgeWizard/Version")) {
				reply = new Reply("text/plain", WEB_VERSION);
			} else if (path.startsWith("/EdgeWizard/")) {
				reply = new Reply("application/json", edgeWizard.handle(exchange.getRequestMethod(),
						path.substring("/EdgeWizard/".length()), query(exchange.getRequestURI().getRawQuery()),
						new String(body, StandardCharsets.UTF_8)));
				if (path.equals("/EdgeWizard/downloadFile"))
					reply = edgeFile(reply);
			} else if (path.equals("/ANDYLITESERVER/Version")) {
				// the settings screen's version check: a plain POST, the text is shown as it is
				reply = new Reply("text/plain", VERSION);
			} else if (path.startsWith("/ANDYLITESERVER/")) {
				Map<String, String> fields = query(exchange.getRequestURI().getRawQuery());
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				File upload = null;
				if (type != null && type.startsWith("multipart/form-data"))
					upload = multipart(body, type, fields);
				else
					fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
				String servlet = path.substring("/ANDYLITESERVER/".length());
				try {
					reply = liveServlets.handle(servlet, fields);
				} finally {
					if (upload != null)
						upload.delete();
				}
				if (reply != null && (servlet.equals("DownloadImage") || servlet.equals("AuditFileDownloadServlet")))
					reply = file(reply);
			} else {
				reply = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e));
		}
		if (reply == null)
			reply = new Reply(404, "text/plain", "Not found");
		byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static final class Reply {
		final int status;
		final String contentType;
		final String body;
		/** A binary body (a downloaded file), sent instead of body when set. */
		final byte[] bytes;

		Reply(String contentType, String body) {
			this(200, contentType, body);
		}

		Reply(int status, String contentType, String body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
			this.bytes = null;
		}

		Reply(String contentType, byte[] bytes) {
			this.status = 200;
			this.contentType = contentType;
			this.body = null;
			this.bytes = bytes;
		}
	}

	/**
	 * A multipart/form-data body (UploadImage): text parts go into fields; a file part is written to a
	 * temporary file, its field carries the file's name and Maintenance.UPLOADED its path. Returns that file.
	 */
	private static File multipart(byte[] body, String type, Map<String, String> fields) throws IOException {
		int at = type.indexOf("boundary=");
		if (at < 0)
			return null;
		String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		File upload = null;
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-')
				break;
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0)
				break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headersEnd < 0 || headersEnd > next)
				break;
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			int contentStart = headersEnd + 4;
			int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null && fileName != null) {
				upload = File.createTempFile("upload", ".part");
				try (FileOutputStream out = new FileOutputStream(upload)) {
					out.write(body, contentStart, contentEnd - contentStart);
				}
				fields.put(name, fileName);
				fields.put(Maintenance.UPLOADED, upload.getPath());
			} else if (name != null) {
				fields.put(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8).trim());
			}
			start = next;
		}
		return upload;
	}

	private static String attribute(String headers, String attribute) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + attribute + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A download's reply: the bytes of the file the servlet named, or its (encrypted) refusal as it is. */
	private Reply file(Reply reply) throws Exception {
		if (reply.body == null || reply.status != 200)
			return reply;
		org.json.JSONObject answer = new org.json.JSONObject(decrypt(reply.body));
		if (!answer.has(Maintenance.FILE))
			return reply;
		return new Reply("image/jpeg", java.nio.file.Files.readAllBytes(new File(answer.getString(Maintenance.FILE)).toPath()));
	}

	/** downloadFile of a document: the bytes of the file the reply names, none (404) when it is not there. */
	private static Reply edgeFile(Reply reply) throws Exception {
		org.json.JSONObject answer = new org.json.JSONObject(reply.body);
		if (!answer.has(Maintenance.FILE))
			return reply;
		File file = new File(answer.getString(Maintenance.FILE));
		return file.isFile() ? new Reply("application/octet-stream", java.nio.file.Files.readAllBytes(file.toPath())) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty())
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	/** The protocol's encoding: AES/CBC/NoPadding, key = IV = the 16-char key, text space-padded, hex. */
	String encrypt(String text) throws Exception {
		StringBuilder padded = new StringBuilder(text);
		do {
			padded.append(' ');
		} while (padded.length() % 16 != 0);
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(padded.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	String decrypt(String hex) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8).trim();
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
		return cipher;
	}
}
