/*
 * Shows one row per user who has recorded input activity, and opens that user's detail screen when
 * a row is tapped. The rows come from a single SQL query run through DBHelper when the activity is
 * created. The query joins the tour, input/output monitor and users tables. The inner adapter
 * binds each NotificationUserDetails record to a recycled row view: user id, name, count,
 * formatted last-input date and a photo loaded from external storage. The OK button simply
 * finishes the activity.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.NotificationUserDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.lite.view.userinventory.UserInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

public class UserMonitorListActivity extends ListActivity {
	private UserListCustomAdapter adap;
	ArrayList<NotificationUserDetails> arrTourUsers = new ArrayList<NotificationUserDetails>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_monitor_list);
		// This runs after setContentView because the button lookup needs the inflated layout;
		// called earlier, findViewById would return null.
		initialiseUIFields();
	}

	private void initialiseUIFields() {
		Button btnOk=(Button)findViewById(R.id.btn_ok_user_monitor_activity_ID);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserMonitorListActivity.this.finish();
			}
		});
		DBHelper dbh=new DBHelper(UserMonitorListActivity.this);
		// The query returns one row per user id that appears in TOUR_SALVE,
		// USER_INPUT_OUTPUT_MONITOR and users alike. Rows with an empty LAST_INPUT_DATE are
		// dropped before grouping. The COUNT is the number of joined rows for that user, so a user
		// with one tour row and three monitor rows gets 3.
		String sql="SELECT TS.USER_ID,U.usernm,U.empid,U.usertagid,U.userphoto,UIOM.LAST_INPUT_DATE,COUNT(UIOM.USER_ID)  FROM TOUR_SALVE TS INNER JOIN USER_INPUT_OUTPUT_MONITOR UIOM ON TS.USER_ID= UIOM.USER_ID INNER JOIN users U ON U.userid= TS.USER_ID WHERE LAST_INPUT_DATE!=\"\" GROUP BY  TS.USER_ID";
		arrTourUsers=dbh.getUserListForHelp(sql);
		adap=new UserListCustomAdapter(UserMonitorListActivity.this,arrTourUsers);
		setListAdapter(adap);
	}
	
	/**
	 * Holds a row's child views so a recycled row can be rebound without looking them up again; it
	 * travels as the row view's plain tag.
	 */
	static class ViewHolder {
		TextView tvUserName;
		TextView tvUserId;
		TextView tvLastDetectedDate;
		ImageView ivUserPhoto;
		TextView tvCount;
	}
	public class UserListCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Context context;
		ArrayList<NotificationUserDetails> arrUserDetail;
		public UserListCustomAdapter(Context context,ArrayList<NotificationUserDetails> arrUserDetail) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			this.mInflater = LayoutInflater.from(context);
			this.context=context;
			this.arrUserDetail=new ArrayList<NotificationUserDetails>(arrUserDetail.size());
			// After this line the adapter holds the very list passed in, so it and the activity's
			// arrTourUsers are the same object.
			this.arrUserDetail=arrUserDetail;
		}

		@Override
		public int getCount() {
			return arrUserDetail.size();
		}

		@Override
		public NotificationUserDetails getItem(int position) {
			// A position at or past the end yields null instead of throwing; a negative position
			// still reaches get and throws.
			if(position< arrUserDetail.size())
			return arrUserDetail.get(position);
			else
			{
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to reinflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_custom_notification_list, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.ivUserPhoto=(ImageView)convertView.findViewById(R.id.iv_user_photo_custom_notivication_ID);
				holder.tvUserId=(TextView)convertView.findViewById(R.id.tv_user_id_custom_notivication_ID);
				holder.tvUserName=(TextView)convertView.findViewById(R.id.tv_user_name_custom_notivication_ID);
				holder.tvLastDetectedDate=(TextView)convertView.findViewById(R.id.tv_date_custom_notivication_ID);
				holder.tvCount=(TextView)convertView.findViewById(R.id.tv_count_custom_notivication_ID);
				convertView.setTag(holder);

				// These id-keyed tags make each child view reachable by its resource id. They sit
				// alongside the untagged holder, which is what the else branch reads back.
				convertView.setTag(R.id.iv_user_photo_custom_notivication_ID, holder.ivUserPhoto);
				convertView.setTag(R.id.tv_user_id_custom_notivication_ID, holder.tvUserId);
				convertView.setTag(R.id.tv_user_name_custom_notivication_ID, holder.tvUserName);
				convertView.setTag(R.id.tv_date_custom_notivication_ID, holder.tvLastDetectedDate);
				convertView.setTag(R.id.tv_count_custom_notivication_ID, holder.tvCount);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			try{
				NotificationUserDetails obj =arrUserDetail.get(position);
				System.out.println("obj::"+obj.toString());
				holder.tvUserId.setText(obj.getUserId());
				holder.tvUserName.setText(obj.getUserNmae());
				holder.tvCount.setText("Count: "+obj.getCount());
				System.out.println("arrUserDetail.get(positi).getIcon()::"+obj.getUserPhoto());
				File sdCard = Environment.getExternalStorageDirectory();
				// The photo path is the external storage root plus the fixed image folder plus the
				// record's photo file name; for example, "u1.jpg" resolves to
				// <root>/DolphinATSLite/HHU$$IMAGES/u1.jpg.
				File dir = new File(sdCard.getAbsolutePath() + "/DolphinATSLite/HHU$$IMAGES/",obj.getUserPhoto());
				if(dir.exists()){
					System.out.println("file exists::"+dir.toString());
				}else{
					System.out.println("file does not exists::"+dir.toString());
				}
				// The placeholder is set whenever the name is empty or the file is absent. Without
				// it, a recycled row would keep the previous user's picture.
				if(obj.getUserPhoto().length()>0 && dir.exists())
				{
					holder.ivUserPhoto.setImageDrawable(Drawable.createFromPath(dir.toString()));
				}else{
					holder.ivUserPhoto.setImageResource(R.drawable.no_photo);
				}
				// If the stored date cannot be parsed, the ParseException handler below blanks the
				// date text, so a recycled row never shows the last row's date.
				holder.tvLastDetectedDate.setText(Util.getFormatedDate(obj.getDate()));
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			} catch (ParseException e) {
				holder.tvLastDetectedDate.setText("");
				e.printStackTrace();
			}
			// Each bind attaches a fresh listener that replaces the one from the row's previous
			// use. The listener captures this call's position, so a tap opens the user currently
			// shown in the row.
			convertView.setOnClickListener(new View.OnClickListener() {
				private int pos = position;
				@Override
				public void onClick(View p_v) {
					Log.v("list item clicked " + position, "inside convertView setOnClickListener");
					// The adapter's context is the activity itself, so it can start
					// UserInfoActivity directly. It passes the row's user id under the "userID"
					// key.
					Intent intent=new Intent(UserListCustomAdapter.this.context,UserInfoActivity.class);
					intent.putExtra("userID", arrUserDetail.get(pos).getUserId());
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
