package ats.in.dolphinrfidhierarchy.andy.util;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

/**
 * The Class LabelProperties.
 * This class get properties of controls name or fields 
 * from label properties files 
 * according to the selected language.
 */
public class LabelProperties
{
	/**
	 * Holds the context from the most recent constructor call. Static calls made before any
	 * construction have no context.
	 */
	static Context context;
	/** The Constant labelsProperties. */
	private static Properties labelsProperties;
	static
	{
		labelsProperties= new Properties();
	}
	
	/** The is initialize. */
	public static boolean isInitialize =false;
	
	
	/**
	 * Instantiates a new label properties.
	 *
	 * @param context the context
	 */
	public LabelProperties (Context context)
	{
		LabelProperties.context=context;
		// Labels load once per process. isInitialize is set only after a successful load, so a
		// failed load is retried on the next call.
		if(!isInitialize)
		{
			
			int language=PreferenceConnector.readInteger(context, "LANGUAGE", 0);
			// LANGUAGE 0 selects Label.Properties and 1 selects Label_AB.Properties. Any other
			// value loads nothing.
			if(language==0)
			{
				loadProperties("Label.Properties");
			}
			else if(language==1)
			{
				loadProperties("Label_AB.Properties");
			}
		}
	}
	
	/**
	 * Load properties.
	 *
	 * @param fileName the properties file name
	 */
	private static void loadProperties(String fileName)
	{
		File f=null;
		
			try
			{
				
				f=new File(fileName);
				
				labelsProperties= new MyProperties().loadProperties(fileName);
				System.out.println();
				
				Set<Entry<String, String>> entrySet;
				Entry<String, String> entry;
				Iterator<Entry<String, String>> entryItirator;
				Map<String ,String> propertiesMap=new HashMap<String ,String>();
				// Entries from the database replace file entries that have the same key.
				propertiesMap=new DBHelper(context).getLablePropertiesFromDB(); 
				entrySet=propertiesMap.entrySet();
				entryItirator=entrySet.iterator();
				
				while(entryItirator.hasNext())
				{
					entry=entryItirator.next();
					System.out.println(entry.getKey()+" = "+entry.getValue());
					String key=entry.getKey();
					String value=entry.getValue();
					labelsProperties.put(key, value);
				}
				
				isInitialize =true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	/**
	 * Gets the name.
	 *
	 * @param label the label
	 * @return the name
	 */
	public static String getName(String label)
	{
		if(!isInitialize)
		{
			int language=PreferenceConnector.readInteger(context, "LANGUAGE", 0);
			if(language==0)
			{
				loadProperties("Label.Properties");
				
			}
			else if(language==1)
			{
				loadProperties("Label_AB.Properties");
				
			}
			
		}
		int i = -1;
		int j = -1;
		// The label must exist, because a missing key returns null here.
		String std = labelsProperties.getProperty(label).toString();
		i = std.indexOf('<');
		j = std.indexOf('>');
		// replace <key> references with the value of the referenced label
		while (i > -1 && j > -1 && j - i > 1)
		{
			String pre = std.substring(0, i);
			String post = std.substring(j+1);
			String key = std.substring(i+1, j);
			if (key == null || key.indexOf(' ') >= 0 || !labelsProperties.containsKey(key))
			{
			i = std.indexOf('<', j+1);
			j = std.indexOf('>', j+1);
			}
			else 
			{
				std = pre + labelsProperties.getProperty(key).toString() + post;
				i = std.indexOf('<');
				j = std.indexOf('>');
			}

		}
		return std;
	}
	
	/**
	 * Sets the name.
	 *
	 * @param name the name
	 * @param label the label
	 * @return the object
	 */
	public static Object setName1(String name,String label)
	{
		if(!isInitialize)
		{
			int language=PreferenceConnector.readInteger(context, "LANGUAGE", 0);
			if(language==0)
			{
				loadProperties("Label.Properties");
				
			}
			else if(language==1)
			{
				loadProperties("Label_AB.Properties");
				
			}
			
		}
		
		
		// Changes the label only in memory. Returns the previous value, or null if there was none.
		return labelsProperties.setProperty(name, label);
	}
	
}
