/*
 * Callback interface with one no-argument method for reporting an exception.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

public interface OnExceptionalListener {
	void onException();
}
