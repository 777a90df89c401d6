/*
 * Shows a grid of twelve icon-and-label tiles and opens a separate screen for some of them when
 * tapped. onCreate decodes each drawable, pairs it with a title in gridArray, and passes that list
 * to CustomGridViewAdapter2 for display. The click listener reads the tapped entry back from the
 * same list by position and matches its title to choose which activity to start. Tiles without a
 * matching branch (Rack Registration, category and Dock Door) do nothing when tapped.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.BatchLotMaster.BatchLot;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.CompanyMaster.Company;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DepartmentMaster.Department;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DivisionMaster.Division;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DocRefMaster.DocRef;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.LocationMaster.Location;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.ManufacturerMaster.Manufacturer;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.SectorMaster.Sector;
import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.VendorMaster.Vendor;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.CustomGridViewAdapter2;
import ats.in.dolphinrfidhierarchy.andy.live.view.Item;

import java.util.ArrayList;
import java.util.List;

public class MastersMainMenu extends Activity {

    private GridView gridView;
    /**
     * Shared by the adapter and the click listener, so an index in the grid is also an index into
     * this list.
     */
    private List<Item> gridArray = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setTitle("Masters Menu");
		// The layout has to be set before findViewById, or gridView would come back null.
		setContentView(R.layout.general_menu_activity);
		
		gridView = (GridView) findViewById(R.id.gridView);	

		Bitmap company = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.company);
		Bitmap division = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.division);
		Bitmap sector = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.sector);
		Bitmap location = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.location);
		Bitmap department = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.department);
		Bitmap rackRegistration = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rack_registration);
		Bitmap manufacturer = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.manufacturer);
		Bitmap vendor = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.vendor);
		Bitmap category = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.category);
		Bitmap batchLot = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.batch_lot);
		Bitmap docRef = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.doc_ref);
		Bitmap dockDoor = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.dock_door);

		// The order of these adds fixes each tile's grid position, and each title doubles as the
		// key the click listener matches on, so renaming a label means changing its branch below
		// too.
		gridArray.add(new Item(company, "Company"));
		gridArray.add(new Item(division, "Division"));
		gridArray.add(new Item(sector, "Sector"));
		gridArray.add(new Item(location, "Location"));
		gridArray.add(new Item(department, "Department"));
		gridArray.add(new Item(rackRegistration, "Rack Registration"));
		gridArray.add(new Item(manufacturer, "Manufacturer"));
		gridArray.add(new Item(vendor, "Vendor"));
		gridArray.add(new Item(category, "category"));
		gridArray.add(new Item(batchLot, "Batch Lot"));
		gridArray.add(new Item(docRef, "Doc Ref No"));
		gridArray.add(new Item(dockDoor, "Dock Door"));
		
		// Each cell is inflated from grid_view_custom_item and filled from the matching gridArray
		// entry.
		CustomGridViewAdapter2 customGridAdapter = new CustomGridViewAdapter2(
				this, R.layout.grid_view_custom_item, gridArray);
		gridView.setAdapter(customGridAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			// Position maps straight into gridArray: position 0 gives "Company" and opens Company,
			// while position 5 gives "Rack Registration", which matches no branch and starts
			// nothing.
			Item s = gridArray.get(position);
			String title = s.getTitle();

			// Matching ignores case, so "Company" and "company" would both open the Company
			// screen.
			if(title.equalsIgnoreCase("Company")){
				// getBaseContext() serves as the Intent's context for naming the target activity
				// class.
				startActivity(new Intent(getBaseContext(), Company.class));
			}else if(title.equalsIgnoreCase("Division")){
				startActivity(new Intent(getBaseContext(), Division.class));
			}else if(title.equalsIgnoreCase("Sector")){
				startActivity(new Intent(getBaseContext(), Sector.class));
			}else if(title.equalsIgnoreCase("Location")){
				startActivity(new Intent(getBaseContext(), Location.class));
			}else if(title.equalsIgnoreCase("Department")){
				startActivity(new Intent(getBaseContext(), Department.class));
			}else if(title.equalsIgnoreCase("Manufacturer")){
				startActivity(new Intent(getBaseContext(), Manufacturer.class));
			}else if(title.equalsIgnoreCase("Vendor")){
				startActivity(new Intent(getBaseContext(), Vendor.class));
			}else if(title.equalsIgnoreCase("Batch Lot")){
				startActivity(new Intent(getBaseContext(), BatchLot.class));
			}else if(title.equalsIgnoreCase("Doc Ref No")){
				// Only Doc Ref No reaches this branch. Any title not listed above falls through
				// every test and the tap is ignored.
				startActivity(new Intent(getBaseContext(), DocRef.class));
			}
			}
		});
    }
}
