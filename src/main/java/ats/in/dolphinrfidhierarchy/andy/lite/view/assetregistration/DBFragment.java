/*
 * List fragment that shows the distinct asset-name and image-location pairs stored in the local
 * table HH_AssetRegistrationLocal, with a delete control that clears that table. The list is
 * queried again and a fresh adapter is set each time the fragment becomes visible to the user and
 * after each delete, so it picks up rows written by other screens. helper is created in
 * onCreateView and is used by both reload paths.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.DBFragmentCustomAdapter;

import java.util.ArrayList;

public class DBFragment extends ListFragment
{

	public DBFragment()
	{
	}

	TextView lblAssetName;

	private DBFragmentCustomAdapter adap;
	private DBHelper	helper;

	ArrayList<DataPair> arrAssetList;
	
	
	ImageView ibDelete;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.asset_registration_db_fragment, container, false);
		lblAssetName = (TextView) view.findViewById(R.id.tv_asset_name_asset_registration_db_fragment_ID);
		try
		{
			// The heading is the configured label for "ASSET" plus " Name"; if the lookup throws,
			// the layout's default text stays.
			lblAssetName.setText(LabelProperties.getName("ASSET")+" Name");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		helper = new DBHelper(getActivity());
		ibDelete = (ImageView) view.findViewById(R.id.ibDelete);
		ibDelete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{	
				
				// Clears the table through helper, then runs the same query as the visibility
				// reload and rebuilds the adapter from its result.
				helper.deleteValuesFromTable("HH_AssetRegistrationLocal");

				arrAssetList = helper.getTourIdAndLocationIDData("SELECT DISTINCT AssetName,ImageLocation FROM HH_AssetRegistrationLocal");
				adap = new DBFragmentCustomAdapter(getActivity(), arrAssetList);
				setListAdapter(adap);
				adap.notifyDataSetChanged();
				
			}
		});
		
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the fragment turns visible, not when it is hidden.
		if (isVisibleToUser)
		{
			arrAssetList = helper.getTourIdAndLocationIDData("SELECT DISTINCT AssetName,ImageLocation FROM HH_AssetRegistrationLocal");
			adap = new DBFragmentCustomAdapter(getActivity(), arrAssetList);
			setListAdapter(adap);
			adap.notifyDataSetChanged();
		}
	}
}
