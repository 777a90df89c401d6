/*
 * A list adapter that shows one row per user, with the user ID, name and mobile number taken from
 * the supplied list. Each row view is inflated once, and its child views are cached in a
 * ViewHolder stored as the view's tag so that recycled rows skip the lookups. Each bind looks for
 * the user's photo by file name in a fixed folder on external storage. If the photo is there,
 * tapping it opens a full-screen view of it; otherwise a placeholder image is shown. Tapping the
 * row opens UserInfoActivity with the user's ID as the "userID" extra.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.UserDetailsForUserInventory;
import ats.in.dolphinrfidhierarchy.andy.lite.view.userinventory.UserInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.File;
import java.util.ArrayList;

public class TouristCustomAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is kept by reference, so changes the caller makes to it show up here on
	 * the next refresh.
	 */
	private ArrayList<UserDetailsForUserInventory> arrValues;
	private LayoutInflater mInflater;

	public TouristCustomAdapter(Context context,
			ArrayList<UserDetailsForUserInventory> arrTourist) {
		mInflater = LayoutInflater.from(context);

		this.context = context;
		this.arrValues = arrTourist;
	}

	@Override
	public int getCount() {
		return arrValues.size();
	}

	@Override
	public UserDetailsForUserInventory getItem(int arg0) {
		Log.v("inside getItem" + arg0, arrValues.get(arg0).toString());
		return arrValues.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {

		ViewHolder holder = null;

		// A fresh row is built only when no recycled view is passed in. Recycled views already
		// carry their ViewHolder from this branch.
		if (arg1 == null) {
			arg1 = mInflater.inflate(R.layout.asset_row_layout, null);
			holder = new ViewHolder();

			holder.userID = (TextView) arg1
					.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);

			holder.icon = (ImageView) arg1.findViewById(R.id.iconImageView);

			holder.userName = (TextView) arg1
					.findViewById(R.id.tv_asset_name_asset_row_layout_ID);

			holder.epcCode = (TextView) arg1
					.findViewById(R.id.tv_epccode_asset_row_layout_ID);

			// The EPC code field and the checkbox are hidden only here, at creation. This is
			// enough because every recycled view came through this branch.
			holder.epcCode.setVisibility(View.GONE);

			holder.mobileNumber = (TextView) arg1
					.findViewById(R.id.tv_quantity_asset_row_layout_ID);

			holder.cb = (CheckBox) arg1.findViewById(R.id.checkBox1);

			holder.cb.setVisibility(View.GONE);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		final UserDetailsForUserInventory obj = arrValues.get(position);

		holder.userID.setText(obj.getUserid());
		holder.userName.setText(obj.getUsernm());

		holder.mobileNumber.setText(obj.getMobileNo());

		System.out.println("obj.getIcon()::" + obj.getUserphoto());

		File extStore = Environment.getExternalStorageDirectory();
		// The file name comes from the user's photo field and is appended to the fixed images
		// folder on each bind.
		final File myFile = new File(extStore.getAbsolutePath()
				+ "/DolphinATSLite/HHU$$IMAGES/", obj.getUserphoto());

		if (myFile.exists()) {
			System.out.println("file exists::" + myFile.toString());
		} else {
			System.out.println("file does not exists::" + myFile.toString());
		}
		// The photo is used only when the name is non-empty and the file exists. An empty name
		// would otherwise point at the folder itself.
		if (obj.getUserphoto().length() > 0 && myFile.exists()) {

			holder.icon.setImageDrawable(Drawable.createFromPath(myFile
					.toString()));

			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util util = new Util();
					util.showImageInFullScreen(context, myFile.toString());
				}
			});
		} else {
			// Both branches must set the image and the click state, because a recycled row may
			// still hold the previous user's photo and full-screen listener.
			holder.icon.setImageResource(R.drawable.no_photo);
			holder.icon.setOnClickListener(null);
			holder.icon.setClickable(false);
		}

		// The listener reads the list when the row is tapped, not when it is bound. The ID sent is
		// whatever sits at this position at tap time.
		arg1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("userID", arrValues.get(position).getUserid());
				context.startActivity(intent);
			}
		});

		return arg1;

	}

	/**
	 * Caches the row's child views so each bind only sets their content.
	 */
	static class ViewHolder {
		TextView userID;
		TextView userName;
		TextView mobileNumber;
		TextView epcCode;
		CheckBox cb;
		ImageView icon;
	}
}
