/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): listener list base
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered listeners in the order they were added.
 */
public class EventListener<T> {

	protected List<T> listenerList = new ArrayList<T>();

	public EventListener() {
	}

	public synchronized void addEventListener(T listener) {
		listenerList.add(listener);
	}

	public synchronized void removeEventListener(T listener) {
		listenerList.remove(listener);
	}

	public synchronized void removeLastEventListener() {
		if (listenerList.size() > 0)
			listenerList.remove(listenerList.size() - 1);
	}

	public synchronized void removeAll() {
		listenerList.clear();
	}

	public synchronized int getCount() {
		return listenerList.size();
	}
}
