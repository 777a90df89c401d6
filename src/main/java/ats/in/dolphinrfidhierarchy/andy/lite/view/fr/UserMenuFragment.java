/*
 * Inflates the fragment_user_menu layout and builds a fixed menu of eight entries, each pairing a
 * drawable resource with a label, in display order. The entries go into the arrList field and the
 * layout's GridView is kept in a field; both are set up in onCreateView.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.fr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.ArrayList;

public class UserMenuFragment extends Fragment
{
	GridView gridView;
	/**
	 * Filled in onCreateView and not cleared there, so each time the view is recreated the same
	 * eight entries are appended again; after two creations it holds sixteen.
	 */
	ArrayList<MenuPareClass> arrList = new ArrayList<MenuPareClass>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.e("Test", "hello");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user_menu, container,
				false);
		
		// Order of adding sets the order in the list: index 0 is Capture Image and index 7 is User
		// Audit.
		MenuPareClass mpc= new MenuPareClass(R.drawable.camera_button_action,
				"Capture Image");
		arrList.add(mpc);
		MenuPareClass mpc1= new MenuPareClass(
				R.drawable.btn_action_connect_server,
				"Server Connect");
		arrList.add(mpc1);
		MenuPareClass mpc2= new MenuPareClass(
				R.drawable.sync_button_action,
				"Asset Sync");
		arrList.add(mpc2);
		MenuPareClass mpc3 = new MenuPareClass(
				R.drawable.inventory_btn_action,
				"Asset Inventory");
		
		arrList.add(mpc3);
		MenuPareClass mpc4= new MenuPareClass(
				R.drawable.user_sync_button_action,
				"User Sync");
		arrList.add(mpc4);
		MenuPareClass mpc5= new MenuPareClass(
				R.drawable.user_inventory_button_action,
				"User Inventory");
		arrList.add(mpc5);
		MenuPareClass mpc6= new MenuPareClass(
				R.drawable.read_tag_button_action,
				"Read Tags");
		arrList.add(mpc6);
		MenuPareClass mpc7= new MenuPareClass(
				R.drawable.user_sync_enable,
				"User Audit");
	 arrList.add(mpc7);
	 gridView=(GridView) view.findViewById(R.id.gridView);
	 return view;
	}

}
