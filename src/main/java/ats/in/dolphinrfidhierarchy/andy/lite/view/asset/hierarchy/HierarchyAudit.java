/*
 * Shows a two-entry grid menu and opens one of two screens depending on which entry is tapped.
 * onCreate adds the entries to gridArray and hands that list to the grid adapter, and the click
 * listener later reads the same list by the tapped position to find the entry's title.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.CustomGridViewAdapter2;
import ats.in.dolphinrfidhierarchy.andy.live.view.Item;

import java.util.ArrayList;
import java.util.List;

public class HierarchyAudit extends Activity {

	private GridView gridView;
	/**
	 * The order of entries added to this list fixes the grid positions that the click listener
	 * looks up.
	 */
	private List<Item> gridArray = new ArrayList<Item>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("Hierarchy Audit");
		setContentView(R.layout.general_menu_activity);
		
		//hide the text view
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.text);
		rl.setVisibility(View.GONE);
		
		gridView = (GridView) findViewById(R.id.gridView);
		
		// Both entries use the same drawable, decoded twice into separate bitmaps.
		Bitmap in = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hierarchy);
		Bitmap out = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hierarchy);
		
		gridArray.add(new Item(in, "In Process"));
		gridArray.add(new Item(out, "Out Process"));
		
		CustomGridViewAdapter2 customGridAdapter = new CustomGridViewAdapter2(this, R.layout.grid_view_custom_item, gridArray);
    		
	   	gridView.setAdapter(customGridAdapter);
	   	
	   	//adding listener on the grid item
	   	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Dispatch goes by title text, matched ignoring case, so renaming the labels added
				// above means changing these comparisons too; a title matching neither branch
				// starts nothing.
				String item = gridArray.get(position).getTitle();
				
				if(item.equalsIgnoreCase("In Process"))
				{
					Intent intent = new Intent(getBaseContext(), InProcessActivity.class);
					startActivity(intent);
				}
				else if(item.equalsIgnoreCase("Out Process"))
				{
					Intent intent = new Intent(getBaseContext(), OutProcessActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
}
