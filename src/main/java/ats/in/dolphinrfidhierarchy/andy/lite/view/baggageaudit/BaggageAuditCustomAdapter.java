/*
 * Shows the audit rows for BaggageAuditActivity straight from the list it is given, so the
 * activity's later additions and status changes appear after notifyDataSetChanged. Each row shows
 * the user ID, name and tag ID. It shows a photo from external storage when one is named and
 * present, and a green background for items already read. Tapping a row opens BaggageInfoActivity
 * for that user ID. The buzz button asks the activity to beep for that tag, and tapping the photo
 * shows its file name in a toast.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.UserDetailsForUserInventory;

import java.io.File;
import java.util.ArrayList;

public class BaggageAuditCustomAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private BaggageAuditActivity context;
	 ArrayList<UserDetailsForUserInventory> arrUserDetail;
	

	public BaggageAuditCustomAdapter(BaggageAuditActivity context, ArrayList<UserDetailsForUserInventory> arrUserPassed){
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		// The presized list is replaced at once; the adapter keeps the caller's own list, not a
		// copy.
		this.arrUserDetail = new ArrayList<>(arrUserPassed.size());
		this.arrUserDetail = arrUserPassed;
	}
	@Override
	public int getCount() {
		return arrUserDetail.size();
	}
	@Override
	public UserDetailsForUserInventory getItem(int position) {
		Log.v("inside getItem"+position,arrUserDetail.get(position).toString());
		return arrUserDetail.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every position reports ID 0.
		return 0;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and reused; the holder stored as the view tag spares the view
		// lookups on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_layout_for_user_audit, null);
			holder = new ViewHolder();
			holder.ivUserPhoto = (ImageView) convertView.findViewById(R.id.iv_user_image_row_layout_for_user_audit_ID);
			holder.tvUserId = (TextView) convertView.findViewById(R.id.tv_user_id_row_layout_for_user_audit_ID);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name_row_layout_for_user_audit_ID);
			holder.tvEpcCode = (TextView) convertView.findViewById(R.id.tv_epc_code_row_layout_for_user_audit_ID);
			holder.btnBuzz = (ImageButton) convertView.findViewById(R.id.ib_buzz_row_layout_for_user_audit_ID);
			
			convertView.setTag(holder);
			// These per-ID tags hold the same views as the holder; getView itself reads only the
			// plain tag.
			convertView.setTag(R.id.iv_user_image_row_layout_for_user_audit_ID,holder.ivUserPhoto);
			convertView.setTag(R.id.tv_user_id_row_layout_for_user_audit_ID,holder.tvUserId);
			convertView.setTag(R.id.tv_user_name_row_layout_for_user_audit_ID,holder.tvUserName);
			convertView.setTag(R.id.tv_epc_code_row_layout_for_user_audit_ID,holder.tvEpcCode);
			convertView.setTag(R.id.ib_buzz_row_layout_for_user_audit_ID,holder.btnBuzz);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserDetailsForUserInventory item = arrUserDetail.get(position);

		holder.tvUserId.setText(item.getUserid());
		holder.tvUserName.setText(item.getUsernm());
		holder.tvEpcCode.setText( item.getUsertagid());
		
		System.out.println("arrUserDetail.get(positi).getIcon()::"+item.getUserphoto());
		File sdCard = Environment.getExternalStorageDirectory();
		// Photos are looked up by file name under DolphinATSLite/HHU$$IMAGES on external storage.
		File file = new File(sdCard.getAbsolutePath() + "/DolphinATSLite/HHU$$IMAGES/", item.getUserphoto());
		if (file.exists())
			System.out.println("file exists::" + file.toString());
		else
			System.out.println("file does not exists::" + file.toString());
		
		// An empty photo name or a missing file shows the no_photo image; getUserphoto must not
		// return null, or the length call throws.
		if (item.getUserphoto().length() > 0 && file.exists()) {
			Drawable userImageDrawable = Drawable.createFromPath(file.toString());
			holder.ivUserPhoto.setImageDrawable(userImageDrawable);
		} else {
			holder.ivUserPhoto.setImageResource(R.drawable.no_photo);
		}
		
		// Both colours are set on every bind, because a recycled row would otherwise keep a
		// previous item's green.
		if (item.isSelected())
			convertView.setBackgroundColor(Color.GREEN);
		else
			convertView.setBackgroundColor(Color.WHITE);
		// Listeners are set again on every bind with the current position captured, so a recycled
		// row acts on its new item.
		convertView.setOnClickListener(new View.OnClickListener() {

			private int pos = position;

			@Override
			public void onClick(View v) {
				Log.v("list item clicked " + position,"inside convertView setOnClickListener");
				
				Intent intent = new Intent(context,BaggageInfoActivity.class);
				intent.putExtra("userID", arrUserDetail.get(pos).getUserid());
				context.startActivity(intent);
				
			}
		});
		
		holder.btnBuzz.setOnClickListener(new View.OnClickListener() {

			private int pos = position;

			@Override
			public void onClick(View v) {
				Toast.makeText(context,
						"btnBuzz-"
								+ arrUserDetail.get(pos).getUsertagid(),
						Toast.LENGTH_SHORT).show();
				// Passes this row's tag ID to the activity's requestBeap.
				context.requestBeap(arrUserDetail.get(pos)
						.getUsertagid());

			}
		});
		holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {

			private int pos = position;

			@Override
			public void onClick(View v) {
				Toast.makeText(context,
						"ivUserPhoto-"
								+ arrUserDetail.get(pos).getUserphoto(),
						Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}
	/**
	 * Caches the row's child views so a reused row skips findViewById.
	 */
	static class ViewHolder {
		ImageView ivUserPhoto;
		TextView tvUserId,tvUserName,tvEpcCode;
		ImageButton btnBuzz;
	}
	
}
