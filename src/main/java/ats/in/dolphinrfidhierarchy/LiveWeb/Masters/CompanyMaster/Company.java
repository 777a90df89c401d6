/*
 * Shows every company record from the local database in a scrolling list, one row per record. When
 * the screen is created, the list gets its adapter, then the records are loaded into a shared list
 * that both the activity and the adapter read. The adapter builds each row from the entry at its
 * position, reusing row views and their holders when the list recycles them.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.CompanyMaster;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import java.util.ArrayList;

public class Company extends Activity {
	ListView list;
	/**
	 * Shared by the activity, which fills it, and the adapter, which reads it by position.
	 */
	private ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Company> companylistArrayList = new ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Company>();
	CompanyListAdapter adapter = new CompanyListAdapter();
	final DBHelper db = new DBHelper(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company);
		list = (ListView) findViewById(R.id.list);
		// The adapter is attached while the list is still empty; the data-changed notice after
		// loading makes the list redraw with the records.
		list.setAdapter(adapter);
		getCompanyData();
	}
	private void getCompanyData() {
		// Appends to whatever is already held, so loading a second time would show every company
		// twice.
		companylistArrayList.addAll(db.getCompanyDetails());
		int size = companylistArrayList.size();
		adapter.notifyDataSetChanged();
	}
	class CompanyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The list asks for rows at positions 0 to this size minus one only.
			return companylistArrayList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			// A fresh row has no holder yet; a recycled row carries its holder in its tag, which
			// skips the view lookups.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(Company.this, R.layout.company_listitem, null);
				holder.srno = (TextView) v.findViewById(R.id.tvSrNo);
				holder.name = (TextView) v.findViewById(R.id.tvName);
				holder.contactPerson = (TextView) v.findViewById(R.id.tvContactPerson);
				holder.contactNo = (TextView) v.findViewById(R.id.tvContactNo);
				holder.email = (TextView) v.findViewById(R.id.tvEmail);
				holder.remark = (TextView) v.findViewById(R.id.tvRemark);
				holder.address = (TextView) v.findViewById(R.id.tvAddress);
				holder.ibEdit = (ImageButton) v.findViewById(R.id.ibEdit);
				holder.ibRemove = (ImageButton) v.findViewById(R.id.ibRemove);
				v.setTag(holder);
			} else
				holder = (ViewHolder) v.getTag();
			// Serial numbers start at one, so position 0 shows "1".
			int s = position + 1;
			holder.srno.setText(s+"");
			holder.name.setText(companylistArrayList.get(position).getCompanynm());
			holder.contactPerson.setText(companylistArrayList.get(position).getContper());
			holder.contactNo.setText(companylistArrayList.get(position).getContno());
			holder.email.setText(companylistArrayList.get(position).getEmail());
			holder.remark.setText(companylistArrayList.get(position).getRemark());
			holder.address.setText(companylistArrayList.get(position).getAddr());

			return v;
		}

		class ViewHolder {
			public TextView name, srno,contactPerson,contactNo,email,remark,address;
			public ImageButton ibEdit, ibRemove;
		}
		/**
		 * Returns green for "2", yellow for "3" and transparent for anything else; a null status
		 * throws.
		 */
		int getColorForTV(String status){
			if(status.equalsIgnoreCase("2"))
				return Color.GREEN;
			else if(status.equalsIgnoreCase("3"))
				return Color.YELLOW;
			else
				return Color.TRANSPARENT;
		}
	}
}
