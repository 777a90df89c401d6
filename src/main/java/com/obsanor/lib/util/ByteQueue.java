/*
 * A growable circular byte buffer: enqueue writes at mTail, while dequeue and remove advance
 * mFront, and both indices wrap modulo the array length. mFront == mTail means empty. The public
 * methods lock on the instance, so producer and consumer threads can share one queue. findPattern
 * and findByte return raw array indices, which callers pass as the from or the exclusive end of
 * dequeue(from, to) or remove(to). resize grows the array while keeping the unread bytes at
 * consistent indices.
 */
package com.obsanor.lib.util;

import com.obsanor.lib.diagnostics.ATLog;

public class ByteQueue {

	private static final boolean DEBUG = true;
	private static final String TAG = ByteQueue.class.getSimpleName();

	/**
	 * This is both the initial capacity and the step by which resize grows the array.
	 */
	private static final int DEFAULT_QUEUE_SIZE = 8192;
	
	private byte[] mData;
	/**
	 * mTail is the index where the next byte is written, and mFront is the index of the oldest
	 * unread byte.
	 */
	private int mTail;
	private int mFront;
	
	public ByteQueue() {
		mData = new byte[DEFAULT_QUEUE_SIZE];
		mTail = 0; //// Tail
		mFront = 0; //// Front		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// Data position
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public synchronized int getSize() {
		return mData.length;
	}
	
	public synchronized int getFront() {
		return mFront;
	}
	
	public synchronized int getTail() {
		return mTail;
	}
	
	public synchronized int getCount() {
		return getCount(mFront, mTail); 
	}
	
	/**
	 * When the tail has wrapped behind the front, the array length is added. With a length of
	 * 8192, front 8000 and tail 100, this gives 8192 + 100 - 8000 = 292.
	 */
	public synchronized int getCount(int front, int tail) {
		return front <= tail ? tail - front : mData.length + tail - front; 
	}
		
	public synchronized int getRemainSize() {
		return mData.length - getCount();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// Position valid check
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public int next(int position) {
		return position % mData.length;
	}
	
	/**
	 * True when the position holds unread data. Once wrapped, the unread data lies in two
	 * segments, [0, tail) and [front, length). An empty queue rejects every position.
	 */
	public synchronized boolean isRange(int position) {
		if (mFront <= mTail) {
			return (mFront <= position) && (position < mTail);
		}
		return (0 <= position) && (position < mTail) || (mFront <= position) && (position < mData.length);		
	}
	
	/**
	 * Checks an exclusive end index for dequeue and remove. It must lie past front and at most at
	 * tail, so with front 10 and tail 20, ends 11 to 20 pass and 10 is rejected.
	 */
	public synchronized boolean isLength(int length) {
		if (mFront <= mTail) {
			return (mFront < length) && (length <= mTail);
		}
		return (0 <= length) && (length <= mTail) || (mFront < length) && (length < mData.length);		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// Queue access
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public synchronized void enqueue(byte[] data) {		
		enqueue(data, 0, data.length);
	}
	
	public synchronized void enqueue(byte[] data, int offset, int length) {
		//// Resize (a completely full buffer would look empty, so keep at least one free byte)
		if(getRemainSize() <= length)
			resize(length);
		
		//// Copy to buffer
		int newTail = mTail + length;
		// When the queue is not wrapped, the free space runs from tail to the array end and then
		// from 0 up to front.
		if (mFront <= mTail) {							
			if (newTail < getSize()) {
				System.arraycopy(data, offset, mData, mTail, length);
			} else {
				// Split copy example: with a length of 8192, tail 8100 and 200 bytes, 92 bytes
				// fill the end, 108 go to index 0, and tail becomes 8300 % 8192 = 108.
				int copied = mData.length - mTail;				
				System.arraycopy(data, offset, mData, mTail, copied);
				System.arraycopy(data, offset + copied, mData, 0, length - copied);
			}										
		} else {			
			// When wrapped, the free gap lies between tail and front, and the earlier resize
			// guarantees the data fits there.
			System.arraycopy(data, offset, mData, mTail, length);			
		}
		
		mTail = next(mTail + length);

		ATLog.i(TAG, "<-- enqueue(%d) - [%d, %d, %d]", length, mFront, mTail, getCount());
	}
	
	public synchronized byte[] dequeue(int length) {
		return dequeue(mFront, length);
	}
	
	/**
	 * Both arguments are array indices, with `to` exclusive; the single-argument dequeue passes
	 * its value as this end index rather than as a byte count.
	 */
	public synchronized byte[] dequeue(int from, int to) {
		//// Check invalid position
		if(!isRange(from)) {
			ATLog.e(TAG, "ERROR. dequeue(%d, %d) - Failed to invalid position [%d, %d, %d]", from, to, mFront, mTail, getCount());
			return null;
		}
		if(!isLength(to)) {
			ATLog.e(TAG, "ERROR. dequeue(%d, %d) - Failed to invalid length [%d, %d, %d]", from, to, mFront, mTail, getCount());
			return null;
		}

		//// Copy data
		int length = getCount(from, to);
		byte[] retData = new byte[length];
		// The branches cover one contiguous run in an unwrapped queue, a run inside the upper
		// segment, a run crossing the array end, and a run inside the lower segment.
		if (mFront <= mTail) {
			System.arraycopy(mData, from, retData, 0, length);						
		} else if ((from >= mFront) && (from < mData.length) && (to >= mFront) && (to < mData.length)) {
			System.arraycopy(mData, from, retData, 0, length);
		} else if ((from >= mFront) && (from < mData.length) && (to >= 0) && (to <= mTail)) {
			// Example: with a length of 8192, from 8100 and to 50, the count is 142, so 92 bytes
			// are copied from the end and 50 from index 0.
			int copied = mData.length - from;
			System.arraycopy(mData, from, retData, 0, copied);
			System.arraycopy(mData, 0, retData, copied, length - copied);
		} else if ((from >= 0) && (from < mTail) && (to >= 0) && (to <= mTail)) {
			System.arraycopy(mData, from, retData, 0, length);
		} else {
			ATLog.e(TAG, "ERROR. dequeue(%d, %d) - Failed to copy data [%d, %d, %d]", from, to, mFront, mTail, getCount());
			return null;
		}
				
		//// Update position
		mFront = next(from + length);
		
		ATLog.i(TAG, "--> dequeue(%d, %d) - [%d, %d, %d] - {%d}", from, to, mFront, mTail, getCount(), length);
		return retData;
	}
		
	/**
	 * Drops every unread byte before the exclusive end `to` without copying, by moving front to
	 * that index.
	 */
	public synchronized boolean remove(int to) {
		//// Check invalid position
		if(!isLength(to)) {
			ATLog.e(TAG, "ERROR. remove(%d) - Failed to invalid length [%d, %d, %d]", to, mFront, mTail, getCount());
			return false;
		}
		
		//// Update Position
		mFront = next(to);
		
		ATLog.i(TAG, "--> remove(%d) - [%d, %d, %d]", to, mFront, mTail, getCount());
		return true;
	}
	
	/**
	 * Only the indices are reset, and the array keeps its current size and old contents.
	 */
	public synchronized void clear() {
		//// Update position		
		mTail = 0;
		mFront = 0;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// findPattern
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public synchronized int findPattern(byte[] pattern) {
		return findPattern(pattern, mFront);
	}
	
	/**
	 * Looks for the pattern's first byte from `position` to the array end, then checks every
	 * pattern byte with wraparound and returns the start index, or -1. The start position moves
	 * forward by one byte per loop until it leaves the unread range.
	 */
	public synchronized int findPattern(byte[] pattern, int position) {
		int index = -1, subIndex = -1;
		
		while(isRange(position)) {
			boolean isValid = false;
			index = indexOf(mData, pattern[0], position);			
			if (isRange(index)) {
				isValid = true;
				for(int i=0; i<pattern.length; i++) {
					subIndex = (index + i) % mData.length;
					// Reaching mTail means the match would run past the written data, so a partial
					// match at the end of the queue is not reported.
					if((subIndex == mTail) || (pattern[i] != mData[subIndex])) {
						isValid = false;
						break;
					}
				}
			}
			
			if(isValid) {
				return index;
			} 
			position = next(position + 1);
		}
		
		return -1;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// findByte
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public synchronized int peekFront() {
		return peek(mFront);
	}
	
	/**
	 * Returns the byte as unsigned 0–255, or 0 for a position outside the unread data, so a stored
	 * zero byte and an invalid position give the same value.
	 */
	public synchronized int peek(int position) {
		//// Check invalid position
		if(!isRange(position)) {
			return 0;			
		}
		return mData[position] & 0xFF;
	}
	
	public synchronized int findByte(byte key) {
		return findByte(key, mFront);
	}
	
	/**
	 * indexOf does not wrap, so a search starting in the upper segment of a wrapped queue does not
	 * see bytes stored from index 0.
	 */
	public synchronized int findByte(byte key, int position) {
		//// Check invalid position
		if(!isRange(position)) {
			return -1;			
		}
		
		int index = indexOf(mData, key, position);
		if (isRange(index)) {
			return index;
		}
		return -1;
	}
	
	private synchronized int indexOf(byte[] data, byte key, int position) {
		for (int i=position; i<data.length; i++) {
			if(data[i] == key)
				return i;
		}
		return -1;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// resize
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private synchronized void resize(int length) {
		int resizeLen = (length / DEFAULT_QUEUE_SIZE + 1) * DEFAULT_QUEUE_SIZE;
		byte[] newData = new byte[mData.length + resizeLen];
			
		if((mFront <= mTail) && (mTail - mFront > 0)) {
			System.arraycopy(mData, mFront, newData, mFront, mTail - mFront);
		} else if((mFront > mTail)) {			
			System.arraycopy(mData, 0, newData, 0, mTail);
			System.arraycopy(mData, mFront, newData, mFront + resizeLen, mData.length - mFront);
			mFront += resizeLen;
		}
								
		mData = newData;		
	}

}
