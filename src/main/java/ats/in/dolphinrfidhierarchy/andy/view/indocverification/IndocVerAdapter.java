/*
 * Shows verification rows in a RecyclerView, one for each InDocVerificationListItem in a list it
 * shares with the caller. TYPE and SECTION are set through setters and read at each bind. Together
 * they decide which date and verifier fields fill a row, whether its checkbox is visible and how
 * the name is coloured. The row background follows the item's status, and every bind briefly hides
 * the row so it blinks. A ticked checkbox is stored on the item itself, and addData and removeData
 * change that same list and notify the view of the one position.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IndocVerAdapter extends RecyclerView.Adapter<IndocVerAdapter.MyViewHolder>{

	/**
	 * Held by reference and not copied, so addData and removeData also change the caller's list.
	 */
	private List<InDocVerificationListItem> dataArrayList;
	private Context context;

	/**
	 * Milliseconds a row stays invisible during each blink.
	 */
	int timeToBlink = 250;
	/**
	 * Both default to 0 and are read only when a row binds. A change therefore shows on rows bound
	 * after it, not on rows already on screen.
	 */
	int TYPE,SECTION;

	public IndocVerAdapter(Context c, List<InDocVerificationListItem> serialItemIndocList) {
		context = c;
		dataArrayList = serialItemIndocList;
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.indoc_verification_listitem, parent, false);
		
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		
		try {
			// Any exception from here to the end of binding is printed and leaves the row partly
			// bound. A null status reaching getColorForTV is one such case.
			final InDocVerificationListItem inDocVerificationListItem = dataArrayList.get(position);
			//set asset id
			holder.tvID.setText(inDocVerificationListItem.getAssetId()+"");
			//set name
			holder.tvName.setText(inDocVerificationListItem.getName()+"");

			//set PSN
			holder.tvPSN.setText(inDocVerificationListItem.getPsn()+"");
			//set EPCCode
			holder.tvEPCcode.setText(inDocVerificationListItem.getEpcCode()+"");
			//set Location Name
			holder.tvLocation.setText(inDocVerificationListItem.getLocationNM()+"");
			//set quantity
			holder.tvQTY.setText(inDocVerificationListItem.getQTY()+"");
			//set GM
			holder.tvGM.setText(inDocVerificationListItem.getGm()+"");
			//set SGM
			holder.tvSGM.setText(inDocVerificationListItem.getSgm()+"");


			//show and hide the CheckBox based on selected type
			if (TYPE==2&&SECTION==2) {
				holder.cb.setVisibility(View.VISIBLE);
			}else{
				holder.cb.setVisibility(View.INVISIBLE);
			}

			//set verification date, verified by name based on selected Type
			if (TYPE==2) {
				// With TYPE 2, section 1 shows the warehouse release and section 2 the RND
				// release. Any other section leaves the date text, verifier text and name
				// background as the recycled view had them.
				if (SECTION==1) {
					String wh_company_release_date = inDocVerificationListItem.getWH_RELEASE_DT();
					String wh_company_release_by_name = inDocVerificationListItem.getWH_RELEASE_BY_NAME();
					// A release date counts only when it is non-empty and not the fixed
					// placeholder string. Otherwise both fields show the hyphen text.
					if (!StringUtils.isEmpty(wh_company_release_date) && !wh_company_release_date.equalsIgnoreCase("01-Jan-1900 00:00:00")) {
						holder.tvDT.setText(String.valueOf(wh_company_release_date));
						holder.tvVerifiedBy.setText(String.valueOf(wh_company_release_by_name));

					}else{
						holder.tvDT.setText(context.getString(R.string.app_hypen_text));
						holder.tvVerifiedBy.setText(context.getString(R.string.app_hypen_text));
					}
					//clear name background
					holder.tvName.setBackgroundColor(Color.TRANSPARENT);

				}
				else if(SECTION==2){

					//set rnd verification data in textview
					String rnd_company_release_date = inDocVerificationListItem.getRND_RELEASE_DT();
					String rnd_company_release_by_name = inDocVerificationListItem.getRND_RELEASE_BY_NAME();
					if (!StringUtils.isEmpty(rnd_company_release_date) && !rnd_company_release_date.equalsIgnoreCase("01-Jan-1900 00:00:00")) {
						holder.tvDT.setText(String.valueOf(rnd_company_release_date));
						holder.tvVerifiedBy.setText(String.valueOf(rnd_company_release_by_name));

					}
					else{
						holder.tvDT.setText(context.getString(R.string.app_hypen_text));
						holder.tvVerifiedBy.setText(context.getString(R.string.app_hypen_text));
					}

					//change name background based on WH_RELEASE_DT
					String wh_company_release_date = inDocVerificationListItem.getWH_RELEASE_DT();
					if (!StringUtils.isEmpty(wh_company_release_date) && !wh_company_release_date.equalsIgnoreCase("01-Jan-1900 00:00:00")) {
						holder.tvName.setBackgroundColor(Color.GREEN);

					}else{
						holder.tvName.setBackgroundColor(Color.RED);
					}

				}

			}
			else{
				holder.tvDT.setText(inDocVerificationListItem.getVERIFDATE()+"");
				holder.tvVerifiedBy.setText(inDocVerificationListItem.getVERIFBY()+"");
				//clear name background
				holder.tvName.setBackgroundColor(Color.TRANSPARENT);
			}
			// Detach the old listener first. A recycled holder still carries the previous item's
			// listener, and setChecked would otherwise fire it and overwrite that item's
			// selection.
			holder.cb.setOnCheckedChangeListener(null);
			holder.cb.setChecked(inDocVerificationListItem.isSelected());
			//setCheck changed listener to checkbox
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Selection is accepted only when the status is 2 or 3 (green) and a warehouse
					// release date is present. Otherwise the box is forced back to unchecked and
					// the item's flag is left as it was.
					if(getColorForTV(inDocVerificationListItem.getStatus())==Color.GREEN && !StringUtils.isEmpty(inDocVerificationListItem.getWH_RELEASE_DT()) && !inDocVerificationListItem.getWH_RELEASE_DT().equalsIgnoreCase("01-Jan-1900 00:00:00")) {
						//selectable only when verified and released at warehouse
						inDocVerificationListItem.setSelected(isChecked);

					}
					else{
						holder.cb.setChecked(false);
						Toast.makeText(context, "Need to verify at warehouse & RND both" , Toast.LENGTH_SHORT).show();
					}
				}
			});
			// set row background based on status
			holder.rootView.setBackgroundColor(getColorForTV(inDocVerificationListItem.getStatus()));
			holder.rootView.refreshDrawableState();

			// Runs on every bind, so a row scrolled back into view blinks again.
			blink(holder.rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
		 *  row color for the given status
		 */
	int getColorForTV(String strStatus){
		// Status 2 or 3 gives green, 4 gives yellow, and anything else gives 0, which is fully
		// transparent. strStatus must be non-null because equalsIgnoreCase is called on it.
		if(strStatus.equalsIgnoreCase("2") || strStatus.equalsIgnoreCase("3")){
			return  Color.GREEN;
		}else if(strStatus.equalsIgnoreCase("4")){
			return Color.YELLOW;
		}
		else{
			return 0;
		}
	}
	@Override
	public int getItemCount() {

		return dataArrayList.size();
	}
	public InDocVerificationListItem getItem(int positon){
		return dataArrayList.get(positon);
	}

	/**
	 * position may run from 0 to size inclusive. Only that slot is announced, so the rows below it
	 * shift without a full rebind.
	 */
	public void addData(InDocVerificationListItem scannedTag, int position) {
		dataArrayList.add(position, scannedTag);
		this.notifyItemInserted(position);

	}

	public void removeData(int position) {
		dataArrayList.remove(position);
		this.notifyItemRemoved(position);
	}
	/**
	 * Looks up each child view once per inflated row, so binding only sets values. If itemView
	 * were null, every field would stay null.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		private View rootView;
		TextView tvID;
		CheckBox cb;
		TextView tvName;
		TextView tvLocation,tvPSN,tvEPCcode,tvQTY,tvGM,tvSGM,tvDT,tvVerifiedBy;
		public MyViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;			
			if (rootView!=null) {
				tvID = (TextView)rootView.findViewById(R.id.tvID);
				cb = (CheckBox)rootView.findViewById(R.id.cb);
				tvName = (TextView)rootView.findViewById(R.id.tvName);
				tvLocation = (TextView)rootView.findViewById(R.id.tvLocation);
				tvPSN = (TextView) rootView.findViewById(R.id.tvPSN);
				tvEPCcode = (TextView) rootView.findViewById(R.id.tvEPCcode);
				tvQTY = (TextView) rootView.findViewById(R.id.tvQTY);
				tvGM = (TextView) rootView.findViewById(R.id.tvGM);
				tvSGM = (TextView) rootView.findViewById(R.id.tvSGM);
				tvDT = (TextView) rootView.findViewById(R.id.tvDT);
				tvVerifiedBy = (TextView) rootView.findViewById(R.id.tvVerifiedBy);
			}
		}

	}
	/**
	 * The Handler is created on the calling thread, which is the UI thread during binding, so both
	 * visibility changes are posted back to it. The background thread only sleeps between them,
	 * hiding the row for timeToBlink ms.
	 */
	private void blink(final View view) {

		final Handler handler = new Handler();

		Thread blinkThread = new Thread(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						view.setVisibility(View.INVISIBLE);
					}
				});

				try {
					Thread.sleep(timeToBlink);
				} catch (Exception e) {
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						view.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		blinkThread.start();

	}
	public int getTYPE() {
		return TYPE;
	}
	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}
	public int getSECTION() {
		return SECTION;
	}
	public void setSECTION(int sECTION) {
		SECTION = sECTION;
	}
}
