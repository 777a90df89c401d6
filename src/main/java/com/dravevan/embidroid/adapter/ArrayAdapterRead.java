/*
 * Turns a list of TagRead objects into list rows, each showing the tag's EPC text and a type icon.
 * The list given to the constructor is handed to ArrayAdapter and also kept in data, so getView,
 * getData and getTagAtPo all index the same rows by position. Each row gets its own long-click
 * listener, which copies the EPC to the clipboard, and a touch listener, which tints the row while
 * it is pressed.
 */
package com.dravevan.embidroid.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.R;
import com.dravevan.embidroid.dto.TagRead;

import java.io.Serializable;
import java.util.List;

/**
 * Custom adapter to display a list of tags nicely for the ReaderActivity
 */
public class ArrayAdapterRead extends ArrayAdapter<TagRead> implements Serializable
{
	private static final long serialVersionUID = -9138208845875464844L;
	private final Context context;
	/**
	 * The same list object is handed to the superclass, so a position from getView or getTagAtPo
	 * indexes straight into it.
	 */
	private final List<TagRead> data;

	/**
	 * Default constructor
	 */
	public ArrayAdapterRead(final Context context, final List<TagRead> data)
	{
		// The resource id passed here is not used to build rows, because getView below inflates
		// read_listview_item itself.
		super(context, R.layout.activity_read, data);
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Returns list of data (Tags to be displayed in this case)
	 * @return the data
	 */
	public List<TagRead> getData()
	{
		return data;
	}
	
	/**
	 * Allows fast access to a particular tag in the List directly
	 * @param idx the tag's index in the list
	 * @return the tag
	 */
	public TagRead getTagAtPo(int idx)
	{
		return getData().get(idx);
	}

	/**
	 * Populates the list
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is ignored, so the listeners below
		// are always attached to a fresh view.
		final View rowView = inflater.inflate(R.layout.read_listview_item, parent, false);
		View.OnLongClickListener   listener = new View.OnLongClickListener()
		{
		    @Override
		    public boolean onLongClick(View v)
		    {
		    	ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		        // Copies the EPC string of this position only; the toast then shows that EPC
		        // followed by the text_sgtin_clipboard string.
		        clipboard.setText(data.get(position).getEpcTag());
		        String sgtinCopy = data.get(position).getEpcTag() + context.getString(R.string.text_sgtin_clipboard);
		        Toast.makeText(context, sgtinCopy, Toast.LENGTH_SHORT).show();
		        return true;
		    }
		};
		rowView.setOnLongClickListener(listener);
		
		rowView.setOnTouchListener(new View.OnTouchListener()
		{
	        // Resolved once, when the listener is created, and reused on release and cancel to
	        // restore the row's background.
	        int lightColor = context.getResources().getColor(android.R.color.background_light);

	        @Override
	        public boolean onTouch(View v, MotionEvent action)
	        {

	            switch (action.getAction())
	            {
	                case MotionEvent.ACTION_DOWN:
	                    v.setBackgroundColor(context.getResources().getColor(R.color.dravevan));

	                    break;

	                case MotionEvent.ACTION_UP:
	                    v.setBackgroundColor(lightColor);
	                    break;

	                case MotionEvent.ACTION_CANCEL:
	                    v.setBackgroundColor(lightColor);
	                    break;
	            }

	            // Returning false leaves the event unconsumed, so the long-click listener above
	            // still fires while the tint is showing.
	            return false;
	    }
	    });
		
		final TextView txtDeviceNameView = (TextView) rowView.findViewById(R.id.textEpc);
		txtDeviceNameView.setText(data.get(position).getEpcTag());
		// Image associated to the read
		ImageView imageViewTypeTag = (ImageView) rowView.findViewById(R.id.imageType); 
		
		// Only the values BARCODE and RFID pick an icon here; any other type leaves whatever image
		// the row layout sets.
		if(data.get(position).getTypeTag().equals("BARCODE"))
			imageViewTypeTag.setImageResource(R.drawable.ic_barcode);
		
		else if(data.get(position).getTypeTag().equals("RFID"))
		{
			imageViewTypeTag.setImageResource(R.drawable.ic_rfid);
		}
		
		
		return rowView;
	}

}
