package elvavik;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p>This class defines the thread used during a connection.<p>
 * It is a very simple thread which manages a scan process reliably and also an interruption at any time thanks to a loop task.
 *
 */
public class ConnectedThread extends Thread {

    /**
     * ConnectedThread debug tag.
     */
    public static final String TAG = ConnectedThread.class.getSimpleName();

    /**
     * Socket to reach Bluetooth device
     */
    private BluetoothSocket mmSocket = null;

    /**
     * Handler which handle event and communication with Bluetooth device
     */
    private Handler mHandler = null;

    /**
     * Runnable which reiterate the scan process
     */
    private TaskWhile currentTaskWhile = null;

    /**
     * Environment in which task is executed
     */
    private ExecutorService executor = null;

    /**
     * Creates a new connection thread to a Bluetooth Device.
     *
     * @param socket The socket which interact with a Bluetooth Device
     * @param mHandler The handler which reach UI thread
     * @param index The index of the ConnectedThread (unused)
     */
    public ConnectedThread(BluetoothSocket socket, Handler mHandler, int index) {
        // The index argument is ignored.
        this.mmSocket = socket;
        this.mHandler = mHandler;
        this.mmSocket = socket;
    }

    /**
     * Stops the loop task
     */
    public void cancel() {
        // Before run() creates the task this does nothing, and a later start() still runs the
        // loop, because run() builds a fresh task with hasToRun true.
        if (currentTaskWhile != null) {
            currentTaskWhile.setHasToRun(false);
        }
    }

    /**
     * Overrider method.
     * Overriding this method place the job of the current Thread.
     *
     */
    @Override
    public void run() {
        // A single-thread executor, created on this thread, runs each pass of the task. Every pass
        // is awaited below, so passes never overlap.
        this.executor = Executors.newSingleThreadExecutor();
        // Only from this assignment on can cancel() and isHasToRun() reach the task.
        currentTaskWhile = new TaskWhile(mmSocket, mHandler, true);

        // The flag is checked between passes, so cancel() takes effect after the current pass ends
        // or times out.
        while (currentTaskWhile.getHasToRun()) {
            Future<?> future = executor.submit(currentTaskWhile);
            try {
                // Waits for one run of the task; exceeding TIME_OUT means the communication timed out
                future.get(ElvavikConstants.TIME_OUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt while waiting is handled like a timeout: the loop stops and a
                // disconnect is reported.
                Log.w(TAG, "STOP InterruptedException !!! ");
                timeOutDetected(e);
            } catch (ExecutionException e) {
                // An exception thrown inside the task also ends the loop through the same
                // disconnect path.
                Log.w(TAG, "STOP ExecutionException !!! ");
                timeOutDetected(e);
            } catch (TimeoutException e) {
                // A pass longer than TIME_OUT (5 seconds) lands here. The future is not cancelled,
                // and shutdown() below does not interrupt it.
                Log.e(TAG, "STOP TimeoutException !!! ");
                timeOutDetected(e);
            }
        }
        // Accepts no new passes but lets one already running finish. The thread ends after this.
        executor.shutdown();
    }


    /**
     * Method which caught a timeout signal.
     * This method stops the loop and sends a message to upper thread.
     *
     * @param e Cause
     */
    private void timeOutDetected(Throwable e) {
        // Clearing the flag first makes the while loop exit once the catch block returns.
        currentTaskWhile.setHasToRun(false);
        // First message: MESSAGE_STATE_CHANGE with arg1 STATE_DISCONNETED (-1).
        setState(ElvavikConstants.STATE_DISCONNETED);
        // Send a failure message back to the Activity
        Message msg = mHandler.obtainMessage(ElvavikConstants.MESSAGE_STATE_CHANGE);
        // Second message: the same what code with arg1 left at 0 (STATE_NONE). The device name
        // "-1" marks the failure.
        Bundle bundle = new Bundle();
        bundle.putString(ElvavikConstants.TAG_DEVICE_NAME, "-1");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // This runs on this thread, so it only sets its own interrupt status. The loop already
        // ends through the cleared flag.
        this.interrupt();
    }

    /**
     * Tells that the loop should still to operate
     *
     * @return TRUE if the loop task always has the job to run
     */
    public boolean isHasToRun() {
        // Returns false before run() has created the task, and after the loop has stopped.
        if (currentTaskWhile != null)
            return currentTaskWhile.getHasToRun();
        return false;
    }

    /**
     * Set the current state of the connection
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        // give the new state to the Handler so the UI Activity can update
        mHandler.obtainMessage(ElvavikConstants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

}
