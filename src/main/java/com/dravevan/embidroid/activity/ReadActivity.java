package com.dravevan.embidroid.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.ArrayAdapterRead;
import com.dravevan.embidroid.dto.TagRead;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This {@link Activity} is called when the user clicks on the reader button on the main screen
 * the user can see the number of tags and launch or stop the RFID reader and if the user 
 * pressed on the menu button he have some options.
 * 
 */
public class ReadActivity extends ReaderActivity 
{
	
	/** Private variables */
	private Switch btnReadRfid;
	private Switch btnReadBarCode;
	ImageButton imageButton;
	MenuItem removeMenu; 
	private TextView totalOfTag;
	private ListView listViewReader;
	private Map<String, TagRead> readTags;
	private ArrayAdapterRead dataReadAdapter;
	/**
	 * Holds the activity itself so the dialog listeners in clear() can reach it, because inside
	 * them "this" is the listener.
	 */
	final Context context = this;
	/**
	 * These mirror the RFID and bar code switches; initActivity starts with RFID selected and bar
	 * code not selected.
	 */
	boolean rfidSwitcher;
	boolean barCodeSwitcher;
	private boolean readerBarCodeIsStarted;
	private boolean readerIsStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Set the activity_read.xml layout
		setContentView(R.layout.activity_read);
		// Assigns the switch, button and list fields, so it must run before the listeners below
		// are attached.
		initActivity();
		// On devices whose name contains "EMRK", a tablet hides the whole global layout and a
		// phone hides only the RFID and bar code rows.
		if(ConfigurationManager.getDevice().getName().contains("EMRK"))
		{
			if(isTablet(this))
			{
				LinearLayout globalLayout = (LinearLayout)findViewById(R.id.global_linear);
				globalLayout.setVisibility(View.GONE);
			}
			else
			{
				LinearLayout layoutRfid = (LinearLayout) findViewById(R.id.linear_rfid);
				layoutRfid.setVisibility(View.GONE);
				LinearLayout layoutBarCode = (LinearLayout) findViewById(R.id.linear_code_bar);
				layoutBarCode.setVisibility(View.GONE);
			}
		}

		btnReadRfid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				    rfidSwitcher = isChecked;
				    verififyCheckedState();   
			}
		});
		
		btnReadBarCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				    barCodeSwitcher = isChecked;
				    verififyCheckedState();

			}
		});
		
		imageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Exactly one source must be selected; both or neither shows the same toast and
				// leaves the readers untouched.
				if(rfidSwitcher && barCodeSwitcher)
				{
					Toast.makeText(getApplicationContext(), R.string.text_read_rfid_barcode, Toast.LENGTH_LONG).show();
				}
				else if(!rfidSwitcher && !barCodeSwitcher)
				{
					Toast.makeText(getApplicationContext(), R.string.text_read_rfid_barcode, Toast.LENGTH_LONG).show();
				}
				else if (!readerIsStarted && !readerBarCodeIsStarted)
				{
					 startReader();
				}
				else if	(readerIsStarted || readerBarCodeIsStarted)
				{
					stopReader();
				}

			}
		});


	}
	
	/**
	 * Initialization the menu of the activity
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.read_menu, menu);
		// Kept so startReader and stopReader can disable and re-enable the clear item while
		// reading.
		removeMenu = menu.findItem(R.id.menu_clear);
		return true;
	}
	
	/**
	 * This function is used to send a list of SGTIN by e-mail
	 * * @return Intent
	 */
	private Intent sendMailIntentMethod()
	{
		final List<Intent> emailIntents = new ArrayList<Intent>();
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);

		@SuppressWarnings("unused")
		String dateOfSending = getCurrentDateForSubjectMail();
		
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, ConfigurationManager.getDevice().getName() + " - " + getCurrentDateForSubjectMail());
		emailIntent.putExtra(Intent.EXTRA_TEXT, getSgtinForShare());
		emailIntent.setType("text/plain");

		List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(
				emailIntent, 0);
		// The loop stops at the first match, so emailIntents holds at most one intent.
		for (ResolveInfo info : resolveInfos) {
			String packageName = info.activityInfo.packageName;
			if (packageName.contains("gm")) {
				emailIntent.setPackage(packageName);
				emailIntents.add(emailIntent);
				break;
			}
		}
		// Without a matching mail client, let the user pick any app able to send the text
		Intent openInChooser = Intent.createChooser(emailIntents.isEmpty() ? emailIntent : emailIntents.remove(0),
				"Choose an Email client :");
		Parcelable[] extraIntents = emailIntents.toArray(new Parcelable[0]);
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);
		// This is the same intent already given to the chooser.
		return emailIntent;
	}
	
	
	/**
	 * This function is used to get date for subject mail
	 * 
	 * @return String
	 */
	public String getCurrentDateForSubjectMail() 
	{
	    Date date = new Date();
	    // The fixed French locale and pattern give a day-first date with a 24-hour time, whatever
	    // the device locale.
	    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
	    return formatter.format(date);
	}
	
	
	/**
	 * This function is used to build the list of SGTIN to share
	 * * @return String
	 */
	public String getSgtinForShare()
	{
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(getString(R.string.text_sgtin_for_share));
		// The map keys are the codes, one per line after the header text; HashMap order, so the
		// lines come in no fixed order.
		Iterator<?> iter = readTags.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, TagRead> entry = (Map.Entry<String, TagRead>) iter.next();
			strBuilder.append(entry.getKey() + "\n");
		}
		return strBuilder.toString();
	}
	
	/**
	 * Handles actions when menu item is selected
	 * @param # MenuItem
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		    case R.id.menu_share:
		    	// This method is called when we click on the "EMAIL" button in the menu!
		    	sendMailIntentMethod();
		    	return true;
		    	
		    case R.id.menu_display:
		    	item.setEnabled(true);
		        return true;
		        
		    case R.id.menu_filter:
		        return true;

		    case R.id.menu_clear:
		    	clear();
		        return true;
		        
		    default:
		        return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Initialization of the platform
	 */
	private void initActivity()
	{
		rfidSwitcher = true;
		barCodeSwitcher = false;
		
		readTags = new HashMap<String, TagRead>();
		// readTags must exist before this fills it.
		getTagsRead();
		
		ConfigurationManager.setCurrentActivity(this);
		btnReadRfid = (Switch)findViewById(R.id.switch_rfid);
		btnReadBarCode = (Switch)findViewById(R.id.switch_barcode);
		imageButton = (ImageButton) findViewById(R.id.startStopButtonRfid);
		totalOfTag = (TextView)findViewById(R.id.totalOfTag);
		// The counter starts at 0, and displayTags only overwrites it when at least one tag is
		// present.
		totalOfTag.setText(Integer.toString(0));
		listViewReader = (ListView)findViewById(R.id.listViewReader);
		displayTags();
	}
	
	/**
	 * This function is used to get the list of the tags provided by the configuration manager
	 */
	public void getTagsRead() 
	{
		
		// These are the tags saved by reset(). A null or empty list leaves the map empty, and a
		// repeated EPC keeps the last entry.
		List<TagRead> tagRead = ConfigurationManager.getTags();
		if (tagRead != null && !tagRead.isEmpty()) 
		{
			for (TagRead tagsRead : tagRead) 
			{
				readTags.put(tagsRead.getEpcTag(), tagsRead);
			}
		}
		
	}
	
	@Override
	public void onMessageSgtinReceived(String[] data)
	{
		fillTagsMap(data);		
		displayTags();
	}

	/**
	 * This function is used to display tags
	 */
	public void displayTags() 
	{
		List<TagRead> tagReadList = new ArrayList<TagRead>(readTags.values());
		// With no tags the adapter and counter stay as they are; clear() sets its own empty
		// adapter.
		if(!tagReadList.isEmpty())
		{
			ArrayAdapterRead adapter = new ArrayAdapterRead(this, tagReadList);
			dataReadAdapter = adapter;
			listViewReader.setAdapter(dataReadAdapter);
			totalOfTag.setText(Integer.toString(readTags.size()));
		}
	}
	
	/**
	 * This function is used to fill tags map
	 * @param data 
	 */
	public void fillTagsMap(String[] data )
	{
		// Null entries are skipped. RFID mode keeps the first 24 characters and bar code mode the
		// first 30. A shorter code is kept whole.
		for (String codeSgtin : data)
		{
			if (codeSgtin != null) 
			{
				if (rfidSwitcher)
				{
					codeSgtin = codeSgtin.substring(0, Math.min(codeSgtin.length(), 24));
				} 
				else if (barCodeSwitcher) 
				{
					codeSgtin = codeSgtin.substring(0, Math.min(codeSgtin.length(), 30));
				}
				// A repeated code raises its count instead of adding a row; three reads of one
				// code give a count of 3.
				if (readTags.containsKey(codeSgtin)) {
					TagRead tagRead = readTags.get(codeSgtin);
					tagRead.setCountTag(tagRead.getCountTag() + 1);
				} 
				else 
				{
					TagRead tagRead = new TagRead();
					if (rfidSwitcher) {
						tagRead.setTypeTag("SGTIN");
					} else if (barCodeSwitcher) {
						tagRead.setTypeTag("BARCODE");
					}
					tagRead.setEpcTag(codeSgtin);
					tagRead.setCountTag(1);
					readTags.put(codeSgtin, tagRead);
				}
			}
		}
	}
	
	/**
	 * Start reader for inventory
	 */
	public void startReader()
	{

		// The start button only gets here when exactly one source is selected, so only one reader
		// is started.
		if(rfidSwitcher)
		{
			ConfigurationManager.startReaderForInventory();
			readerIsStarted = true;
		}
		if(barCodeSwitcher)
		{
			ConfigurationManager.startBarCodeReader();
			readerBarCodeIsStarted = true;
		}
		// While reading, clear is disabled and the switches stop responding, so the source cannot
		// change mid-read.
		imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stop));
		imageButton.setBackgroundColor(Color.parseColor("#CC0000"));
		removeMenu.setEnabled(false);
		btnReadRfid.setClickable(false);
		btnReadBarCode.setClickable(false);


	}
	
	/**
	 * Stop reader for inventory
	 */
	public void stopReader()
	{

		// When neither source is selected, as from verififyCheckedState, no reader is stopped and
		// only the controls are reset.
		if(rfidSwitcher)
		{
			ConfigurationManager.stopReader();
			readerIsStarted = false;
		}

		else if(barCodeSwitcher)
		{
			ConfigurationManager.stopBarCodeReader();
			readerBarCodeIsStarted = false;
		}

		imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_play));
		imageButton.setBackgroundColor(Color.parseColor("#99CC00"));
		removeMenu.setEnabled(true);
		btnReadRfid.setClickable(true);
		btnReadBarCode.setClickable(true);

	}
	/**
	 * Override onBackPressed() to avoid wrong read activity display
	 */
	 @Override
	 public void onBackPressed()
	 {
		 // Back goes through getBack so the tags are saved before the activity finishes.
		 getBack();
	 }
	
	/**
	 * Save the read tags and close the activity
	 */
	 public void getBack()
	 {
		 // Storing the tags before finishing lets getTagsRead restore them the next time the
		 // activity opens.
		 reset();
		 finish();
	 }
	
	/**
	 * Reset activity
	 */
	public void reset()
	{
		ArrayList<TagRead> list = new ArrayList<TagRead>(readTags.values());
		// Any running reader, RFID or bar code, is stopped here.
		if(readerIsStarted)
		{
			ConfigurationManager.stopReader();
		}
		if(readerBarCodeIsStarted)
		{
			ConfigurationManager.stopBarCodeReader();
		}
		
		ConfigurationManager.setTags(list);
	}
	
	/**
	 * Clear all tags read 
	 */
	public void clear()
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		 builder.setTitle(R.string.text_title_delete_sgtin);
		 builder.setMessage(R.string.text_confirm_delete_sgtin).setCancelable(false).setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() 
		 {
			    @Override
			    public void onClick(DialogInterface dialog, int id) 
			    {
			   	 if(readerIsStarted)
			   	{
			   		stopReader();
			   	}
			   	readTags.clear();
			   	List<TagRead> tagReadList = new ArrayList<TagRead>(readTags.values());
				dataReadAdapter = new ArrayAdapterRead(context, tagReadList);
				listViewReader.setAdapter(dataReadAdapter);
				totalOfTag.setText(Integer.toString(readTags.size()));
				// The copy held by ConfigurationManager is cleared too, so the tags are not
				// restored on the next opening.
				ConfigurationManager.clearTags();
			    }
		 }).setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener()
		 {
			    @Override
			    public void onClick(DialogInterface dialog, int id) 
			    {
			   	 dialog.cancel();
			    }
		 });

		 AlertDialog alert = builder.create();
		 alert.show();
			 
	 }
	
	/**
	 * Stop the reader when neither RFID nor bar code reading is selected.
	 */
	private void verififyCheckedState()
	{
		 if(!rfidSwitcher && !barCodeSwitcher)
		 {
			stopReader();
		 }
			
	}
	
	@Override
	public void startMainActivity()
	{
		// Routed through getBack so the tags are saved before leaving.
		getBack();
	}
	
	
	    /** Method that return true if the screen size is large or bigger **/
	   public static boolean isTablet(Context context) 
	   {
		 // True for the large and xlarge screen sizes.
		 return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	   }
	    

	
}
