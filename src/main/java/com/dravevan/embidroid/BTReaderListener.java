/*
 * Callback that ConfigurationManager invokes with each SGTIN string array the reader delivers.
 */
package com.dravevan.embidroid;

public interface BTReaderListener {

	public void onMessageSgtinReceived(String[] sgtin);

}
