/*
 * Supplies the four image buttons of a home grid, each bound to a touch listener that swaps
 * between pressed and idle images and asks the owning MainActivity to act on release. Items carry
 * no data: getItem returns null and getItemId returns 0, so a cell is known only by its position.
 * Cells 0 to 2 check ConfigurationManager.isDeviceConnected() when they are bound and again on
 * every touch event, so their images follow the connection state at the moment of the touch. Cell
 * 0 acts in both states, cells 1 and 2 act only while connected, and cell 3 never navigates.
 */
package com.dravevan.embidroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.activity.MainActivity;

public class ImageScreenHomeAdapter extends BaseAdapter{

	private Context context;
	private MainActivity activity;

	/**
	 * Default constructor
	 */
	public ImageScreenHomeAdapter(Context c, MainActivity activity) {

		this.context = c;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is fixed: positions 0 to 3 are the only ones getView handles, each with its
		// own branch below.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		// Add touch listeners to the buttons of the main screen.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row= convertView;
		// A view is inflated only when none is recycled; image and listener are set on every
		// call.
		if(row == null)
		{
			// The inflated view is stored back into convertView, which the rest of the method
			// reads and returns, so a recycled view is reused as it is.
			convertView = inflater.inflate(R.layout.main_gridview_item, null);
		}
		{
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
			if(position == 0)
			{
				// The starting image shows the connection state when the view is bound.
				if(ConfigurationManager.isDeviceConnected())
				{
					imageView.setImageResource(R.drawable.bt_connect_connected);
				}
				else
				{
					imageView.setImageResource(R.drawable.bt_connect_disconnected);
				}
				// Binding replaces any earlier touch listener, so a recycled view does not keep
				// the behaviour of the position it showed before.
				imageView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						int inEvent = event.getAction();
						if(inEvent == MotionEvent.ACTION_DOWN)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								imageView.setImageResource(R.drawable.bt_connected_pressed);
							}
							else
							{
								imageView.setImageResource(R.drawable.bt_connect_pressed);
							}

						}
						else if(inEvent == MotionEvent.ACTION_UP)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								// When connected, releasing cell 0 hands the view to
								// showConfirmDisconnect instead of navigating, and the image
								// returns to the connected state.
								activity.showConfirmDisconnect(imageView);
								imageView.setImageResource(R.drawable.bt_connect_connected);
							}
							else
							{
								// When disconnected, the release passes position 0 to
								// goToActivity, which leaves MainActivity to decide where cell 0
								// leads.
								activity.goToActivity(imageView, position);
								imageView.setImageResource(R.drawable.bt_connect_disconnected);
							}


						}
						else if(inEvent == MotionEvent.ACTION_CANCEL)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								imageView.setImageResource(R.drawable.bt_connect_connected);
							}
							else
							{
								imageView.setImageResource(R.drawable.bt_connect_disconnected);
							}
						}
						// Returning true consumes the gesture, so this listener also receives the
						// move, up and cancel events that follow the press.
						return true;
					}
				});
			}
			else if(position == 1)
			{
				if(ConfigurationManager.isDeviceConnected())
				{
					imageView.setImageResource(R.drawable.bt_read_connected);
				}
				else
				{
					imageView.setImageResource(R.drawable.bt_read_disconnected);
				}
				imageView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						int inEvent = event.getAction();
						if(inEvent == MotionEvent.ACTION_DOWN)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								imageView.setImageResource(R.drawable.bt_read_pressed);
							}
							else
							{
								// While disconnected, a press keeps the disconnected image and the
								// release below does nothing, so cell 1 does not react.
								imageView.setImageResource(R.drawable.bt_read_disconnected);
							}

						}
						else if(inEvent == MotionEvent.ACTION_UP)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								activity.goToActivity(imageView, position);
								imageView.setImageResource(R.drawable.bt_read_connected);
							}


						}
						else if(inEvent == MotionEvent.ACTION_CANCEL)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								imageView.setImageResource(R.drawable.bt_read_connected);
							}
							
						}
						return true;
					}
				});

			}
			else if(position == 2)
			{
				if(ConfigurationManager.isDeviceConnected())
				{
					imageView.setImageResource(R.drawable.bt_find_connected);
				}
				else
				{
					imageView.setImageResource(R.drawable.bt_find_disconnected);
				}

				imageView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						int inEvent = event.getAction();
						if(inEvent == MotionEvent.ACTION_DOWN)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								imageView.setImageResource(R.drawable.bt_find_pressed);
							}
							else
							{
								imageView.setImageResource(R.drawable.bt_find_disconnected);
							}
						}
						else if(inEvent == MotionEvent.ACTION_UP)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								activity.goToActivity(imageView, position);
								imageView.setImageResource(R.drawable.bt_find_connected);
							}

						}
						else if(inEvent == MotionEvent.ACTION_CANCEL)
						{
							if(ConfigurationManager.isDeviceConnected())
							{
								imageView.setImageResource(R.drawable.bt_find_connected);
							}
						}
						return true;
					}
				});

			}
			else if(position == 3)
			{
				// Cell 3 ignores the connection state: it always shows the disconnected write
				// image, and its listener only resets that image and never calls the activity.
				imageView.setImageResource(R.drawable.bt_write_disconnected);
				imageView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{	
						imageView.setImageResource(R.drawable.bt_write_disconnected);
						return true;
					}
				});
			}

		}
		return convertView;

	}
}
