/*
 * A RecyclerView adapter for pick-list items. Each bind clears the row, then fills six text fields
 * with trimmed values cut to their last 15 characters. The quantity field shows the number of
 * scanned entries over the required quantity, and turns green once they match. Every bind ends
 * with a short blink of the whole row. addData and removeData change the shared list in place and
 * notify the view. Any exception during binding is caught and printed, which leaves the row partly
 * filled.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.List;

public class ILMSAdapter extends RecyclerView.Adapter<ILMSAdapter.MyViewHolder> {
	/**
	 * The blink duration in milliseconds: how long the row stays invisible.
	 */
	int timeToBlink = 250;

	private Context context;
	private List<ILMSObject> dataArrayList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		private View rootView;
		ImageView cb;
		TextView tvID;
		TextView tvName;
		TextView tvLocation;
		TextView tvPSN;
		TextView tvEPCcode;
		TextView tvGM;

		public MyViewHolder(View view) {
			super(view);
			rootView = view;
			// Without a view, the fields stay null, and binding would then fail inside the try
			// block.
			if (view != null) {
				cb = (ImageView) view.findViewById(R.id.cb);
				tvID = (TextView) rootView.findViewById(R.id.tvID);
				tvName = (TextView) rootView.findViewById(R.id.tvName);
				tvLocation = (TextView) rootView.findViewById(R.id.tvLocation);
				tvPSN = (TextView) rootView.findViewById(R.id.tvPSN);
				tvEPCcode = (TextView) rootView.findViewById(R.id.tvEPCcode);
				tvGM = (TextView) rootView.findViewById(R.id.tvGM);
			}
		}
	}

	public ILMSAdapter(Context context, List<ILMSObject> dataArrayList) {
		this.context = context;
		this.dataArrayList = dataArrayList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ilms_listitem, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		try {
			final ILMSObject listItem = dataArrayList.get(position);

			// hide the check image
			holder.cb.setVisibility(View.INVISIBLE);

			// clear values left from a previous item in case binding stops early
			holder.tvID.setText("");
			holder.tvName.setText("");
			holder.tvLocation.setText("");
			holder.tvPSN.setText("");
			holder.tvEPCcode.setText("");
			holder.tvGM.setText("");
			holder.tvLocation.setBackgroundColor(getColorForTV(false));
			
			String strDemandNo = listItem.getDemandno().trim();
			String strItemCode = listItem.getItemcode().trim();
			// Scanned count over required quantity. For example, a map with 3 entries and a
			// quantity of " 10 " gives "3/10".
			String strQty = listItem.getHashMap().size() + "/" + listItem.getQty().trim();
			String strDesc = listItem.getDesc().trim();
			String strLocation = listItem.getLocation().trim();
			String strStock = listItem.getStock().trim();

			// Long values show only their last 15 characters
			if (strDemandNo.length() > 15) {
				holder.tvID.setText("..." + strDemandNo.substring((strDemandNo.length() - 15)));
			} else {
				holder.tvID.setText(strDemandNo);
			}

			if (strItemCode.length() > 15) {
				holder.tvName.setText("..." + strItemCode.substring((strItemCode.length() - 15)));
			} else {
				holder.tvName.setText(strItemCode);
			}

			if (strQty.length() > 15) {
				holder.tvLocation.setText("..." + strQty.substring(strQty.length() - 15));
			} else {
				holder.tvLocation.setText(strQty);
			}

			if (strDesc.length() > 15) {
				holder.tvPSN.setText("..." + strDesc.substring(strDesc.length() - 15));
			} else {
				holder.tvPSN.setText(strDesc);
			}

			if (strLocation.length() > 15) {
				holder.tvEPCcode.setText("..." + strLocation.substring(strLocation.length() - 15));
			} else {
				holder.tvEPCcode.setText(strLocation);
			}

			if (strStock.length() > 15) {
				holder.tvGM.setText("..." + strStock.substring(strStock.length() - 15));
			} else {
				holder.tvGM.setText(strStock);
			}

			// The map size is compared with the quantity parsed as a float. For example, size 10
			// and quantity "10" give 10 == 10.0, so the cell turns green. A non-numeric quantity
			// throws, and the cell keeps the transparent background set above.
			if (listItem.getHashMap().size() == Float.parseFloat(listItem.getQty())) {
				holder.tvLocation.setBackgroundColor(getColorForTV(true));
			} else {
				holder.tvLocation.setBackgroundColor(getColorForTV(false));
			}

			holder.rootView.refreshDrawableState();
			// The blink runs on every bind, including rebinds while scrolling, not only when an
			// item is added.
			blink(holder.rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return dataArrayList.size();
	}

	public ILMSObject getItem(int position) {
		return dataArrayList.get(position);
	}

	/**
	 * The position must be between 0 and the current size, or the list throws
	 * IndexOutOfBoundsException before any notify call.
	 */
	public void addData(ILMSObject list, int position) {
		dataArrayList.add(position, list);
		notifyItemInserted(position);
	}

	public void removeData(int position) {
		dataArrayList.remove(position);
		notifyItemRemoved(position);
	}

	private void blink(final View VIEW) {
		// The Handler is tied to the thread that calls bind, normally the UI thread. Its posts
		// therefore change visibility there, while the sleep happens on a separate thread.
		final Handler handler = new Handler();
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						VIEW.setVisibility(View.INVISIBLE);
					}
				});

				try {
					// If the sleep is interrupted, it ends early, and the view is still made
					// visible again.
					Thread.sleep(timeToBlink);
				} catch (Exception e) {
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						VIEW.setVisibility(View.VISIBLE);
					}
				});
			}
		});

		th.start();
	}

	int getColorForItemCode(final boolean isComplete) {
		if (isComplete) {
			return Color.YELLOW;
		} else {
			return Color.TRANSPARENT;
		}
	}

	/**
	 * Transparent is also the reset value, so recycled rows do not keep another item's green
	 * background.
	 */
	int getColorForTV(final boolean isComplete) {
		if (isComplete) {
			return Color.GREEN;
		} else {
			return Color.TRANSPARENT;
		}
	}
}
