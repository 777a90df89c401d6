/*
 * Writes timestamped lines to one log file in external storage through a single shared instance.
 * The first getLogger call builds the instance, whose constructor deletes any old Log.txt, opens a
 * fresh one for appending and writes a start line. appendLog then adds one flushed line per call,
 * and finalized closes the writer. Because the writer is a static field, clearLog swaps in a new
 * writer while the instance stays the same.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class Logger {
    private static Logger	instance			 = null;

	/**
	 * Stays null when the storage root isn't writable or opening fails; appendLog and finalized
	 * then do nothing.
	 */
	public static BufferedWriter out;
	/**
	 * Builds the instance on the first call; later calls return it without reopening the file.
	 */
	public static Logger getLogger() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}
	
	private Logger(){
		createFileOnDevice();
	}
	
	// Recreates the log file in external storage and writes the start time
	private void createFileOnDevice() 
	{
		try {
			File root = Environment.getExternalStorageDirectory();
			
			
			// If the root can't be written, nothing is created and out keeps whatever value it
			// had.
			if (root.canWrite()){
				File dirFile = new File(root, "DolphinATSLive");
				if(!dirFile.exists())
				{
					dirFile.mkdirs();
				}
				File logFile = new File(dirFile, "Log.txt");

				if(logFile.exists())
				{
					logFile.delete();
				}
				if (!logFile.exists())
				{
					try
					{
						logFile.createNewFile();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				FileWriter filewriter = new FileWriter(logFile, true);
				out = new BufferedWriter(filewriter);
				Calendar c = Calendar.getInstance();
				// Hour, minute and second are not zero-padded, so 9:05:03 is written as Logged
				// at9:5:3.
				String stime="Logged at"+String.valueOf((c.get(Calendar.HOUR_OF_DAY))+":"+(c.get(Calendar.MINUTE))+":"+(c.get(Calendar.SECOND))+"\n");
				out.write(stime);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void clearLog()
	{
		createFileOnDevice();
	}
	public void appendLog(Class classObj,String clientId) {

		try {
			if (out != null) {
				out.newLine();
				Calendar c = Calendar.getInstance();
				// Each entry sits on its own line as hour:minute:second:class name:- text, e.g.
				// 14:7:30:com.x.Foo:- abc.
				String stime = String.valueOf((c.get(Calendar.HOUR_OF_DAY)) + ":"
						+ (c.get(Calendar.MINUTE)) + ":" + (c.get(Calendar.SECOND))
						+ ":" +  classObj.getName() + ":- " + clientId);
				
				out.write(stime);
				// Flushing after every entry puts it on disk without closing the writer.
				out.flush();
			}
		}

		catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void finalized()
	{
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
