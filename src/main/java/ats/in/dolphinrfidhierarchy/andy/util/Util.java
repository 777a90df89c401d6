package ats.in.dolphinrfidhierarchy.andy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common helpers: date formats, image decoding, hex conversion and the image upload/download
 * to the live server (ANDYLITESERVER UploadImage and DownloadImage servlets).
 */
public class Util {

	/** Format of the dates kept in the databases and sent by the server. */
	private static final String DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** Format in which dates are shown on screen. */
	private static final String DISPLAY_DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";
	private static final String DISPLAY_DATE_ONLY_FORMAT = "dd-MMM-yyyy";
	/** Format of the issue/receive dates taken on the handheld. */
	private static final String ISSUE_RECEIVE_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

	/** Longest side, in pixels, of a bitmap decoded by new_decode. */
	private static final int REQUIRED_SIZE = 300;

	private static final int TIMEOUT = 60000;

	/**
	 * Live server details are present when the live server ip has been saved in settings.
	 */
	public static boolean isHavingServerDetails(Context context) {
		boolean isHaving = false;
		String serverIP = PreferenceConnector.readString(context, "LIVE_SERVER_IP", null);
		int portNumber = PreferenceConnector.readInteger(context, "LIVE_SERVER_PORT", 8070);
		if (serverIP != null && serverIP.trim().length() > 0 && portNumber != 0) {
			isHaving = true;
		}
		return isHaving;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" (e.g. 2015-03-07 14:05:00) to "dd-MMM-yyyy HH:mm:ss"
	 * (07-Mar-2015 14:05:00).
	 */
	public static String getFormatedDate(String date) throws ParseException {
		Date d = new SimpleDateFormat(DB_DATE_FORMAT, Locale.ENGLISH).parse(date);
		return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH).format(d);
	}

	/**
	 * "yyyy-MM-dd", with or without a time after it, to "dd-MMM-yyyy" (07-Mar-2015).
	 */
	public static String getFormatedDateWithoutTime(String date) throws ParseException {
		Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
		return new SimpleDateFormat(DISPLAY_DATE_ONLY_FORMAT, Locale.ENGLISH).format(d);
	}

	/**
	 * Milliseconds since 1970 as text to "dd-MMM-yyyy HH:mm:ss" in the device time zone.
	 */
	public static String getFormatedDateFromMilliSec(String milliSec) {
		try {
			long time = Long.parseLong(milliSec.trim());
			return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH).format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
			return milliSec;
		}
	}

	/**
	 * Issue/receive dates are taken as "dd-MM-yyyy HH:mm:ss" and stored on the server as
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getFormatedDateForIssueReceive(String date) throws ParseException {
		Date d = new SimpleDateFormat(ISSUE_RECEIVE_DATE_FORMAT, Locale.ENGLISH).parse(date);
		return new SimpleDateFormat(DB_DATE_FORMAT, Locale.ENGLISH).format(d);
	}

	/**
	 * Shows the calendar's date in the edit text, in the calendar's own time zone. With
	 * dateOnly the time is left out.
	 */
	public static void updateDisplay(EditText editText, Calendar calendar, boolean dateOnly) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateOnly ? DISPLAY_DATE_ONLY_FORMAT
				: DISPLAY_DATE_FORMAT, Locale.ENGLISH);
		sdf.setTimeZone(calendar.getTimeZone());
		editText.setText(sdf.format(calendar.getTime()));
	}

	/**
	 * Decodes an image file scaled down by a power of two so that its sides stay near
	 * REQUIRED_SIZE. Returns null when the file cannot be decoded.
	 */
	public Bitmap new_decode(String filePath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);

		int width = o.outWidth, height = o.outHeight;
		int scale = 1;
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(filePath, o2);
	}

	/**
	 * Opens the image with the device's image viewer, as UtilityMethods does. A missing file does nothing.
	 */
	public void showImageInFullScreen(Context context, String path) {
		new UtilityMethods(context).showImageInFullScreen(path);
	}

	/**
	 * True when the text is not empty and holds only the digits 0-9.
	 */
	public boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Bytes to upper case hex without separators, e.g. {0x04, (byte) 0xA1} gives "04A1".
	 */
	public static String ConvertbyteArrayToHexString(byte[] inarray) {
		String hex = "0123456789ABCDEF";
		StringBuilder out = new StringBuilder();
		for (int j = 0; j < inarray.length; ++j) {
			int in = inarray[j] & 0xff;
			out.append(hex.charAt((in >> 4) & 0x0f));
			out.append(hex.charAt(in & 0x0f));
		}
		return out.toString();
	}

	/**
	 * Reads the whole stream as text, line by line, and closes it. Returns null when the
	 * stream fails before its end.
	 */
	public static String convertStreamToString(InputStream is, Context context) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Sends the file as multipart/form-data to the UploadImage servlet, together with the
	 * encrypted IMEI, PASSWORD and USER_NAME. The reply is hex of the encrypted JSON (e.g.
	 * {"RESPONSE":"SUCCESS..."}); it is returned as a JSONObject, or null when the reply is not
	 * text.
	 */
	public static Object uploadPictureToServer(String filePath, String url, Context context)
			throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, EmptyStringException, IOException, JSONException {
		MCrypt mcrypt = new MCrypt(context);
		File file = new File(filePath);
		String boundary = "----" + System.currentTimeMillis();
		String lineEnd = "\r\n";

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		String[] keys = { "IMEI", "PASSWORD", "USER_NAME" };
		String[] values = { Parameters.IMEI, Parameters.PASSWORD, Parameters.USER_NAME };
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		try {
			for (int i = 0; i < keys.length; i++) {
				dos.writeBytes("--" + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"" + keys[i] + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				dos.writeBytes(mcrypt.encrypt1(String.valueOf(values[i]).trim()) + lineEnd);
			}
			dos.writeBytes("--" + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"" + lineEnd);
			dos.writeBytes("Content-Type: image/jpeg" + lineEnd);
			dos.writeBytes(lineEnd);
			FileInputStream fis = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
			} finally {
				fis.close();
			}
			dos.writeBytes(lineEnd);
			dos.writeBytes("--" + boundary + "--" + lineEnd);
			dos.flush();
		} finally {
			dos.close();
		}

		try {
			String type = conn.getContentType();
			System.out.println("upload reply code::" + conn.getResponseCode() + " type::" + type);
			if (type != null && (type.contains("text/plain") || type.startsWith("text/html"))) {
				String encrDataString = convertStreamToString(conn.getInputStream(), context);
				if (encrDataString == null) {
					throw new IOException("Upload reply could not be read");
				}
				String decDataString = mcrypt.decrypt1(encrDataString.trim());
				System.out.println("decDataString::" + decDataString);
				return new JSONObject(decDataString);
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Asks the download servlet for the file: a form POST of the encrypted IMEI, PASSWORD,
	 * USER_NAME and, under the operation's name, the file name. The bytes of the reply are saved
	 * as path/fileName. Returns the saved file's path, or null when the server sent no file
	 * (a text reply or an error) or anything failed.
	 */
	public static String downloadImageFromServer(String path, String fileName, String url,
			Context context, String operation) {
		HttpURLConnection conn = null;
		try {
			MCrypt mcrypt = new MCrypt(context);
			String[] keys = { "IMEI", "PASSWORD", "USER_NAME", operation };
			String[] values = { Parameters.IMEI, Parameters.PASSWORD, Parameters.USER_NAME, fileName };
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(mcrypt.encrypt1(String.valueOf(values[i]).trim()), "UTF-8"));
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();

			int code = conn.getResponseCode();
			String type = conn.getContentType();
			System.out.println("download reply code::" + code + " type::" + type);
			if (code != HttpURLConnection.HTTP_OK || (type != null && type.startsWith("text/"))) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) != -1) {
					bos.write(buffer, 0, count);
				}
			} finally {
				is.close();
			}
			if (bos.size() == 0) {
				return null;
			}
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bos.writeTo(fos);
			} finally {
				fos.close();
			}
			return file.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Closes c (a stream, statement or connection) when it is not null; a failure to close is only logged. */
	public static void closeQuietly(AutoCloseable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
