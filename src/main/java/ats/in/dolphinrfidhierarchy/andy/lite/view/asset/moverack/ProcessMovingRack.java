/*
 * Lets the user move every asset from one cell of a source rack to one cell of a destination rack,
 * with both racks and the chosen cells held in the shared SingletonClass instance. onResume starts
 * two GetAssetDetailsTask loads, code 1 for the source rack and code 2 for the destination rack,
 * and each fills its grid with one entry per cell and that cell's asset count. Tapping a cell in
 * each grid stores its id and name in the singleton. The Go button then asks for confirmation, and
 * SetAssetDetailsTask rewrites the matching ASSET rows before both grids are reloaded.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.moverack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ProcessMovingRack extends Activity  {

	Button buttonGo;
	/**
	 * The first adapter serves the source grid and the second the destination grid; each stays
	 * null until its load task finishes, and each reload replaces it.
	 */
	CustomGridViewAdapter customGridAdapter,customGridAdapter2;

	TextView tvInfo,tvInfo2,tvInfo3,tvInfo4;
	GridView gridView,gridView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle("Process moving rack");
		setContentView(R.layout.process_moving_rack);

		// Cell selections left in the singleton from an earlier visit are cleared, so Go refuses
		// to act until both grids have been tapped again on this screen.
		SingletonClass.getInstance().setSourceCellid("");
		SingletonClass.getInstance().setDestCellid("");

		tvInfo3 = (TextView) findViewById(R.id.tvInfo3);
		tvInfo4 = (TextView) findViewById(R.id.tvInfo4);

		buttonGo = (Button) findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both cell ids must be non-empty, which only happens after a tap in each grid.
				if(SingletonClass.getInstance().getSourceCellid().length()>0
						&&
						SingletonClass.getInstance().getDestCellid().length()>0)
				{
					showPasswordDialogue(SingletonClass.getInstance().getSourceCellnm(),SingletonClass.getInstance().getDestCellnm());
				}
				else
				{
					Toast.makeText(ProcessMovingRack.this, "Please select both source & destination cells", Toast.LENGTH_SHORT).show();
				}
			}
		});

		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvInfo.setText("Source rack ID : "+SingletonClass.getInstance().getSourceRackid()+"\nSource rack name : "+SingletonClass.getInstance().getSourceRacknm()+"\nRack size : "+SingletonClass.getInstance().getSourceCOLUMN_COUNT()+" X "+SingletonClass.getInstance().getSourceSHELF_COUNT());
		tvInfo2 = (TextView) findViewById(R.id.tvInfo2);
		tvInfo2.setText("Destination rack ID : "+SingletonClass.getInstance().getDestRackid()+"\nDestination rack name : "+SingletonClass.getInstance().getDestRacknm()+"\nRack size : "+SingletonClass.getInstance().getDestCOLUMN_COUNT()+" X "+SingletonClass.getInstance().getDestSHELF_COUNT());

		gridView = (GridView) findViewById(R.id.gridView); 
		gridView2 = (GridView) findViewById(R.id.gridView2); 

		// Makes the ancestor three levels up stop intercepting touches, so the grid can scroll
		// inside it instead of the outer container taking the gesture.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event unconsumed, so the grid still scrolls and
				// reports item clicks.
				return false;
			}
		});
		
		gridView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		

		// The width is in pixels at 100 per column, so a rack with 4 columns gives a
		// 400-pixel-wide source grid.
		ViewGroup.LayoutParams layoutParams=gridView.getLayoutParams();
		layoutParams.width=SingletonClass.getInstance().getSourceCOLUMN_COUNT()*100;
		gridView.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams layoutParams2=gridView2.getLayoutParams();
		layoutParams2.width=SingletonClass.getInstance().getDestCOLUMN_COUNT()*100;
		gridView2.setLayoutParams(layoutParams2);

		// The column count matches the rack, and the cells arrive ordered by shelf then column, so
		// each grid row shows one shelf.
		gridView.setNumColumns(SingletonClass.getInstance().getSourceCOLUMN_COUNT());	
		gridView2.setNumColumns(SingletonClass.getInstance().getDestCOLUMN_COUNT());	

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The position indexes the adapter's list directly; clicks can only arrive once a
				// load task has set the adapter, so it is not null here.
				Cell cell=customGridAdapter.getCells().get(position);
				// A source cell with no assets is refused, so a move never starts from an empty
				// cell.
				if(cell.getNoOFAssets()!=0)
				{
					tvInfo3.setText("Moving from cell :"+SingletonClass.getInstance().getSourceRacknm() +"-"+cell.getCellName());
					SingletonClass.getInstance().setSourceCellid(cell.getCellID());
					SingletonClass.getInstance().setSourceCellnm(cell.getCellName());
					customGridAdapter.setSelected(position);
					customGridAdapter.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(ProcessMovingRack.this, "No assets available to move", Toast.LENGTH_SHORT).show();
				}

			}
		});
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Any destination cell is accepted, even one with zero assets, since it only
				// receives assets.
				Cell cell=customGridAdapter2.getCells().get(position);
				tvInfo4.setText("Moving to cell :"+SingletonClass.getInstance().getDestRacknm() +"-"+cell.getCellName());
				SingletonClass.getInstance().setDestCellid(cell.getCellID());
				SingletonClass.getInstance().setDestCellnm(cell.getCellName());

				customGridAdapter2.setSelected(position);
				customGridAdapter2.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both racks load in parallel on the thread pool, and this runs on every resume, so the
		// counts are refreshed whenever the screen comes back.
		new GetAssetDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,1);
		new GetAssetDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,2);
	}

	/**
	 * Shows an Ok/Cancel confirmation naming both cells; Cancel does nothing and leaves the
	 * current selection in place.
	 */
	public void showPasswordDialogue(String fromName,String toName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirmation");
		builder.setMessage("Are you sure you want to move assets from "+fromName+" to "+toName);

		// Set up the buttons
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The ids are read from the singleton when Ok is pressed, not when the dialog was
				// built.
				new SetAssetDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,SingletonClass.getInstance().getSourceCellid(),SingletonClass.getInstance().getDestCellid());
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.show();

	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The selection is cleared so the next visit to this screen starts with nothing chosen.
		SingletonClass.getInstance().setSourceCellid("");
		SingletonClass.getInstance().setDestCellid("");
	}

	/**
	 * Takes the source and destination cell ids as its two parameters and returns the number of
	 * ASSET rows it updated.
	 */
	class SetAssetDetailsTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return setAssetDetails(params[0],params[1]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The count comes straight from the update, so a failed lookup or an exception shows
			// "0 assets moved successfully".
			Toast.makeText(ProcessMovingRack.this, result+" assets moved successfully", Toast.LENGTH_SHORT).show();
			
			// Clearing the ids forces a fresh choice before another move, because the reload below
			// replaces both adapters and drops their highlights.
			SingletonClass.getInstance().setSourceCellid("");
			SingletonClass.getInstance().setDestCellid("");

			tvInfo3.setText("Moving from cell :");
			tvInfo4.setText("Moving to cell :");

			// Reloads both racks so the grids show the new asset counts.
			new GetAssetDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,1);
			new GetAssetDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,2);
		}

		// Resolves the destination cell's rack/department/location/sector/division/company
		// and moves every asset of the source cell there
		private int setAssetDetails(String sourceCellid,String destCellid) {
			
			// Stays 0 unless every lookup in the chain finds a row and the update runs.
			int count=0;
			Connection con = null;
			try {
				con = UtilityMethods.establishConnection(getBaseContext());
				String destDetailsQuery="select RACK_SLAVE.RACK_ID from RACK_SLAVE where RACK_SLAVE.SLAVE_ID = ?";
				PreparedStatement ps=con.prepareStatement(destDetailsQuery);
				ps.setString(1, destCellid);
				ResultSet rs=ps.executeQuery();
				// Each lookup reads only the first row it gets; if any level finds nothing, the
				// nesting stops there, no update runs and the result stays 0.
				if(rs.next())
				{
					String rackId=rs.getString("RACK_ID");
					
					String destDetailsQuery2="select RACK_MASTER.DEPARTMENTID from RACK_MASTER where RACK_MASTER.RACK_ID = ?";
					PreparedStatement ps2=con.prepareStatement(destDetailsQuery2);
					ps2.setString(1, rackId);
					ResultSet rs2=ps2.executeQuery();
					if(rs2.next())
					{
						String departMentId=rs2.getString("DEPARTMENTID");
						
						String destDetailsQuery3="select DEPARTMENT.LOCATIONID from DEPARTMENT where DEPARTMENT.DEPARTMENTID = ?";
						PreparedStatement ps3=con.prepareStatement(destDetailsQuery3);
						ps3.setString(1, departMentId);
						ResultSet rs3=ps3.executeQuery();
						if(rs3.next())
						{
							String locationId=rs3.getString("LOCATIONID");
							
							
							String destDetailsQuery4="select LOCATION.SECTORID from LOCATION where LOCATION.LOCATIONID = ?";
							PreparedStatement ps4=con.prepareStatement(destDetailsQuery4);
							ps4.setString(1, locationId);
							ResultSet rs4=ps4.executeQuery();
							if(rs4.next())
							{
								String sectorId=rs4.getString("SECTORID");
								
								String destDetailsQuery5="select SECTOR.DIVISIONID from SECTOR where SECTOR.SECTORID = ?";
								PreparedStatement ps5=con.prepareStatement(destDetailsQuery5);
								ps5.setString(1, sectorId);
								ResultSet rs5=ps5.executeQuery();
								if(rs5.next())
								{
									String divisionId=rs5.getString("DIVISIONID");
									
									String destDetailsQuery6="select DIVISION.COMPANYID from DIVISION where DIVISION.DIVISIONID = ?";
									PreparedStatement ps6=con.prepareStatement(destDetailsQuery6);
									ps6.setString(1, divisionId);
									ResultSet rs6=ps6.executeQuery();
									if(rs6.next())
									{
										String companyId=rs6.getString("COMPANYID");
										
										// Every asset in the source cell gets the destination cell
										// plus its whole resolved chain, so the hierarchy columns
										// stay consistent with the new cell. For example, three
										// assets in the source cell give count 3.
										String assetNoQuery="update ASSET set COMPANYID=?,DIVISIONID=?,SECTORID=?,LOCATIONID=?,DEPARTMENTID=?,RACK_ID=?,SLAVE_ID=? where ASSET.SLAVE_ID = ?";
										PreparedStatement psUpdate=con.prepareStatement(assetNoQuery);
										psUpdate.setString(1, companyId);
										psUpdate.setString(2, divisionId);
										psUpdate.setString(3, sectorId);
										psUpdate.setString(4, locationId);
										psUpdate.setString(5, departMentId);
										psUpdate.setString(6, rackId);
										psUpdate.setString(7, destCellid);
										psUpdate.setString(8, sourceCellid);
										count=psUpdate.executeUpdate();
									}
								}
							}
							
							
						}
					}
					
				}
				// On success the connection is closed here; the error path below rolls back and
				// closes it instead.
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The connection can still be null if establishing it failed, and then there is
				// nothing to roll back or close.
				if(con!=null)
				{
					try {
						con.rollback();
					}
					catch (SQLException e2) {
						e2.printStackTrace();
					}
					finally {
						try {
							con.close();
						}
						catch (SQLException e3) {
							e3.printStackTrace();
						}
					}
				}
			}
			return count;

		}

	}

	/**
	 * The Integer parameter picks the rack, 1 for source and 2 for destination, and the result is
	 * that rack's cells with their asset counts.
	 */
	class GetAssetDetailsTask extends AsyncTask<Integer, Integer, ArrayList<Cell>> {

		/**
		 * Set in doInBackground and read in onPostExecute; each instance loads one rack, so the
		 * two parallel loads never share this value.
		 */
		int taskCode;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Cell> doInBackground(Integer... params) {
			taskCode=params[0];
			switch (params[0]) {
			case 1:
				return getAssetDetails(SingletonClass.getInstance().getSourceRackid());
			case 2:
				return getAssetDetails(SingletonClass.getInstance().getDestRackid());
			default:
				// An unknown code returns null, which onPostExecute ignores.
				return null;
			}
		}
		@Override
		protected void onPostExecute(ArrayList<Cell> result) {
			super.onPostExecute(result);
			// A null result, from a failed load or an unknown code, keeps the grid's previous
			// adapter.
			if(result!=null)
			{
				switch (taskCode) {
				case 1:
					customGridAdapter=new CustomGridViewAdapter(ProcessMovingRack.this, result);
					gridView.setAdapter(customGridAdapter);
					break;
				case 2:
					customGridAdapter2=new CustomGridViewAdapter(ProcessMovingRack.this, result);
					gridView2.setAdapter(customGridAdapter2);
					break;
				default:
					break;
				}
			}
		}

		private ArrayList<Cell> getAssetDetails(String rackId) {
			// Ordering by shelf then column gives row-major order. For example, with 3 columns,
			// shelf 1's cells take positions 0 to 2 and shelf 2's start at 3.
			String assetNoQuery="select * from RACK_SLAVE where RACK_ID = ? order by SHELF_NO,COLUMN_NO";
			
			ArrayList<Cell> cells=new ArrayList<Cell>();
			
			Connection con = null;
			try {
				con = UtilityMethods.establishConnection(getBaseContext());
				PreparedStatement ps=con.prepareStatement(assetNoQuery);
				ps.setString(1, rackId);
				ResultSet rs=ps.executeQuery();
				// Runs one extra count query per cell to fill in how many assets that cell holds;
				// if the count query returns no row, the cell keeps whatever count Cell starts
				// with.
				while(rs.next())
				{

					Cell cell=new Cell(rs.getString("SLAVE_ID"), rs.getString("CELL_NAME"), rs.getString("SHELF_NO"), rs.getString("COLUMN_NO"));
							
					// Reusing the variable is harmless because the outer statement was already
					// prepared with the rack query.
					assetNoQuery="select count(*) as C from asset where ASSET.SLAVE_ID = ?";
					PreparedStatement ps2=con.prepareStatement(assetNoQuery);
					ps2.setString(1, cell.getCellID());
					ResultSet rs2=ps2.executeQuery();
					if(rs2.next())
					{
						cell.setNoOFAssets(rs2.getInt("C"));
					}
					
					cells.add(cell);
				}
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
				if(con!=null)
				{
					try {
						con.rollback();
					}
					catch (SQLException e2) {
						e2.printStackTrace();
					}
					finally {
						try {
							con.close();
						}
						catch (SQLException e3) {
							e3.printStackTrace();
						}
					}
				}
				// Any failure returns null rather than a partial list, so a half-loaded rack is
				// never shown.
				cells=null;
			}
			return cells;
		}
	}


	/**
	 * Shows one tile per cell with its asset count and a "column-shelf" label, and highlights the
	 * one selected position.
	 */
	public class CustomGridViewAdapter extends BaseAdapter {

		/**
		 * -1 means no tile is highlighted; the click handlers set it to the tapped position.
		 */
		private int selected=-1;
		Context context;
		ArrayList<Cell> cells=new ArrayList<Cell>();

		public CustomGridViewAdapter(Context context,ArrayList<Cell> cells) {
			this.context = context;
			// The given list replaces the empty default and is used directly, so getCells returns
			// the same list the grid displays.
			this.cells = cells;
		}

		@Override
		public int getCount() {
			return cells.size();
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
			View grid;

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Views are recycled: only a new view is inflated and given a RecordHolder tag, so
			// every view reaching the line below carries one.
			if (convertView == null) {
				grid = inflater.inflate(R.layout.grid_single, parent, false);
				final RecordHolder holder = new RecordHolder();
				holder.grid_text = (TextView) grid.findViewById(R.id.grid_text);
				holder.grid_text2 = (TextView) grid.findViewById(R.id.grid_text2);
				grid.setTag(holder);
			} else {
				grid = convertView;
			}
			final RecordHolder holder = (RecordHolder) grid.getTag();

			holder.grid_text.setText(cells.get(position).getNoOFAssets()+"");
			holder.grid_text2.setText(cells.get(position).getCOLUMN_NO()+"-"+cells.get(position).getSHELF_NO());

			// Both branches must set a colour because a recycled view would otherwise keep the
			// blue of an earlier selected position.
			if(selected==position)
			{
				holder.grid_text.setBackgroundColor(Color.BLUE);
			}
			else
			{
				holder.grid_text.setBackgroundColor(Color.BLACK);
			}
			return grid;
		}

		/**
		 * The click handlers read the tapped Cell from this list by position.
		 */
		public ArrayList<Cell> getCells() {
			return cells;
		}

		public void setCells(ArrayList<Cell> cells) {
			this.cells = cells;
		}

		public int getSelected() {
			return selected;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		/**
		 * Caches the two TextViews on each tile so recycled views skip the findViewById lookups.
		 */
		class RecordHolder {
			TextView grid_text,grid_text2;
		}
	}

}
