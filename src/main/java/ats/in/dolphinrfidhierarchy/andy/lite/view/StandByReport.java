/*
 * Appends to report.txt in external storage one line for each period between mode switches. Each
 * line holds the period's start and end time, the battery level at its start, whether tag reading
 * was on, and a tag count that callers set through setCount. A battery broadcast receiver keeps
 * the static level current. generateReport closes the running period by writing it, then opens a
 * new one with the current time and level. getInstance shares a single object, created on its
 * first call.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class StandByReport {
	
	/**
	 * Static, so it is shared by all instances and updated by whichever receiver last got a
	 * battery broadcast; 0 when the extra is absent.
	 */
	static int level;
	String from ;
	String to;
	int batteryLevel;
	boolean isON ;
	int count;
	private static StandByReport instance;
	Context context;
	private  BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() 
	{

        @Override
        public void onReceive(Context arg0, Intent intent) {
            level = intent.getIntExtra("level", 0);
        }
    };
    
    public StandByReport(Context context)
    {
    	context.registerReceiver(mBatInfoReceiver,  
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    	// The first report written after construction therefore has an empty FROM, and its battery
    	// level is 0.
    	from = "";
    	to ="";
    	batteryLevel=0;
    	isON=false;
    	count =0;
    }
     
    /**
     * Both branches end the current period the same way and differ only in the isON value stored
     * for the next one. For example, switching on at 10:00 and off at 10:05 writes FROM 10:00 TO
     * 10:05 IS READ_TAGS ON : true.
     */
    public void generateReport(boolean status){
    	
    	if(status){
    		
    		to  = DateFormat.getDateTimeInstance().format(new Date());
    		
    		// Written before from, batteryLevel and isON are replaced, so the line describes the
    		// period that is ending.
    		writeToFile(toString());
    		
    		from = DateFormat.getDateTimeInstance().format(new Date());
    		
    		batteryLevel = level;//battery level at the time of ON
    		
    		isON =true;
    		count =0;
    		
    	}else{
    		
    		to = DateFormat.getDateTimeInstance().format(new Date());
    		
    		//generate report like content between start and stop Mode
    		
    		writeToFile(toString());
    		
    		from = DateFormat.getDateTimeInstance().format(new Date());
    		
    		batteryLevel = level;
    		
    		isON =false;
    		
    		count =0;
    		
    		
    	}
    	
    }
    
    private void writeToFile(String data) {
		
		try {
			
			File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			byte[] writeBytes = data.getBytes();
			// Opened in append mode, so earlier reports are kept. I/O failures are only printed
			// and lose that line.
			FileOutputStream outputStream = new FileOutputStream(file,true);
			try {
				outputStream.write(writeBytes);
				outputStream.flush();
			
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
   
    
    
    /** Returns the instance of this class, creates one if it doesn't exist */
    public static StandByReport getInstance(Context context) 
    {
    	// Only the first caller's context is used to register the receiver; contexts passed later
    	// are ignored.
    	if(instance == null) {
    		instance = new StandByReport(context);
    	}
        return instance;
    }

	public static StandByReport getReport() {
		return instance;
	}

	/**
	 * Replaces the shared object; passing null makes the next getInstance build and register a new
	 * one.
	 */
	public static void setReport(StandByReport report) {
		StandByReport.instance = report;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	

	public boolean isON() {
		return isON;
	}

	public void setON(boolean isON) {
		this.isON = isON;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		// The leading newline puts each appended report on its own line in report.txt.
		return "\n FROM : "+from+" TO : "+to+" BATTERY LEVEL : "+batteryLevel+" IS READ_TAGS ON : "+isON+" NO OF TAGS READ : "+count;
	}
	
    
}
