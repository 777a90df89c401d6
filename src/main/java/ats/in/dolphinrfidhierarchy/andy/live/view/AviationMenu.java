/*
 * Launcher screen that shows five aviation tiles in a grid, each an icon with a title. Each tile's
 * grid position is its index in gridArray, which the click listener reads back. Only the "Aviation
 * Audit" tile opens another screen, Flight1; tapping any other tile does nothing.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.CustomGridViewAdapter2;
import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.Flight1;

import java.util.ArrayList;
import java.util.List;

public class AviationMenu extends Activity {
    private GridView gridView;
    /**
     * The adapter and the click listener both use this list, so the order of the add calls below
     * decides which position maps to which title.
     */
    private List<Item> gridArray = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Aviation");
        setContentView(R.layout.general_menu_activity);
        gridView = (GridView) findViewById(R.id.gridView);

        // icons
        Bitmap iconSearch = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.search);
        Bitmap iconIata = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.iata);
        // The NON-IATA tile uses the convert_epc drawable as its icon.
        Bitmap iconNonIata = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.convert_epc);
        Bitmap iconWrite = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.write);

        Bitmap iconFlight = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.flighticon);

        gridArray.add(new Item(iconSearch, "Search And Read"));
        gridArray.add(new Item(iconIata, "Read IATA Tag"));
        gridArray.add(new Item(iconNonIata, "Read NON-IATA Tag"));
        gridArray.add(new Item(iconWrite, "Write"));

        // This is the last tile added, so it sits at position 4.
        gridArray.add(new Item(iconFlight, "Aviation Audit"));

        CustomGridViewAdapter2 customGridAdapter = new CustomGridViewAdapter2(this,
                R.layout.grid_view_custom_item, gridArray);
        gridView.setAdapter(customGridAdapter);

        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // The tile is chosen by its title, not its position, so reordering the tiles keeps
                // it working. Renaming the title here or in the add call without the other breaks
                // it, and the match ignores case.
                if (gridArray.get(position).getTitle().equalsIgnoreCase("Aviation Audit")) {
                    Intent intent = new Intent(getBaseContext(), Flight1.class);
                    startActivity(intent);
                }
            }
        });
    }

}
