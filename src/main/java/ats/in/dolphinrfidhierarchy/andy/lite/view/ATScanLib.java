/*
 * Drives a serial scanner through native methods for init, power, device switching and reading.
 * start opens mDev at the baud chosen by setType, takes the only permit of a fresh fair semaphore,
 * and launches a TagSequenceTask that blocks on that semaphore. When notifyRead releases the
 * permit, the task waits 100 ms and appends one native Read to mBytes. It then decodes everything
 * so far with mEncoding into mResult and reports a status to the listener on the UI thread. stop
 * cancels the task and de-initialises the device, which allows start again.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class ATScanLib {
    /**
     * Status codes the listener receives. onPostExecute maps task result 1 to READ_OK, 0 to
     * READ_TIMEOUT and 2 to READ_ENCODING_ERROR.
     */
    public static final int READ_OK = 1;
    public static final int READ_ERROR = 2;
    public static final int READ_TIMEOUT = 3;
    public static final int READ_ENCODING_ERROR = 4;

    /**
     * Passed as is to Init: setType picks B9600 for "1D" and B115200 for anything else.
     */
    private static final int B9600 = 0;
    private static final int B115200 = 4;
    Handler mHandler = new Handler();
    private OnResponseListener mListener = null;
    private String mType;
    private String mDev = "/dev/ttySAC1";
    private int mBaud = B9600;
    private String mEncoding = "UTF-8";
    private String mResult = new String();
    private String mStr;
    private Semaphore mSem = null;
    private TagSequenceTask mTask = null;
    /**
     * mBytes accumulates all reads up to mByteIndex, while mTemp receives a single read. Including
     * the terminator, the total must stay below 8192 bytes or the copy runs past the array.
     */
    private byte[] mBytes = new byte[8192];
    private byte[] mTemp = new byte[8192];
    private int mByteIndex = 0;

    public void init() {
        
    }

    public static interface OnResponseListener {
        public void onResponse(int status);
    }

    private void notifyRead() {
        // Releasing the permit that start took is what lets doInBackground continue.
        mSem.release();
    }

    void test() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 10);
    }

    private class TagSequenceTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPostExecute(Integer result) {
            // 0 means the wait was interrupted, 2 means the bytes could not be decoded
            if (result == READ_OK) {
                if (mListener != null) {
                    mListener.onResponse(READ_OK);
                }
            } else if (result == 0) {
                if (mListener != null) {
                    mListener.onResponse(READ_TIMEOUT);
                }
            } else if (result == READ_ERROR) {
                if (mListener != null) {
                    mListener.onResponse(READ_ENCODING_ERROR);
                }
            } else {
                Log.e("atid", "::unknown result");
            }
            super.onPostExecute(result);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int read = 0;
            try {
                mSem.acquire();
            } catch (InterruptedException e) {
                return 0;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return 0;
            }

            // Read's return value is taken as the number of bytes placed in mTemp.
            read = Read(mTemp);
            for (int i = 0; i < read; i++) {
                mBytes[mByteIndex + i] = mTemp[i];
            }
            mByteIndex += read;
            // The zero terminator is not decoded, because the string stops at mByteIndex.
            mBytes[mByteIndex] = 0;
            int result = READ_ERROR;
            try {
                // An unknown encoding leaves result at READ_ERROR and mResult unchanged.
                mResult = new String(mBytes, 0, mByteIndex, mEncoding);
                result = READ_OK;
            } catch (UnsupportedEncodingException e) {

            } 
            return result;
        }
    }

    /**
     * Writes each char as uppercase hex, with at least two digits. "A1" becomes "4131", and chars
     * above 0xFF take more than two digits.
     */
    private String convertStringToHex(String str) {

        char[] chars = str.toCharArray();
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            hex.append(String.format("%02X", (int) chars[i]));

        }

        return hex.toString();
    }

    /**
     * Turns each pair of hex digits into one char, so "4131" becomes "A1" and a trailing odd digit
     * is ignored. Any pair that is not hex returns the input unchanged.
     */
    private String convertHexToString(String hex) {

        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        try {
            for (int i = 0; i < hex.length() - 1; i += 2) {
                String output = hex.substring(i, (i + 2));
                int decimal = Integer.parseInt(output, 16);
                sb.append((char) decimal);

                temp.append(decimal);

            }
        } catch (Exception e) {
            return hex;
        }
        return sb.toString();
    }

    /**
     * Packs hex pairs into a fixed 128-byte buffer and decodes the whole buffer. So "41" yields
     * "A" followed by 127 NUL chars under UTF-8, and more than 128 pairs overflows into the catch
     * and returns the hex unchanged.
     */
    private String convertHexToEncoding(String hex) {
        int buf_length = 128;
        byte[] buf = new byte[buf_length];
        int buf_index = 0;
        try {
            for (int i = 0; i < hex.length() - 1; i += 2) {
                String oneByte = hex.substring(i, (i + 2));
                int decimal = Integer.parseInt(oneByte, 16);
                buf[buf_index++] = (byte) decimal;
            }
        } catch (Exception e) {
            return hex;
        }
        String result = "";
        try {
            result = new String(buf, mEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public void setOnResponseListener(OnResponseListener l) {
        mListener = l;
    }

    public void setType(final String dev) {
        mType = dev;
        if ("1D".equals(dev)) {
            mBaud = B9600;
        } else {
            mBaud = B115200;
        }
    }

    public void setEncoding(final String enc) {
        mEncoding = enc;
    }

    public String getReadResults() {
        return mResult;
    }

    public void power(boolean enable) {
        Power(enable);
    }

    public void device(boolean enable) {
        Device(enable);
    }

    /**
     * Only one task may run, and later calls are logged and ignored until stop. The semaphore's
     * single permit is taken here, so the new task stays blocked until notifyRead.
     */
    public void start() {

        if (mTask == null) {
            mResult = new String();
            mByteIndex = 0;
            Arrays.fill(mBytes, (byte) 0);
            mSem = new Semaphore(1, true);
            try {
                mSem.acquire();
                Init(mDev, mBaud);
                mTask = new TagSequenceTask();
                mTask.execute();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("atid", "::skip start");
        }
    }

    public void stop() {
        if (mTask != null) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the listener
            // hears nothing from a stopped read.
            mTask.cancel(true);
            DeInit();
            mTask = null;
        }
    }

    private native boolean Init(String modelDev, int baud);

    private native void DeInit();

    private native void Device(boolean open);

    private native void Power(boolean on);

    public native int Read(byte[] buf);
}
