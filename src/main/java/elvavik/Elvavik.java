/*
 * Drives a reader over a Bluetooth RFCOMM socket using request/reply byte frames. connect opens
 * mmSocket and reports progress to the Handler. Each command then builds a frame from a header
 * array in ElvavikConstants plus parameters encoded by ElvavikTools, passes it to write (in most
 * cases after buildCRC) and takes exactly one reply from read; each of these waits at most 5
 * seconds on a one-off executor. Replies are decoded either at fixed byte positions or by the
 * helpers checkFlagResult and buildResultFromReadData. The start methods for inventory, searches
 * and barcode scanning hand the socket to a ConnectedThread that keeps reading; the matching stop
 * methods send a stop frame, wait until that thread reports it has stopped, and drain leftover
 * input. mState and mConnectedThread are the shared state that decides which of these calls act
 * and which return without doing anything.
 */
package elvavik;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Only connect, disconnect, getState and setState are synchronized; the command methods are not.
 * Each write is paired with the next read on the same socket, so commands must be issued one at a
 * time.
 */
public class Elvavik {
	public static final String TAG = Elvavik.class.getSimpleName();
	
	// Member fields
	private final BluetoothAdapter mAdapter;
	/**
	 * Receives every notification: what 1 for state changes (arg1 = new state), what 3 with the
	 * connected device name, and what 4 with a "toast" text on failures. It is not final because
	 * upDateElvavik may replace it.
	 */
	private Handler mHandler;
	// Connection state: 0 none, 2 connecting, 3 connected
	private int mState=0;
	/**
	 * Background reader created by each successful start method and replaced by the next one. It
	 * stays set after it stops, so the code tests isHasToRun rather than null to decide whether
	 * streaming is still active; only disconnect clears it.
	 */
	private ConnectedThread mConnectedThread;
	/**
	 * Created by connect through reflection and set to null by disconnect once its streams are
	 * closed. write, read, the drain loops and every ConnectedThread use whatever value it holds
	 * at the time.
	 */
	private BluetoothSocket mmSocket;
	
	/**
	 * Builds the object without opening any connection. setState posts a state-0 message straight
	 * away, so the handler must be able to receive messages before construction.
	 */
	public Elvavik(Context context, Handler callback_message)
	{
	    // Set Bluetooth adapter
	    mAdapter = BluetoothAdapter.getDefaultAdapter();
	    this.mHandler = callback_message;
	    // Must run after mHandler is assigned, because setState posts to it.
	    setState(0);
	}
	
	/**
	 * Returns 0 when byte 1 of the reply equals 0x31 and -1 otherwise. A timeout or failure in
	 * write or read is thrown as EmbiDeviceException instead of producing -1.
	 */
	public final int clearTagList() throws EmbiDeviceException{
		int resultat = 0;
		// The header constant is written exactly as stored, with no buildCRC call, unlike
		// getRktVersion.
		write(ElvavikConstants.RKT_MSG_CLEAR_LIST);
		Log.v(TAG, "Clear tag list.");
		final byte[] rtt_read = read();
		if(rtt_read[1] != 0x31){

			Log.w(TAG, "ERROR : Clear response is bad.");
			resultat = -1;
		}
		return resultat;
	}
	
	/**
     * Connects to a remote device.
     * @param device  The BluetoothDevice to connect
     */
	public final synchronized void connect(BluetoothDevice device) throws EmbiDeviceException {
		
    	// State 0 is the only state that lets a connection start. While connecting (2) or
    	// connected (3) the call returns silently, so switching to another device needs disconnect
    	// first.
    	if (mState != 0){
    		return;
    	}
    	try {
    		Method m;
    		// createInsecureRfcommSocket(int) is not part of the public BluetoothDevice API, so it
    		// is looked up and invoked by reflection on RFCOMM channel 1. A missing method or a
    		// failed invocation ends in the catch block, the same way a failed connect does.
    		m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[] { int.class });
    		mmSocket = (BluetoothSocket) m.invoke(device, Integer.valueOf(1));
	    	
	    	// State 2 is posted to the handler before the blocking connect begins, so a UI can
	    	// show progress while the call waits.
	    	setState(2);
	    	mState = 2;
	        // An ongoing discovery slows down an RFCOMM connection, so it is cancelled before
	        // connect.
	        mAdapter.cancelDiscovery();
	        
	        // Blocks until the link is up or throws IOException; the IOException is the usual way
	        // into the catch block.
	        mmSocket.connect();
	        
	        // Send the name of the connected device to the handler
	        final Message msg = mHandler.obtainMessage(3);
	        final Bundle bundle = new Bundle();
	        bundle.putString("device_name", device.getName());
	        msg.setData(bundle);
	        mHandler.sendMessage(msg);
	        
	        // State 3 is the value startInventory, startBarcode, startSeveralBarcode and
	        // startInventoryGen2IDS test before they act.
	        mState = 3;
	        setState(3);
	        
        } catch (Exception e) {
            // Close the socket
        	connectionFailed();
			// connectionFailed has already posted state 0 and the toast; disconnect then drops the
			// half-made socket and posts state 0 again. An EmbiDeviceException thrown from
			// disconnect is the only checked exception that can leave connect.
			disconnect();
        }
	}
	
	/**
	 * Posts state 0, then a what-4 message whose Bundle holds the user-facing text under "toast",
	 * the same key startSearchRFID uses.
	 */
	private void connectionFailed() {
		setState(0);
        // Send a failure message to the handler
        final Message msg = mHandler.obtainMessage(4);
        final Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
	
	/**
     * Stop all threads
     * @throws EmbiDeviceException 
     */
	public final synchronized void disconnect() throws EmbiDeviceException {

		// A running reader is stopped first, through stopReader's stop frame and wait, before the
		// thread is cancelled and forgotten, so the socket is closed only after the reader has
		// stopped. stopReader sends its own stop frame whichever start method launched the thread.
		if (mConnectedThread != null && mConnectedThread.isHasToRun()) {
			stopReader();
			if (mConnectedThread != null) {
				mConnectedThread.cancel();
				// Cleared so the start methods, which test for null or a stopped thread, can
				// launch a new reader later.
				mConnectedThread = null;
			}
		}
        
		if (mmSocket != null){
			try {
				// Pending output is flushed before the input stream is closed. If either call
				// throws IOException, it is only logged, mmSocket keeps its old reference, and the
				// state still becomes 0 below.
				mmSocket.getOutputStream().flush();
				mmSocket.getInputStream().close();
				mmSocket.getInputStream().close();
				mmSocket = null;
			} catch (IOException e) {
				Log.e(TAG, "Error", e);
			}
		}
		// Runs whether or not the close succeeded, so the handler always ends with state 0.
		setState(0);
        mState = 0;
    }
	
	/**
	 * @return the Rkt version.
	 * @throws EmbiDeviceException
	 */
	public final String getRktVersion() throws EmbiDeviceException { 
		// The version request is the header constant followed by the CRC from buildCRC.
		byte[] version = ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_VERSION);
		
		Log.w(TAG, "Get VERSION MSG=>" + ElvavikTools.byteToHexString(version));
		
		write(version);
		
		// The whole reply is turned into hex text, and the version is taken from character
		// positions in that text, not from byte indexes.
		String elvavik_information = ElvavikTools.byteToHexString(read()) ;
		Log.w(TAG, "Read Embi version :"+elvavik_information+".");

		StringBuilder information= new StringBuilder();
		
		// Text that is null or shorter than 18 characters gives an empty string rather than an
		// exception.
		if ((elvavik_information != null) && (elvavik_information.length() >= 18)) {
			// Characters 10–11 and 12–13 are parsed by Integer.valueOf as decimal numbers, which
			// drops leading zeros: "01" and "05" give "1.5". A hex digit A to F in either pair
			// makes valueOf throw NumberFormatException.
			information.append(Integer.valueOf(elvavik_information.substring(10, 12)))
			.append(".").append(Integer.valueOf(elvavik_information.substring(12, 14)));
		} else {
			Log.w(TAG, "Error when get information from Elvavik");
			return "";
		}
		return information.toString();
	}
	
	/**
	 * @return the Rkt informations
	 * @throws EmbiDeviceException
	 */
	public final String[] getElvavikInformations() throws EmbiDeviceException {
		// The empty array is what callers get back when the reply is too short; otherwise the
		// result holds four strings.
		String elvavik_information = "";
		String[] rkt_information = new String[0];
		Log.v(TAG, "Get Elvavik informations.");
		
		// Sent as stored, without buildCRC.
		write(ElvavikConstants.RKT_MSG_GET_INFO);
		
		final byte[] fifo = read();
		elvavik_information = ElvavikTools.byteToHexString(fifo);
		Log.v(TAG, "Read Embi Info :"+elvavik_information+".");
		
		// At least 30 hex characters are needed because the last field taken from the text ends at
		// character 29.
		if ((elvavik_information != null)&&(elvavik_information.length()>=30)) {
			rkt_information = new String[4];
			// Kept as hex text, so leading zeros stay: "01" and "05" give "01.05", unlike the
			// numeric parsing in getRktVersion.
			rkt_information[0] = elvavik_information.substring(10, 12)+"."+elvavik_information.substring(12, 14);
			// Characters 14–17, 18–19 and 20–21 are joined with dots, so "0102", "03" and "04"
			// give "0102.03.04"; characters 22–23 are not used.
			rkt_information[1] = elvavik_information.substring(14, 18)+"."+elvavik_information.substring(18, 20)+"."+elvavik_information.substring(20, 22);
			// The six characters from 24 to 29, copied unchanged.
			rkt_information[2] = elvavik_information.substring(24, 30);
			String MAC = "";
			// Unlike the fields above, these twelve values come from raw bytes 15 to 26, each cast
			// to a char, so the reply must be at least 27 bytes long. A colon follows every second
			// character except the twelfth, so "0123456789AB" becomes "01:23:45:67:89:AB".
			for (int i = 0; i < 12; i++) {
				MAC = MAC + (char)fifo[15+i];
				if (i%2 == 1)
				{
					if (i != 11)
					{
						MAC = MAC + ":";
					}
				}
			}
			rkt_information[3] = MAC;
		} else {
			Log.w(TAG, "Error when get information from Elvavik");
		}
		
		return rkt_information;
	}
	
	/**
	 * @return some Elvavik parameters
	 * @throws EmbiDeviceException 
	 */
	public final int[] getElvavikParameters() throws EmbiDeviceException {
		// The reply needs at least 12 bytes (indices 5 to 11); a null or shorter reply gives an
		// empty array. The five values use the same layout that setElvavikParameters sends.
		int[] repertory_table = new int[0];
		Log.v(TAG, "Get Elvavik informations.");
		write(ElvavikConstants.RKT_MSG_GET_PARAM);
		
		final byte[] fifo = read();
		
		if ((fifo == null) || (fifo.length <= 11)) {
			Log.w(TAG,	"Unable to get informations about devices since answer from Elvavik ("+ElvavikTools.byteToHexString(fifo)+") is not correct. ");
			return repertory_table;
		}
		
		Log.v(TAG, "Read Embi Parameters :"+ElvavikTools.byteToHexString(fifo)+".");
		
		repertory_table = new int[5];
		// Bytes 5 and 6 form one value, high byte first: if byteToInt yields 1 and 44, the value
		// is 1*256+44 = 300.
		repertory_table[0] = (ElvavikTools.byteToInt(fifo[5])*256+ElvavikTools.byteToInt(fifo[6]));
		// Bytes 7, 8 and 9 are one byte each, matching the single bytes setElvavikParameters sends
		// for elements 1 to 3.
		repertory_table[1] = ElvavikTools.byteToInt(fifo[7]);
		repertory_table[2] = ElvavikTools.byteToInt(fifo[8]);
		repertory_table[3] = ElvavikTools.byteToInt(fifo[9]);
		// Bytes 10 and 11 are combined the same way as bytes 5 and 6.
		repertory_table[4] = (ElvavikTools.byteToInt(fifo[10])*256+ElvavikTools.byteToInt(fifo[11]));
		
		return repertory_table;
	}
	
	 /**
     * Return the current connection state. */
    public final synchronized int getState() {
    	// Synchronized with setState so that a caller on another thread sees the latest value; the
    	// command methods read mState directly.
    	return mState;
    }
	 
	 /**
	  * Runs one TaskRead on the current mmSocket in a fresh single-thread executor and waits for
	  * its byte array. Whatever TaskRead returns, including null, is passed straight to the
	  * caller.
	  */
	 private byte[] read() throws EmbiDeviceException{
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		final Callable<byte[]> task = new TaskRead(mmSocket);
		final Future<byte[]> future = executor.submit(task);

		byte[] ret;
		try {
			// The 5 second limit bounds how long a command waits for its reply. A timeout, an
			// interruption or any exception from TaskRead is rethrown as EmbiDeviceException, with
			// the original exception as its cause.
			ret = future.get(5L, TimeUnit.SECONDS);
		
		} catch (TimeoutException e) {
			// shutdown does not interrupt a task that is still running, so after a timeout the
			// abandoned TaskRead can keep reading from the socket until it returns on its own.
			executor.shutdown();
			throw new EmbiDeviceException("TimeoutException during write", e);
		} catch (InterruptedException e) {
			executor.shutdown();
			throw new EmbiDeviceException("InterruptedException during write", e);
			
		} catch (ExecutionException e) {
			executor.shutdown();
			throw new EmbiDeviceException("ExecutionException during write", e);
			
		}
		// The success path shuts the executor down too, so its worker thread ends once the task is
		// done.
		executor.shutdown();
		return ret;
	}
	 
	 /**
	  * parameters needs at least five elements, in the order getElvavikParameters returns
	  * them.
	  */
	 public final boolean setElvavikParameters(final int[] parameters)throws EmbiDeviceException {
			//Variable
			boolean resultat = true;
			// Eleven bytes hold the header plus seven parameter bytes (2+1+1+1+2), so
			// RKT_MSG_SET_PARAM can be at most 4 bytes long. A longer header overruns the array; a
			// shorter one leaves zero bytes at the end, and those are still sent.
			byte[] buffer = new byte[11];

			Log.v(TAG, "Set Elvavik informations.");
			int i=0;
			for (i = 0; i<ElvavikConstants.RKT_MSG_SET_PARAM.length;i++) 
			{
				buffer[i] = ElvavikConstants.RKT_MSG_SET_PARAM[i];
			}
			
			  // Parameter 0 takes both bytes of the two-byte encoding, in the order intToByteArray
			  // returns them.
			  byte[] tab = ElvavikTools.intToByteArray(parameters[0],2);
	          buffer[i] = tab[0];
	          i++;
	          buffer[i] = tab[1];
	          i++;    
	          // Parameters 1, 2 and 3 keep only element 1 of their two-byte encoding, so each
	          // takes one byte on the wire.
	          tab = ElvavikTools.intToByteArray(parameters[1],2);
	          buffer[i] = tab[1];
	          i++;
	          
	          tab = ElvavikTools.intToByteArray(parameters[2],2);
	          buffer[i] = tab[1];
	          i++;
	          
	          tab = ElvavikTools.intToByteArray(parameters[3],2);
	          buffer[i] = tab[1];
	          i++;
	          
	          // Parameter 4 is written like parameter 0 and fills the last two slots. i is not
	          // advanced after the final byte because nothing follows it.
	          tab = ElvavikTools.intToByteArray(parameters[4], 2);
	          buffer[i] = tab[0];
	          i++;
	          buffer[i] = tab[1];
	          
	          // The CRC is computed over all eleven bytes, including any trailing zeros.
	          write(ElvavikTools.buildCRC(buffer));
	          byte[] fifo = read();
	          // Success needs a non-null reply whose byte 2 is 0. Any other value in byte 2
	          // returns false without an exception.
	          if (fifo != null) {

	        	  if (fifo[2] != 0) {
					
					Log.w(TAG, "Flag answer error !");
					resultat = false;
				}

	          } else {
					Log.w(TAG, "Set parameters knows probleme since answer from Elvavik "+ ElvavikTools.byteToHexString(fifo) + " is not correct.");
					resultat = false;
				}

		  return resultat;
	    }
	 
	 /**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param lockBits
	 * @param mask
	 * @return boolean result
	 * @throws EmbiDeviceException
	 */
	public final boolean gen2StatusAccessFifo(final int epcByteCount, int epc , int accessPassword, int lockBits, int mask) throws EmbiDeviceException { 
		// Appends fields of 1, 16, 4, 1 and 4 bytes from epcByteCount, epc, accessPassword,
		// lockBits and mask after the header (26 bytes), adds the CRC and returns what
		// checkFlagResult makes of the reply. The Gen2 commands below use the same
		// collect-then-convert pattern with their own headers and fields.
		Log.v(TAG, "Get Access fifo status.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		// The header is copied one element at a time because the buffer is a Collection<Byte> that
		// holds boxed values.
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_ACCESS_FIFO_STATUS.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_ACCESS_FIFO_STATUS[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		// getBytesListFromParameter receives the value and the field width. The widths, not the
		// parameter names, decide where each field sits in the frame.
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(lockBits, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(mask, 4);
		buffer.addAll(gen2_sensor);
		
		// The boxed list is turned back into a byte array only once, after every field is in
		// place, so buildCRC sees the complete frame.
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @param byteCount
	 * @return read result
	 * @throws EmbiDeviceException
	 */
	public final int[] gen2ReadAccessFifo(final int epcByteCount, int epc, int accessPassword, int bank, int index, int byteCount) throws EmbiDeviceException { 
		// Same fields as gen2StatusAccessFifo under a different header, plus a final one-byte
		// byteCount: 27 bytes after the header. The reply is decoded into an int array by
		// buildResultFromReadData instead of into a flag.
		Log.v(TAG, "Read Access fifo.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_ACCESS_FIFO_READ.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_ACCESS_FIFO_READ[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);

		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get read length parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.buildResultFromReadData(read());
	}
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @param data
	 * @param byteCount
	 * @return boolean result
	 * @throws EmbiDeviceException
	 */
	public final boolean gen2WriteAccessFifo(final int epcByteCount, int epc, int accessPassword, int bank, int index, final byte[] data, int byteCount) throws EmbiDeviceException { 
		// Unlike the other access-fifo frames, this one has a 2-byte size field right after the
		// header. The same 26 bytes of fixed fields follow, then the data bytes, then a 2-byte
		// byteCount.
		Log.v(TAG, "Write Access fifo.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_ACCESS_FIFO_WRITE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_ACCESS_FIFO_WRITE[index_buffer]);
		}
		
		Log.v(TAG, "Add size values");
		// 11 + 17 = 28, which is the 26 bytes of fixed fields plus the trailing 2-byte count. When
		// data.length equals byteCount, the size field therefore equals the number of bytes that
		// follow it; byteCount 4 gives 32.
		List<Byte> gen2_epc = ElvavikTools.getBytesListFromParameter(byteCount + 11 + 17, 2);
		buffer.addAll(gen2_epc);
		
		Log.v(TAG, "Add epc size parameter");
		gen2_epc = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_epc);

		Log.v(TAG, "Add epc parameter");
		gen2_epc = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_epc);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_epc = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_epc);
		
		Log.v(TAG, "Get level parameter.");
		gen2_epc = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_epc);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_epc = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_epc);
		
		Log.v(TAG, "Get data list parameter.");
		// Every element of data is sent whatever byteCount says; byteCount only feeds the two size
		// fields.
		for (int i = 0; i< data.length; i++) {
			buffer.add(data[i]);
		}
		
		Log.v(TAG, "Get data length parameter.");
		// Here the count goes after the data, not before it.
		gen2_epc = ElvavikTools.getBytesListFromParameter(byteCount, 2);
		buffer.addAll(gen2_epc);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	 /**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @param byteCount
	 * @return array containing battery level informations
	 * @throws EmbiDeviceException
	 */
	public final int[] getBatteryLevel(final int epcByteCount, int epc, int accessPassword, int bank, int index, int byteCount) throws EmbiDeviceException { 
		// Same 27-byte field layout as gen2ReadAccessFifo, under the battery-level header. The
		// last one-byte field comes from byteCount, and the reply goes through
		// buildResultFromReadData.
		Log.v(TAG, "Get battery level.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GET_BATTERY_LEVEL.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GET_BATTERY_LEVEL[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get type parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		// Concatenating a byte array into a String gives its type and identity hash, not its
		// content; the other log lines use byteToHexString to show bytes.
		Log.v(TAG, "Write message." + rkt_message + ".");
		write(ElvavikTools.buildCRC(rkt_message));

		return ElvavikTools.buildResultFromReadData(read());
	}
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @return calibration data
	 * @throws EmbiDeviceException 
	 */
	public final int[] getCalibrationData(final int epcByteCount, int epc, int accessPassword, int bank, int index) throws EmbiDeviceException { 
		// Fields of 1, 16, 4, 1 and 4 bytes (26 in all) follow the header. The reply is held in
		// fifo so it can be both logged as hex and decoded.
		Log.v(TAG, "Get calibration data.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GET_CALIBRATION_DATA.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GET_CALIBRATION_DATA[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message." + rkt_message + ".");
		write(ElvavikTools.buildCRC(rkt_message));
	
		final byte[] fifo = read();
		final String rkt_read = ElvavikTools.byteToHexString(fifo);
		Log.v(TAG, "Read answer." + rkt_read + ".");
		return ElvavikTools.buildResultFromReadData(fifo);
	}
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @return log state data
	 * @throws EmbiDeviceException 
	 */
	public final int[] getLogState(final int epcByteCount, int epc, int accessPassword, int bank, int index) throws EmbiDeviceException { 
		// Same field layout and reply handling as getCalibrationData, under the log-state header.
		Log.v(TAG, "Get log state.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GET_LOG_STATE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GET_LOG_STATE[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message." + rkt_message + ".");
		write(ElvavikTools.buildCRC(rkt_message));
		final byte[] fifo = read();
		final String rkt_read = ElvavikTools.byteToHexString(fifo);
		Log.v(TAG, "Read answer." + rkt_read + ".");
		return ElvavikTools.buildResultFromReadData(fifo);
	}
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @return measurement setup data
	 * @throws EmbiDeviceException
	 */
	public final int[] getMeasurementSetup(final int epcByteCount, int epc, int accessPassword, int bank, int index) throws EmbiDeviceException { 
		// Same 26-byte layout under the measurement-setup header. The reply goes straight to
		// buildResultFromReadData without being logged.
		Log.v(TAG, "Get log state.");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		Log.v(TAG, "Read header of request.");
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GET_MEASUREMENT_SETUP.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GET_MEASUREMENT_SETUP[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get access passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Get passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message." + rkt_message + ".");
		write(ElvavikTools.buildCRC(rkt_message));
		return ElvavikTools.buildResultFromReadData(read());
	}
	
	/**
     * Start Inventory
     * @throws EmbiDeviceException 
     */
	public final void startInventory() throws EmbiDeviceException {
		
		// Acts only while connected (state 3) and with no running reader. In any other case it
		// returns silently, without an exception or a handler message.
		Log.v(TAG, "startInventory");
		if (mState == 3){
			if ((mConnectedThread == null || (!mConnectedThread.isHasToRun())))
			{
				// The start frame is written as stored, without buildCRC, unlike startBarcode.
				write(ElvavikConstants.RKT_MSG_START_INVENTORY);
				
				final byte[] rtt_read = read();
				// The reply must be at least 3 bytes long, with byte 1 equal to 65, for the reader
				// thread to start. A bad reply is only logged, and the method returns normally
				// either way.
				if ((rtt_read == null) || (rtt_read.length <= 2)||(rtt_read[1] != 65)) {
					Log.w(TAG, "ERROR : Elvavik response is bad.");
				}
				else
				{ 
					// The thread receives the current socket, handler and state. A later
					// upDateElvavik call changes only the field, not what this thread was
					// given.
					mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
					mConnectedThread.start();
				}
		
			}
		}
	}
	
	/**
     * Stop the reader
     * @throws EmbiDeviceException 
     */
	public final void stopReader() throws EmbiDeviceException {
		{
			// Only a running reader is stopped; otherwise nothing is sent.
			if (mConnectedThread != null && (mConnectedThread.isHasToRun()))
			{
					// Sent as stored, without a CRC, unlike the stop frames of stopBarcode and
					// stopInventoryGen2IDS.
					write(ElvavikConstants.RKT_MSG_STOP);

					// Blocks with no time limit and returns only once isHasToRun is false.
					waitReader();
					try{
						mmSocket.getOutputStream().flush();
						// Bytes left over from streaming are read and dropped one at a time until
						// none are available, so the next command's read starts on its own reply.
						// Bytes that arrive after this loop are not removed.
						while(mmSocket.getInputStream().available() >0){
							mmSocket.getInputStream().read();
						}
					} catch (Exception e) {
						// A failure here is logged and swallowed, so stopReader still returns
						// normally.
						Log.e(TAG, "Error", e);
					}
			}
		}
	}
	
	/**
	 * A null handler is ignored and the current one kept. The new handler receives later messages
	 * from setState, connect, connectionFailed and startSearchRFID, and reader threads started
	 * afterwards are given it.
	 */
	public final void upDateElvavik(Handler callback_message){
		if (callback_message != null){
			this.mHandler = callback_message;
		}
	}
	
	/**
	 * Polls isHasToRun every 100 ms and reads mConnectedThread again on each pass, so the wait
	 * ends at once if the field becomes null.
	 */
	private void waitReader(){
		Log.v(TAG, "Wait reader.");
		while(mConnectedThread != null && (mConnectedThread.isHasToRun())){
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				Log.v(TAG, e.toString());
			}
		}
		Log.v(TAG, "Wait reader - End");
	}
	
	/**
	 * Starts to search the RFID tag in parameter.
	 * Elvavik can manage until 10 RFID tags.
	 * @param rfid_tag to find.
	 */
	public final void startSearchRFID(byte[] rfid_tag) throws EmbiDeviceException{
		// A new list is built around the single tag because the list overload may shorten the list
		// it is given.
		List <byte[]>tabTagsFound = new ArrayList<byte[]>();
		tabTagsFound.add(rfid_tag);
		startSearchRFID(tabTagsFound);
	}
	
	/**
	 * Starts to search some RFID tags.
	 * Elvavik can manage until 10 RFID tags.
	 * @param rfidtags to find. Maximum is 10 tags.
	 */
	public final void startSearchRFID(List<byte[]> rfidtags) throws EmbiDeviceException{
		// A null or empty list is only logged: no frame is sent and the handler receives nothing.
		if(rfidtags == null) {
			Log.w(TAG, "Unable to search a null list of tags.");
			return;
		}
		if(rfidtags.isEmpty()) {
			Log.w(TAG, "Unable to search an empty list of tags.");
			return;
		}
		Log.v(TAG, "Start a search of "+rfidtags.size()+" tag(s).");
		
		// Elvavik can manage until 10 tags.
		while(rfidtags.size()>=11) {
			rfidtags.remove(10);
		}
		
		boolean error_during_request = false;
		// The message and its Bundle are prepared in advance but sent only when
		// error_during_request is set.
		final Bundle msg_bundle = new Bundle();
		final Message msg = mHandler.obtainMessage(4);
		int index_buffer = 0;
        // The 5 + 12 per tag size breaks down as 12 bytes per tag, 2 for the size field and 1 for
        // the tag count, which leaves 2 for the header. RKT_MSG_START_SEVERAL_SEARCH must
        // therefore be 2 bytes long for the writes below to fill the array exactly; three tags
        // give 41 bytes.
        final byte[] send_buffer = new byte[5+(12*rfidtags.size())];
		for (index_buffer = 0; index_buffer<ElvavikConstants.RKT_MSG_START_SEVERAL_SEARCH.length;index_buffer++) {
			send_buffer[index_buffer] = ElvavikConstants.RKT_MSG_START_SEVERAL_SEARCH[index_buffer];
        }
        // The size field counts the bytes after it, one count byte plus 12 per tag, so three tags
        // give 37.
        byte[] tab_buffer = ElvavikTools.intToByteArray(12*rfidtags.size()+1,2);
        send_buffer[index_buffer++] = tab_buffer[0];
        send_buffer[index_buffer++] = tab_buffer[1];
            
        // Only element 1 of the two-byte encoding is sent, a single byte for a count that is at
        // most 10 here.
        tab_buffer = ElvavikTools.intToByteArray(rfidtags.size(),2);

        send_buffer[index_buffer++] = tab_buffer[1];
        for (byte[] rfid : rfidtags) {
        	byte[] rfid_to_send = ElvavikTools.checkArraySize(rfid);
        	for (int i=0; i<12; i++) {
        		// Only the first 12 bytes of each tag are sent, padded with zeros.
        		Byte b = 0;
        		if(rfid_to_send.length>i) {
        			b = rfid_to_send[i];
        		}
        		send_buffer[index_buffer++] = b;
        	}
        }
		
		final byte[] frame = ElvavikTools.buildCRC(send_buffer);
		Log.v(TAG, "Search write "+ElvavikTools.byteToHexString(frame));
		try{
			// A failed write is only logged. read still runs, so the outcome depends on what read
			// returns or throws.
			write(frame);
		}catch (EmbiDeviceException e) {
			Log.v(TAG, "EmbiDeviceException e "+e.toString());
		}

		// A null reply sends the what-4 message with an empty Bundle, since only the bad-reply
		// branch adds a "toast" text.
		final byte[] rtt_read = read();
		if (rtt_read == null){
			error_during_request = true;
		} else if(rtt_read[1] == 75 ) {
			
			mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
			mConnectedThread.start();
		} else {
			msg_bundle.putString("toast", "ERROR : Elvavik response is bad  when did an Start a search command of several tags.");
			Log.w(TAG, "ERROR : Elvavik response is bad  when did an Start a search command of several tags.");
			error_during_request = true;
		}
		
		if (error_during_request){
	        msg.setData(msg_bundle);
	        mHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Mirrors read: one TaskWrite on the current mmSocket in a fresh executor, with a 5 second
	 * limit, and every failure rethrown as EmbiDeviceException. The String the task returns is not
	 * used; only completion matters.
	 */
	private void write(final byte[] bytes) throws EmbiDeviceException {
	
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		
		final Callable<String> task =  new TaskWrite(bytes, mmSocket);
		final Future<String> future = executor.submit(task);
		try {

			future.get(5L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// shutdownNow interrupts a TaskWrite that is still running, so a write that timed out
			// is asked to stop.
			executor.shutdownNow();
			throw new EmbiDeviceException("InterruptedException during write", e);
		} catch (ExecutionException e) {
			executor.shutdownNow();
			throw new EmbiDeviceException("ExecutionException during write", e);
		} catch (TimeoutException e) {
			executor.shutdownNow();
			throw new EmbiDeviceException("TimeoutException during write", e);
		}
		
		executor.shutdownNow();
	}
	
	 /**
     * Set the current state 
     * @param state  An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        // Every call posts what 1 with arg1 set to the new state and arg2 set to -1. The handler
        // gets one message per call, even when the state does not change.
        mState = state;
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    /**
     * Fills a fixed 33-byte buffer in this order: header, 4-byte password, 1-byte epcSemits,
     * enPCReponse, then epcAWrite. It sends the buffer with a CRC; the wire order differs from the
     * parameter order.
     */
    public final boolean setGen2WriteTagEPC(final int password, final byte[] enPCReponse, final int epcSemits, final byte[] epcAWrite)throws EmbiDeviceException {
    	// Variables
    	boolean resultat = true;
    	// The 33 bytes must hold header + 4 + 1 + enPCReponse.length + epcAWrite.length; a 4-byte
    	// header and two 12-byte arrays fill it exactly. Unfilled bytes stay zero and are sent,
    	// while a larger total throws ArrayIndexOutOfBoundsException.
    	byte[] buffer = new byte[33];

    	Log.v(TAG, "Set Gen2 Write tag EPC");

    	int i = 0;
    	for (i = 0; i < ElvavikConstants.RKT_MSG_GEN2_WRITE_TAG_EPC.length; i++) {
    		buffer[i] = ElvavikConstants.RKT_MSG_GEN2_WRITE_TAG_EPC[i];
    	}

    	byte[] tab = ElvavikTools.intToByteArray(password,4);
    	// Concatenating the array logs its identity, not the password bytes.
    	Log.v(TAG, "access password: "+tab);
    	
    	int j = 0;
    	while(j < tab.length)
    	{
    		buffer[i] = tab[j];
    		j++;
    		i++;
    	}

    	Log.v(TAG, "EPC byte count: "+epcSemits);
    	// Only element 0 of a one-byte encoding is written.
    	tab = ElvavikTools.intToByteArray(epcSemits,1);
    	buffer[i] = tab[0];
    	i++;

    	Log.v(TAG, "EPC of the tag: "+enPCReponse);
    	j = 0;
    	while(j < enPCReponse.length)
    	{
    		buffer[i] = enPCReponse[j];
    		j++;
    		i++;
    	}

    	Log.v(TAG, "new EPC to write: "+epcAWrite);
    	j = 0;
    	while(j < epcAWrite.length)
    	{
    		buffer[i] = epcAWrite[j];
    		j++;
    		i++;
    	}

    	// The CRC covers all 33 bytes, trailing zeros included.
    	write(ElvavikTools.buildCRC(buffer));
    	Log.v(TAG, "buildCRC ");
    	byte[] fifo = read();

    	if (fifo != null) {

    		// Same status check as setElvavikParameters: byte 2 must be 0 for success.
    		if (fifo[2] != 0) {
    			//La réponse est NOK.
    			Log.w(TAG, "Flag answer error !");
    			resultat = false;
    		}
    	} else {
    		Log.w(TAG, "Set Gen_2_WriteTagEPC knows probleme since answer from Elvavik "	+ ElvavikTools.byteToHexString(fifo) + " is not correct.");
    		resultat = false;
    	}
    	// Retourne le résultat.
    	return resultat;
    }
    
    /**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param lockBits
	 * @param mask
	 * @return boolean result
	 * @throws EmbiDeviceException
	 */
	public final boolean setGen2LockTag(final int epcByteCount, int epc, int accessPassword, int lockBits, int mask) throws EmbiDeviceException { 
		// Fields of 1, 16, 4, 2 and 2 bytes (25 in all) follow the header. lockBits and mask take
		// two bytes each here, whereas gen2StatusAccessFifo sends lockBits in one byte and mask in
		// four.
		Log.v(TAG, "Set Gen2 Lock tag");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_LOCK_TAG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_LOCK_TAG[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add mask.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(lockBits, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add action parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(mask, 2);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	    
   /**
	 * @param epcByteCount
	 * @param epc
	 * @param bank
	 * @param index
	 * @param byteCount
	 * @return read data
	 * @throws EmbiDeviceException
	 */
	public final int[] gen2ReadData(final int epcByteCount, int epc, int bank, int index, int byteCount) throws EmbiDeviceException { 
		// No password field here: 1, 16, 1, 4 and 1 bytes from epcByteCount, epc, bank, index and
		// byteCount, 23 bytes after the header. The reply is decoded by buildResultFromReadData.
		Log.v(TAG, "Set Gen2 Read data");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_READ_TAG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_READ_TAG[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add bank parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add bank parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add number words parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));
		
		Log.v(TAG, "Read answer.");
		return ElvavikTools.buildResultFromReadData(read());
	}
		
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param bank
	 * @param index
	 * @param byteCount
	 * @param data
	 * @return boolean result
	 * @throws EmbiDeviceException
	 */
	public final boolean gen2WriteData(final int epcByteCount, int epc, int bank, int index, int byteCount, final byte[] data) throws EmbiDeviceException { 
		// Fields of 1, 16, 1, 4 and 2 bytes come first, then every byte of data with no trailing
		// count, giving 24 + data.length bytes after the header. Here the 2-byte byteCount comes
		// before the data, the reverse of gen2WriteAccessFifo.
		Log.v(TAG, "Set Gen2 write data");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_WRITE_TAG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_WRITE_TAG[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc size parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add bank parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add word address");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "add data length");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add data list");
		for (int i = 0; i< data.length; i++) {
			buffer.add(data[i]);
		}
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));
		
		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * @param epcByteCount
	 * @param epc
	 * @param killPassword
	 * @param epcData
	 * @param epcByteCountData
	 * @return boolean result
	 * @throws EmbiDeviceException
	 */
	public final boolean gen2KillTag(final int epcByteCount, int epc, int killPassword, final byte[] epcData, int epcByteCountData) throws EmbiDeviceException { 
		// killPassword takes the 4-byte password slot. epcData is appended as it is and followed
		// by a one-byte epcByteCountData, giving 22 + epcData.length bytes after the header.
		Log.v(TAG, "Set Gen2 kill tag");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_KILL_TAG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_KILL_TAG[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
				
		Log.v(TAG, "Add epc parameter");
		for (int i = 0; i< epcData.length; i++) {
			buffer.add(epcData[i]);
		}
		
		Log.v(TAG, "Add epc byte count parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCountData, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}

	 /**
	 * @param epcByteCount
	 * @param epc
	 * @param accessPassword
	 * @param bank
	 * @param index
	 * @param byteCount
	 * @return sensor value data
	 * @throws EmbiDeviceException
	 */
	public final int[] gen2SensorValue(final int epcByteCount, int epc, int accessPassword, int bank, int index, int byteCount) throws EmbiDeviceException { 
		// Same 27-byte layout as gen2ReadAccessFifo under its own header. The last one-byte field
		// comes from byteCount, and the reply is decoded by buildResultFromReadData.
		Log.v(TAG, "Set Gen2 sensor value");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_SENSOR_VALUE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_SENSOR_VALUE[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accessPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add type parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.buildResultFromReadData(read());
	}

	/**
	 * Sends only the common 26 bytes of fields (1, 16, 4, 1, 4), with killPassword in the password
	 * slot, and returns checkFlagResult of the reply.
	 */
	public final boolean gen2EndLog(final int epcByteCount, int epc, int killPassword, int bank, int index) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A EndLog");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_END_LOG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_END_LOG[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	/**
	 * After the common 26 bytes come five fields of 1, 2, 1, 2 and 1 bytes from byteCount, size,
	 * data, type and subValue, 33 bytes in all after the header.
	 */
	public final boolean gen2IdsInitialize(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size, int data, int type, int subValue) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A EndLog");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_INITIALIZE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_INITIALIZE[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add delayMode parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add delayTime parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add timeEnable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(data, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add numberOfWords parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(type, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add BrokenWordPointer parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(subValue, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	/**
	 * After the common 26 bytes come an 8-byte field from byteCount, then sixteen one-byte fields
	 * from size through type in argument order, 50 bytes in all. A value's place in the frame
	 * follows only from its argument position, not from its name.
	 */
	public final boolean gen2IdsSetCalibrationData(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size, int data, int typePeri, int typeCapa, int ad, int coarse, int expectedCapacitance, int errorCapacitance, int capacitance, int idead, int refreshRate, int wakeupTime, int temperatureTarget, int exponent, int euCapacitor, int type) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Set Calibration Data");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_CALIBRATION_DATA.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_CALIBRATION_DATA[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add raw parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 8);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ad1 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add coarse1 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(data, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ad2 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(typePeri, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add coarse2 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(typeCapa, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add gndSwitch parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(ad, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add selp12 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(coarse, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add adf parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(expectedCapacitance, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add df parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(errorCapacitance, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add swExtEn parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(capacitance, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add irlev parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(idead, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add selp22 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(refreshRate, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ringCal parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(wakeupTime, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add offInt parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(temperatureTarget, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add reftc parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(exponent, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add excRes parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(euCapacitor, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add type parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(type, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}

	/**
	 * Four 2-byte fields from byteCount, size, data and extremeUpper follow the common 26 bytes,
	 * 34 bytes in all.
	 */
	public final boolean gen2IdsSetLogLimit(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size, int data, int extremeUpper) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Set Log limit");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_LOG_LIMIT.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_LOG_LIMIT[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add extremeLower parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add lower parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add upper parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(data, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add extremeUpper parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(extremeUpper, 2);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}

	
	/**
	 * Six one-byte fields (byteCount, size, data, type, typeMemoire, battEnable) and a 2-byte
	 * logInterval follow the common 26 bytes, 34 bytes in all.
	 */
	public final boolean gen2IdsSetLogMode(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size, int data, int type, int typeMemoire, int battEnable, int logInterval) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Set Log Mode");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_LOG_MODE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_LOG_MODE[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add form parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add rule parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ext1Enable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(data, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ext2Enable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(type, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add tempEnable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(typeMemoire, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add battEnable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(battEnable, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add logInterval parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(logInterval, 2);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * A one-byte field from byteCount and a 4-byte field from size follow the common 26 bytes, 31
	 * bytes in all.
	 */
	public final boolean gen2IdsSetPassword(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Set Password");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_PASSWORD.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_PASSWORD[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add newPasswordLevel parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add newPassword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 4);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}

	/**
	 * Eleven fields follow the common 26 bytes, with widths 4, 1, 1, 1, 1 and then 4, 2, 2, 1, 1,
	 * 1 in argument order from byteCount to enableNegativ, 45 bytes in all.
	 */
	public final boolean gen2IdsSetShelfLife(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size, int data, int type, int subValue, int info, int availableMem, int accuracy, int samplingInterval, int sensorID, int enableNegativ) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Set Shelf Life");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_SHELF_LIFE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_SHELF_LIFE[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b0_raw parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b0_Tmax parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b0_Tmin parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(data, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b0_Tstd parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(type, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b0_Ea parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(subValue, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b1_raw parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(info, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b1_SLinit parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(availableMem, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b1_Tint parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accuracy, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b1_sensorID parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(samplingInterval, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b1_enableNegative parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(sensorID, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add b1_algorithmEnable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(enableNegativ, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}

	/**
	 * Eight fields follow the common 26 bytes, widths 2 and 2 and then six of 1, from byteCount to
	 * accuracy, 36 bytes in all.
	 */
	public final boolean gen2IdsSetSFEParameters(final int epcByteCount, int epc, int killPassword, int bank, int index, int byteCount, int size, int data, int type, int subValue, int info, int availableMem, int accuracy) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Set SFE Parameters");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_SFE_PARAMETERS.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_SFE_PARAMETERS[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add raw parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(byteCount, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add rang parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(size, 2);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add seti parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(data, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ext1 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(type, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add ext2 parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(subValue, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add autoRangEDisable parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(info, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add verifySeNsorID parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(availableMem, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add type parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(accuracy, 1);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * Only the common 26 bytes are sent under the start-log header, and checkFlagResult decides
	 * the result.
	 */
	public final boolean gen2IdsStartLog(final int epcByteCount, int epc, int killPassword, int bank, int index) throws EmbiDeviceException { 
		Log.v(TAG, "Gen2 Ids SL900A Start log");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_GEN2_IDS_SET_START_LOG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_GEN2_IDS_SET_START_LOG[index_buffer]);
		}
		
		Log.v(TAG, "Add epc size parameter");
		List<Byte> gen2_sensor = ElvavikTools.getBytesListFromParameter(epcByteCount, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add epc parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(epc, 16);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add access passsword parameter");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(killPassword, 4);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add level parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(bank, 1);
		buffer.addAll(gen2_sensor);
		
		Log.v(TAG, "Add passsword parameter.");
		gen2_sensor = ElvavikTools.getBytesListFromParameter(index, 4);
		buffer.addAll(gen2_sensor);
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	


	/**
	 * The header plus one byte from param, then the CRC. inventoryMode, setBluetoothMode,
	 * setSoundMode and setButtonMode build their frames the same way with their own headers.
	 */
	public final boolean slaveMode(final int param) throws EmbiDeviceException {
		Log.v(TAG, "Slave mode: 0x2D");
		Collection<Byte> buffer = new ArrayList<Byte>();
			
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_SLAVE_MODE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_SLAVE_MODE[index_buffer]);
		}
			
		Log.v(TAG, "Add mode.");
		List<Byte> mode = ElvavikTools.getBytesListFromParameter(param, 1);
		buffer.addAll(mode);
		
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * Same one-byte frame as slaveMode under the inventory-mode header. It only sets a mode and
	 * starts no reader thread.
	 */
	public final boolean inventoryMode(final int param) throws EmbiDeviceException {
		Log.v(TAG, "Inventory mode: 0x50");
		Collection<Byte> buffer = new ArrayList<Byte>();
			
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_INVENTORY_MODE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_INVENTORY_MODE[index_buffer]);
		}
			
		Log.v(TAG, "Add mode.");
		List<Byte> mode = ElvavikTools.getBytesListFromParameter(param, 1);
		buffer.addAll(mode);
		
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}

	/**
	 * Only a reply of exactly 8 bytes is decoded. Any other length returns 0, the same value a
	 * real zero reading gives.
	 */
	public final int getBatteryLevel() throws EmbiDeviceException {
		int resultat = 0;
		Log.v(TAG, "Get Battery level: 0x2C");
		write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_BATTERY_LEVEL_2C));

		byte[] fifo = read();
		if(fifo.length==8)
		{
			// Byte 5 is widened to int with sign extension, so a byte above 0x7F yields a negative
			// result; 0xC8 gives -56.
			resultat = fifo[5];
			Log.w(TAG, "Battery level=>" + resultat);
		}
		return resultat;
	}
	
	/**
	 * Sends the get-name header with a CRC and decodes the payload of the reply as UTF-8.
	 */
	public final String getBluetoothName() throws EmbiDeviceException { 
		byte[] send = ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_BLUETOOTH_NAME_2B);
		
		Log.w(TAG, "get Bluetooth Name 0x2B=>" + ElvavikTools.byteToHexString(send));
		
		write(send);
		
		String Bluetooth_name = "";
		// For a 12-byte reply the name is bytes 5 to 10, six bytes. A 6-byte reply gives an empty
		// name, and a shorter one makes copyOfRange throw IllegalArgumentException.
		byte[] responseRead = read();

		// Skip the 5-byte header and the trailing CRC byte
		final byte [] subResponseRead = Arrays.copyOfRange(responseRead, 5, (responseRead.length -1) );
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run; if it does, the name stays empty.
			Bluetooth_name = new String(subResponseRead, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "UnsupportedEncodingException for get Bluetooth Name 0x2B=>" + subResponseRead);
		}
		Log.w(TAG, "Read Bluetooth Name 0x2B" + Bluetooth_name +".");
		return Bluetooth_name;
	}
	
	/**
	 * A name that is null or longer than 20 chars adds nothing after the header. Only the header
	 * and its CRC are then sent, and the device's answer decides the result.
	 */
	public final boolean setBluetoothName(final char[] newbluetoothname) throws EmbiDeviceException{
		final Collection<Byte> buffer = new ArrayList<Byte>();
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_SET_BLUETOOTH_NAME_2A.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_SET_BLUETOOTH_NAME_2A[index_buffer]);
		}
		
		if ((newbluetoothname != null)&&(newbluetoothname.length<=20)){
			Log.v(TAG, "Add name");
			// The name's bytes are boxed by byteToByte, so Arrays.asList yields the List<Byte> the
			// buffer needs.
			final List<Byte> parameter = Arrays.asList(ElvavikTools.byteToByte(ElvavikTools.getByteTabFromCharTab(newbluetoothname)));		
			Log.v(TAG, "Add size values");
			// The 2-byte length field holds the number of bytes the conversion produced and is
			// placed before the name, so 6 bytes of name give a length of 6.
			List<Byte> size_values = Arrays.asList(ElvavikTools.byteToByte(ElvavikTools.intToByteArray(parameter.size(), 2)));
			buffer.addAll(size_values);
			buffer.addAll(parameter);
		}
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * getByteArray turns the tag string into bytes, which are appended to the header without a
	 * length field. A positive checkFlagResult starts a reader thread; a negative one is only
	 * logged.
	 */
	public final void startToSearchOneRFIDTag(String oneRFIDTag ) throws EmbiDeviceException {
		Log.v(TAG, "Start to search one RFID tag: 0x4C");
		Collection<Byte> buffer = new ArrayList<Byte>();
		byte[] byteRFIDTag = ElvavikTools.getByteArray(oneRFIDTag);
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_START_TO_SEARCH_ONE_RFID_TAG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_START_TO_SEARCH_ONE_RFID_TAG[index_buffer]);
		}
			
			for (int i=0; i<byteRFIDTag.length;i++) {
				buffer.add(byteRFIDTag[i]);
			}		

		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		if(ElvavikTools.checkFlagResult(read())){
			mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
			mConnectedThread.start();
		} else {
			Log.w(TAG, "ERROR : Elvavik response is bad  when did an Start a search tagFound4C command of several tags.");
		} 
	}
	
	/**
	 * Tag bytes and mask bytes are appended one after the other with no length field between them.
	 * Only a positive flag reply starts the reader thread.
	 */
	public final void startToSearchDataInsideRFIDtag(String rfidTag, String mask ) throws EmbiDeviceException {
		Log.v(TAG, "Start to search data inside RFID tag: 0x4D");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		final byte[] byteRFIDTag = ElvavikTools.getByteArray(rfidTag);
		final byte[] byteMask = ElvavikTools.getByteArray(mask);
			
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_START_TO_SEARCH_DATA_INSIDE_RFID_TAG.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_START_TO_SEARCH_DATA_INSIDE_RFID_TAG[index_buffer]);
		}

		Log.v(TAG, "Add tag.");
		for (int i=0; i<byteRFIDTag.length;i++) {
			buffer.add(byteRFIDTag[i]);
		}
		
		Log.v(TAG, "Add mask.");
		for (int i=0; i<byteMask.length;i++) {
			buffer.add(byteMask[i]);
		}		

		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		if(ElvavikTools.checkFlagResult(read())){
			mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
			mConnectedThread.start();
		} else {
			Log.w(TAG, "ERROR : Elvavik response is bad  when did an Start a search tagFound4D command of several tags.");
		} 
	}

	
	/**
	 * Uses the same header as startSearchRFID but appends each tag's bytes as they are, with no
	 * size field, tag count, 12-byte padding or 10-tag limit. The list is read and never changed.
	 */
	public final void startToSearchSeveralRFIDTags(List<byte[]> listRFIDtags ) throws EmbiDeviceException {
		Log.v(TAG, "Start to search Several RFID Tags: 0x4B");
		Collection<Byte> buffer = new ArrayList<Byte>();
		
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_START_SEVERAL_SEARCH.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_START_SEVERAL_SEARCH[index_buffer]);
		}

		Log.v(TAG, "Add tag.");
		for (int i=0; i<listRFIDtags.size();i++) {

			for (int j=0; j<listRFIDtags.get(i).length;j++) {
				buffer.add(listRFIDtags.get(i)[j]);
			}
		}
			

		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		if(ElvavikTools.checkFlagResult(read())){
			mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
			mConnectedThread.start();
		} else {
			Log.w(TAG, "ERROR : Elvavik response is bad  when did an Start a search tagFound4B command of several tags.");
		} 
	}
	
	/**
	 * Built like setBluetoothName: a null or over-20-char value sends the header alone; otherwise
	 * a 2-byte length and then the bytes follow.
	 */
	public final boolean setSerialNumber(final char[] newSerialNumber) throws EmbiDeviceException{
		final Collection<Byte> buffer = new ArrayList<Byte>();
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_SET_SERIAL_NUMBER.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_SET_SERIAL_NUMBER[index_buffer]);
		}
		
		if ((newSerialNumber != null)&&(newSerialNumber.length<=20)){
			Log.v(TAG, "Add Serial Number");
			final List<Byte> parameter = Arrays.asList(ElvavikTools.byteToByte(ElvavikTools.getByteTabFromCharTab(newSerialNumber)));		
			Log.v(TAG, "Add size values");
			List<Byte> size_values = Arrays.asList(ElvavikTools.byteToByte(ElvavikTools.intToByteArray(parameter.size(), 2)));
			buffer.addAll(size_values);
			buffer.addAll(parameter);
		}
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * Decoded like getBluetoothName, from byte 5 up to but not including the last byte, read as
	 * UTF-8; a 6-byte reply yields an empty string.
	 */
	public final String getSerialNumber() throws EmbiDeviceException { 
		byte[] send = ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_SERIAL_NUMBER);
		
		Log.w(TAG, "get serial number 0x3B=>" + ElvavikTools.byteToHexString(send));
		
		write(send);
		
		String serialNumber = "";
		byte[] responseRead = read();

		// Skip the 5-byte header and the trailing CRC byte
		final byte [] subResponseRead = Arrays.copyOfRange(responseRead, 5, (responseRead.length -1) );
		try {
			serialNumber = new String(subResponseRead, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "UnsupportedEncodingException for get Bluetooth Name 0x3B=>" + subResponseRead);
		}
		Log.w(TAG, "Read serial number 0x3B" + serialNumber +".");
		return serialNumber;
	}

	/**
	 * Same guards as startInventory (state 3 and no running reader), but the start frame gets a
	 * CRC and byte 1 of the reply must be 106 for the reader to start. stopBarcode ends it.
	 */
	public final void startBarcode() throws EmbiDeviceException {

		Log.v(TAG, "Start Barcode (Embiconnect): 0x6A");
		if (mState == 3){
			if ((mConnectedThread == null)||(!mConnectedThread.isHasToRun()))
			{
				write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_START_BARCODE));
				
				byte[] rtt_read = read();
				if ((rtt_read == null)||(rtt_read.length <= 2)||(rtt_read[1] != 106)) {
					Log.w(TAG, "ERROR : Embiconnect startBarcode response is bad.");
				}
				else
				{ 
					mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
					mConnectedThread.start();
				}
		
			}
		}
	}
	
	/**
	 * Like startBarcode with its own header; byte 1 of the reply must be 107.
	 */
	public final void startSeveralBarcode() throws EmbiDeviceException{
		
		Log.v(TAG, "Start several Barcode (Embiconnect): 0x6B");
		if (mState == 3){
			if ((mConnectedThread == null)||(!mConnectedThread.isHasToRun()))
			{
				write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_START_SERVERAL_BARCODE));
				
				byte[] rtt_read = read();
				if ((rtt_read == null)||(rtt_read.length <= 2)||(rtt_read[1] != 107)) {
					Log.w(TAG, "ERROR : Embiconnect startSeveralBarcode response is bad.");
				}
				else
				{ 
					mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
					mConnectedThread.start();
				}
		
			}
		}	
	}
		
	/**
	 * Same sequence as stopReader (send, wait for the reader to stop, drain leftover input), but
	 * the stop frame here gets a CRC.
	 */
	public final void stopBarcode() throws EmbiDeviceException {
		
			Log.v(TAG, "Stop Barcode (Embiconnect): 0x6B");
			if (mConnectedThread != null && (mConnectedThread.isHasToRun()))
			{
					write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_BARCODE_STOP));
					waitReader();
					try{
						mmSocket.getOutputStream().flush();
						while(mmSocket.getInputStream().available() >0){
							mmSocket.getInputStream().read();
						}
					} catch (Exception e) {
						Log.e(TAG, "Error", e);
					}
			}
		
	}
	
	/**
	 * One-byte mode frame built like slaveMode; getBluetoothMode reads the value back.
	 */
	public final boolean setBluetoothMode(final int param) throws EmbiDeviceException {
		Log.v(TAG, "set Bluetooth mode: 0x6E");
		Collection<Byte> buffer = new ArrayList<Byte>();
			
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_SET_BLUETOOTH_MODE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_SET_BLUETOOTH_MODE[index_buffer]);
		}
			
		Log.v(TAG, "Add mode.");
		List<Byte> mode = ElvavikTools.getBytesListFromParameter(param, 1);
		buffer.addAll(mode);
		
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	/**
	 * Returns 1 only when the first payload byte (reply byte 5) is 1; 0 and every other value give
	 * 0.
	 */
	public final int getBluetoothMode() throws EmbiDeviceException { 
		int resultat = 0;
		Log.v(TAG, "get Bluetooth mode: 0x64");

		write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_BLUETOOTH_MODE));
		
		
		byte[] responseRead = read();
		// The payload runs from byte 5 up to the last byte, so the reply needs at least 7 bytes
		// for element 0 to exist. A 6-byte reply gives an empty array, and indexing it throws
		// ArrayIndexOutOfBoundsException.
		final byte [] subResponseRead = Arrays.copyOfRange(responseRead, 5, (responseRead.length -1) );
				
		if(subResponseRead[0] == 0)
		{
			resultat = 0;
		}
		else if(subResponseRead[0] == 1)
		{
			resultat = 1;
		} 
		else
		{
			resultat = 0;
		}
		
		
		Log.w(TAG, "Read Bluetooth mode: 0x64: " + resultat +".");
		
		return resultat;
	}
	
	/**
	 * One-byte mode frame; getSoundMode reads the value back.
	 */
	public final boolean setSoundMode(final int param) throws EmbiDeviceException {
		Log.v(TAG, "set Sound mode: 0x63");
		Collection<Byte> buffer = new ArrayList<Byte>();
			
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_SET_SOUND_MODE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_SET_SOUND_MODE[index_buffer]);
		}
			
		Log.v(TAG, "Add mode.");
		List<Byte> mode = ElvavikTools.getBytesListFromParameter(param, 1);
		buffer.addAll(mode);
		
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	public final int getSoundMode() throws EmbiDeviceException { 
		int resultat = 0;
		Log.v(TAG, "get Sound mode: 0x66");

		write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_SOUND_MODE));
		
		byte[] responseRead = read();
		// Payload byte 0 (reply byte 5) is returned unchanged when it is 0 to 3; any other value,
		// including a negative byte, gives 0.
		final byte [] subResponseRead = Arrays.copyOfRange(responseRead, 5, (responseRead.length -1) );
		
		if(subResponseRead[0] == 0)
		{
			resultat = 0;
		}
		else if(subResponseRead[0] == 1)
		{
			resultat = 1;
		} 
		else if(subResponseRead[0] == 2)
		{
			resultat = 2;
		}
		else if(subResponseRead[0] == 3)
		{
			resultat = 3;
		}
		else
		{
			resultat = 0;
		}
		
		
		Log.w(TAG, "Read Sound mode: 0x66" + resultat +".");
		
		return resultat;
	}
	
	/**
	 * One-byte mode frame; getButtonMode reads the value back.
	 */
	public final boolean setButtonMode(final int param) throws EmbiDeviceException {
		Log.v(TAG, "set Button mode (Embiconnect): 0x6F");
		Collection<Byte> buffer = new ArrayList<Byte>();
			
		int index_buffer = 0;
		for (index_buffer = 0;index_buffer < ElvavikConstants.RKT_MSG_SET_BUTTON_MODE.length;index_buffer++) {
			buffer.add(ElvavikConstants.RKT_MSG_SET_BUTTON_MODE[index_buffer]);
		}
			
		Log.v(TAG, "Add mode.");
		List<Byte> mode = ElvavikTools.getBytesListFromParameter(param, 1);
		buffer.addAll(mode);
		
		
		final byte[] rkt_message = ElvavikTools.convertBytesListToBytes(buffer);
		Log.v(TAG, "Write message.");
		write(ElvavikTools.buildCRC(rkt_message));

		Log.v(TAG, "Read answer.");
		return ElvavikTools.checkFlagResult(read());
	}
	
	public final int getButtonMode() throws EmbiDeviceException { 
		int resultat = 0;
		Log.v(TAG, "get Button mode: 0x65");

		write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_GET_BUTTON_MODE));
		
		byte[] responseRead = read();
		// This copy stops two bytes before the end instead of one, so the reply needs at least 8
		// bytes for element 0 to exist. Only that element is read, so the end of the range matters
		// only for this minimum.
		final byte [] subResponseRead = Arrays.copyOfRange(responseRead, 5, (responseRead.length -2) );
		
		// Values 0 to 3 are returned as read and any other gives 0, as in getSoundMode.
		if(subResponseRead[0] == 0)
		{
			resultat = 0;
		}
		else if(subResponseRead[0] == 1)
		{
			resultat = 1;
		} 
		else if(subResponseRead[0] == 2)
		{
			resultat = 2;
		}
		else if(subResponseRead[0] == 3)
		{
			resultat = 3;
		}
		else
		{
			resultat = 0;
		}
		
		
		Log.w(TAG, "Read Sound mode: 0x66" + resultat +".");
		
		return resultat;
	}
	
	/**
	 * Same guards and flow as startBarcode, except that byte 1 of the reply must equal (byte)
	 * 0xA1.
	 */
	public final void startInventoryGen2IDS() throws EmbiDeviceException{

		Log.v(TAG, "Start Inventory Gen2 IDS SL900A Start inventory: 0xA1");
		if (mState == 3){
			if ((mConnectedThread == null)||(!mConnectedThread.isHasToRun()))
			{
				write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_START_GEN2_IDS));
				
				byte[] rtt_read = read();
				// The cast is needed because bytes are signed: 0xA1 as an int is 161 and never
				// equals a byte, while (byte) 0xA1 is -95, the value the byte holds.
				if ((rtt_read == null)||(rtt_read.length <= 2)||(rtt_read[1] != (byte) 0xA1)) {
					Log.w(TAG, "ERROR : Start Inventory Gen2 IDS SL900A Start inventory: 0xA1 response is bad.");
				}
				else
				{ 
					mConnectedThread = new ConnectedThread(mmSocket,mHandler,mState);
					mConnectedThread.start();
				}
		
			}
		}	
	}

	/**
	 * Stop counterpart of startInventoryGen2IDS. It uses the same send, wait and drain steps as
	 * stopReader, with a CRC on the stop frame.
	 */
	public final void stopInventoryGen2IDS() throws EmbiDeviceException{
		
		Log.v(TAG, "Stop Inventory Gen2 IDS SL900A Stop inventory: 0xA2");
			if (mConnectedThread != null && (mConnectedThread.isHasToRun()))
			{
					write(ElvavikTools.buildCRC(ElvavikConstants.RKT_MSG_STOP_GEN2_IDS));
			
					waitReader();
					try{
						mmSocket.getOutputStream().flush();
						while(mmSocket.getInputStream().available() >0){
							mmSocket.getInputStream().read();
						}
					} catch (Exception e) {
						Log.e(TAG, "Error", e);
					}
			}
		
	}
}
