/*
 * Builds a seat map for an aircraft hierarchy from the item list passed in the "data1" argument,
 * colours its entries by warranty end date, and lets the user delete assets through a server
 * request. onCreate sorts items into seatshm (subgroup id to the seat and its jackets and masks),
 * oxygensCylinders and independantAssets, and fills gridArray with seats first, then cylinders,
 * then independent assets; onCreateView binds gridArray to the adapter. checkAssetForWarranty
 * needs onCreateView to have run, since it refreshes the adapter and grid. A tapped cell is
 * classed by its bitmap: seats open a bottom sheet filled by GetSeatDetail, other kinds ask to
 * delete and then post an encrypted request with Volley.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.AddAssetsActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	/**
	 * Backing list of the grid adapter; its positions are the adapter positions that onItemClick
	 * receives and stores in seatPosition.
	 */
	private List<HierarchyListItem> gridArray = new ArrayList<HierarchyListItem>();
	private List<HierarchyListItem> arrayList = new ArrayList<>();
	HierarchyListItem itemGM;
	private List<HierarchyListItem> arrayListforGM =  new ArrayList<>();
	private List<HierarchyListItem> oxygensCylinders =  new ArrayList<>();
	/**
	 * Items of category ASSET whose subgroup id is "0", that is, assets not linked to any seat.
	 */
	private List<HierarchyListItem> independantAssets =  new ArrayList<>();
	/**
	 * Assets of the seat being shown, without the seat entry itself; openBottomSheet clears it and
	 * GetSeatDetail refills it, and number indexes into it.
	 */
	private List<HierarchyListItem> assetsunderseat =  new ArrayList<>();

	private CustomGridViewAdapter1 customGridAdapter;
	/**
	 * Decoded once in onCreate; onItemClick compares item images to these by reference, so each
	 * grid item must hold one of these exact instances.
	 */
	private Bitmap seatIcon,oxygen_cylinder,asset;

	/**
	 * Subgroup id to its seat entry and linked assets; the entry whose asset id equals the
	 * subgroup id is kept at index 0, which later code reads as the seat.
	 */
	private Map<String,List<HierarchyListItem>> seatshm = new HashMap<>(1);
	/**
	 * Asset id to the status code already computed; ids found here are skipped on later warranty
	 * passes, so each code is worked out once per fragment instance.
	 */
	private Map<String,Integer> verifiedAssets = new HashMap<>(1);
	private String WARRANTEDDATE;

	/**
	 * Counts every seat, mask and jacket item seen in onCreate; it is only printed.
	 */
	private int seatno;
	/**
	 * Grid position of the last tapped cell, read by openBottomSheet, getSeatAssetDetail and
	 * deleteAsset.
	 */
	private int seatPosition;
	/**
	 * Index into assetsunderseat of the jacket or mask picked for deletion.
	 */
	private int number ;
	private ImageView lifeJacket,oxygenMask;

	public NewFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Stays null, and is returned as null, if inflation throws.
		View viewMain = null;
		try {
			viewMain = inflater.inflate(R.layout.newfragment, container, false);
			// Stores this instance in the static field Flight1.fr.
			Flight1.fr = this;

			gridView = viewMain.findViewById(R.id.gridView1);
			// The adapter gets the same gridArray instance, so later set or add calls on it show
			// after notifyDataSetChanged.
			customGridAdapter = new CustomGridViewAdapter1(getActivity(), R.layout.seatrow_grid, gridArray);
			gridView.setAdapter(customGridAdapter);
			gridView.setOnItemClickListener(this);
			ViewCompat.setNestedScrollingEnabled(gridView, true);

		} catch (InflateException e) {

			e.printStackTrace();
		}

		return viewMain;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//getting bundle
		Bundle bundle = getArguments();

		// Decoded before the sorting loop because items are given one of these bitmaps inside it.
		seatIcon = BitmapFactory.decodeResource(getResources(), R.drawable.seat_layout_screen_nor_avl);
		oxygen_cylinder = BitmapFactory.decodeResource(getResources(),R.drawable.oxygen_cylinder);
		asset = BitmapFactory.decodeResource(getResources(), R.drawable.asset);


		// Arguments must be set before onCreate, since containsKey is called on them directly;
		// without "data1" the grid ends up empty.
		if (bundle.containsKey("data1")) {
			arrayList = bundle
					.getParcelableArrayList("data1");

			if (arrayList.get(0) != null) {
				itemGM = arrayList.get(0);
			}

			for (int i = 0; i < arrayList.size(); i++) {
				HierarchyListItem item = arrayList.get(i);



				// Seats, oxygen masks and life jackets are grouped by subgroup id, but only seat
				// rows join the grid; masks and jackets are shown later in the bottom sheet.
				if (item.getCategory().equalsIgnoreCase("ASSET_SUBGROUP") || item.getCategory().equalsIgnoreCase("OXYGEN MASK") || item.getCategory().equalsIgnoreCase("LIFE JACKET")) {

					if (seatshm.containsKey(item.getSubgroupid())) {

						List<HierarchyListItem> list1 = seatshm.get(item.getSubgroupid());

						// Example: a jacket (asset 12, subgroup 7) then a seat (asset 7, subgroup
						// 7) give the list [seat 7, jacket 12], because the seat is inserted at
						// the front.
						if(item.getAssetId().equals(item.getSubgroupid())){

							list1.add(0,item);
						}else{
							list1.add(item);
						}

						seatshm.put(item.getSubgroupid(),list1);


					} else {
						List<HierarchyListItem> list1 = new ArrayList<>(1);
						list1.add(item);
						seatshm.put(item.getSubgroupid(), list1);
					}

					seatno++;
					if (item.getCategory().equalsIgnoreCase("ASSET_SUBGROUP")) {
						item.setImage(seatIcon);
						gridArray.add(item);

					}
				} else if (item.getCategory().equalsIgnoreCase("OXYGEN CYLINDER")) {
					oxygensCylinders.add(item);
				} else if (item.getCategory().equalsIgnoreCase("ASSET") && item.getSubgroupid().equalsIgnoreCase("0")) {
					independantAssets.add(item);
				}
			}

			System.out.println("count no of seats: " +seatno);
		}

		// Appended after the loop, so all seats come first in the grid whatever the input order.
		for (HierarchyListItem item : oxygensCylinders) {
			item.setImage(oxygen_cylinder);
			gridArray.add(item);
		}

		for (HierarchyListItem item : independantAssets) {
			item.setImage(asset);
			gridArray.add(item);
		}

	}

	/**
	 * Gives each item with status "YES" and no entry in verifiedAssets a colour code from its
	 * warranty end date: 3 if it ends today, 1 if earlier, 2 if later. Today is formatted and
	 * reparsed with yyyy-MM-dd so it becomes midnight, and equals compares whole days. For a seat
	 * group every member is coded in one go and the seat takes its colour from its assets. A
	 * ParseException on any date is caught outside the loop, so it ends the rest of the pass and
	 * keeps the codes already set.
	 */
	public void checkAssetForWarranty(){
		try {
			Date date = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date currentdate = df.parse(sdf.format(date));
			for (int i = 0; i < arrayList.size(); i++) {

				HierarchyListItem item = arrayList.get(i);

				if(item.getStatus().equals("YES")){

					// Stays -1 for items not in the grid, such as masks and jackets, so no grid
					// slot is replaced for them.
					int pos =  -1;
					if(gridArray.contains(item)) {
						pos = gridArray.indexOf(item);
					}

					if (!verifiedAssets.containsKey(item.getAssetId())) {  //not yet verified
						WARRANTEDDATE = item.getWarrentyenddate();

						// Parsed even for seat groups, so a bad date on the outer item ends the
						// pass before its group is coded.
						Date enddate = df.parse(WARRANTEDDATE);  //Warrented End Date

						// Any seat, mask or jacket item leads to its whole group; members coded
						// here go into verifiedAssets, so the outer loop skips them when it
						// reaches them.
						if (seatshm.containsKey(item.getSubgroupid())) {   //group map of seat  -contains assets of that seat
							List<HierarchyListItem> list = seatshm.get(item.getSubgroupid());

							for (int j = 0; j < list.size(); j++) {
								HierarchyListItem item1 = list.get(j);
								if (item1.getStatus().equals("YES")) {
									if (!verifiedAssets.containsKey(item1.getAssetId())) {
										enddate = df.parse(item1.getWarrentyenddate());

										// Example: an end date one day before today fails equals,
										// passes before, and gives code 1.
										if (enddate.equals(currentdate)) {
											item1.setStatuscode(3);
											verifiedAssets.put(item1.getAssetId(), 3);//3 for blue

										} else if (enddate.before(currentdate)) {
											item1.setStatuscode(1);
											verifiedAssets.put(item1.getAssetId(), 1);//1 for red
										} else if(enddate.after(currentdate)){
											item1.setStatuscode(2);
											verifiedAssets.put(item1.getAssetId(), 2);//2 for green
										}
									}
								}
								list.set(j, item1);
							}

							seatshm.put(item.getSubgroupid(), list);

							// Index 0 is taken as the seat, following the ordering kept in
							// seatshm.
							HierarchyListItem temp1 = list.get(0);// seatobject  - list contains all assets assigned to seat

							// Keeps only entries whose asset id differs from the subgroup id, that
							// is, the seat's linked assets without the seat itself.
							Collection onlyAssetList = Collections2.filter(list,
									new Predicate<HierarchyListItem>() {
										public boolean apply(HierarchyListItem o) {
											if (!o.getAssetId().equalsIgnoreCase(o.getSubgroupid())) {
												return true;
											}
											return false;
										}
									});

							//hold seat detail and all assets assigned to that seat
							if (onlyAssetList.size() > 0) {
								int colorindex = -1;

								Iterator itr = onlyAssetList.iterator();

								// first blue, red or default asset decides the seat colour; otherwise green
								while (itr.hasNext()) {
									HierarchyListItem itemm = (HierarchyListItem) itr.next();
									if (itemm.getStatuscode() == 3) { //3 blue
										colorindex = 3;
										break;
									} else if(itemm.getStatuscode() == 1){  //1 red
										colorindex = 1;
										break;
									}else if(itemm.getStatuscode() == 0){ //0 default
										colorindex = 0;
										break;
									}
								}



								// pos is replaced by the seat's own grid position, so the slot
								// updated is the seat's even when the outer item was a mask or
								// jacket.
								if (gridArray.contains(temp1)) {
									pos = gridArray.indexOf(temp1);

									if(colorindex == -1){
										temp1.setStatuscode(2);  //green
										verifiedAssets.put(temp1.getAssetId(), 2);
									}else {
										temp1.setStatuscode(colorindex);
										verifiedAssets.put(temp1.getAssetId(), colorindex);
									}
								}

								if (pos != -1) {
									gridArray.set(pos, temp1);
								}
							} else {
								// assign default color here
								item.setStatuscode(0); //default color
								if (pos != -1) {
									gridArray.set(pos, item);
								}
							}
						} else if (oxygensCylinders.contains(item)) {
							if (enddate.equals(currentdate)) {
								item.setStatuscode(3);
								verifiedAssets.put(item.getAssetId(), 3);//3 for blue

							} else if (enddate.before(currentdate)) {
								item.setStatuscode(1);
								verifiedAssets.put(item.getAssetId(), 1);//1 for red
							} else if(enddate.after(currentdate)){
								item.setStatuscode(2);
								verifiedAssets.put(item.getAssetId(), 2);//2 for green
							}
							if (pos != -1) {
								gridArray.set(pos, item);
							}
						} else if (independantAssets.contains(item)) {
							if (enddate.equals(currentdate)) {
								item.setStatuscode(3);
								verifiedAssets.put(item.getAssetId(), 3);//3 for blue

							} else if (enddate.before(currentdate)) {
								item.setStatuscode(1);
								verifiedAssets.put(item.getAssetId(), 1);//1 for red
							} else if(enddate.after(currentdate)){
								item.setStatuscode(2);
								verifiedAssets.put(item.getAssetId(), 2);//2 for green
							}
							if (pos != -1) {
								gridArray.set(pos, item);
							}
						}
					}
				}


				customGridAdapter.notifyDataSetChanged();
				gridView.refreshDrawableState();
			}
		}catch(ParseException ex){
			ex.printStackTrace();
		}


	}

	/**
	 * Clears the last seat's assets, shows a bottom-sheet dialog for the seat at seatPosition and
	 * starts GetSeatDetail, whose onPostExecute paints the jacket and mask views. lifeJacket and
	 * oxygenMask are rebound to the new sheet on each call before the task starts, so the painting
	 * lands on the sheet now showing.
	 */
	public void openBottomSheet(){
		assetsunderseat.clear();
		customGridAdapter.notifyDataSetChanged();
		gridView.refreshDrawableState();

		View bottomSheet = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);
		lifeJacket = bottomSheet.findViewById(R.id.lifejacket);
		oxygenMask = bottomSheet.findViewById(R.id.oxygenmask);
		TextView btnAdd = bottomSheet.findViewById(R.id.txt_add);
		TextView seatName = bottomSheet.findViewById(R.id.title);
		// The title reads gridArray at seatPosition, guarded only by arrayList being non-empty.
		if (arrayList.size() > 0)
			seatName.setText("List of Assets Linked to: "+gridArray.get(seatPosition).getName());

		final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
		mBottomSheetDialog.setContentView(bottomSheet);
		mBottomSheetDialog.setCancelable(true);
		mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
		mBottomSheetDialog.show();
		getseatdata();

		mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {


			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBottomSheetDialog.dismiss();
				// The Add button always opens AddAssetsActivity with the seat as a Parcelable and
				// the category "LIFE JACKET", so HierarchyListItem must be Parcelable for the
				// cast.
				if(gridArray.get(seatPosition) != null){
					Intent intent = new Intent(getActivity(), AddAssetsActivity.class);
					intent.putExtra("OBJ", (Parcelable) gridArray.get(seatPosition));
					intent.putExtra("category Type", "LIFE JACKET");
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Works on seatPosition, which onItemClick sets before calling this.
	 */
	public void seatSelected(int position) {
		this.openBottomSheet();
	}

	/**
	 * A new task is made on each call because an AsyncTask instance can be executed only once.
	 */
	protected void getseatdata() {
		GetSeatDetail getSeatDetail = new GetSeatDetail();
		getSeatDetail.execute();
	}

	/**
	 * The cell's kind is decided by bitmap identity, not by category; an item holding any other
	 * bitmap does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {
		HierarchyListItem item = gridArray.get(position);
		seatPosition = position;

		Bitmap image = item.getImage();

		if(image == seatIcon){
			seatSelected(position);
		}else if(image == oxygen_cylinder){
			deleteAsset(getActivity(),"Oxygen Cylinder");
		}else if(image == asset){
			deleteAsset(getActivity(),"Asset");
		}

	}

	/**
	 * Looks up seatshm with the seat's asset id as the key, so the group is found only when that
	 * id equals its subgroup id. Runs on the background thread of GetSeatDetail; any exception is
	 * printed and assetsunderseat stays as it was.
	 */
	private void getSeatAssetDetail() {
		try {
			Collection onlyAssetList = Collections2.filter(seatshm.get(gridArray.get(seatPosition).getAssetId()),
					new Predicate<HierarchyListItem>() {
						public boolean apply(HierarchyListItem o) {
							if (!o.getAssetId().equalsIgnoreCase(o.getSubgroupid())) {
								return true;
							}
							return false;
						}
					});
			assetsunderseat.addAll(onlyAssetList);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * For each linked jacket or mask, sets the image, a background by status code and a delete
	 * handler; other categories are ignored. If a seat has several jackets or masks, the last one
	 * of each kind owns the view and handler. Each index is copied into a final local so that a
	 * click sets number to its own asset.
	 */
	public void loadassetuderseat(){

		if(assetsunderseat.size()>0) {
			for (int j = 0; j < assetsunderseat.size(); j++) {

				if (assetsunderseat.get(j) != null) {
					HierarchyListItem item = assetsunderseat.get(j);
					if (item != null) {
						int code = item.getStatuscode();
						switch (item.getCategory()) {
							case "LIFE JACKET":
								number = j;
								final int jacketIndex = j;
								lifeJacket.setImageResource(R.drawable.lifejacket);

								if (code == 0) {
									lifeJacket.setBackgroundColor(Color.parseColor("#FAFA11"));//yellow

								} else if (code == 1) {
									lifeJacket.setBackgroundColor(Color.parseColor("#ff0000"));//RED

								} else if (code == 2) {
									lifeJacket.setBackgroundColor(Color.parseColor("#00ff00"));//GREEN
								}else if (item.getStatuscode() == 3) {
									lifeJacket.setBackgroundColor(Color.parseColor("#FF0404B0"));
								}

								lifeJacket.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										number = jacketIndex;
										deleteAsset(getActivity(),"Life Jacket");
									}
								});
								break;

							case "OXYGEN MASK":
								final int maskIndex = j;
								oxygenMask.setImageResource(R.drawable.oxygenmask);
								if (code == 0) {
									oxygenMask.setBackgroundColor(Color.parseColor("#FAFA11"));//yellow
								} else if (code == 1) {
									oxygenMask.setBackgroundColor(Color.parseColor("#ff0000"));//RED
								} else if (code == 2) {
									oxygenMask.setBackgroundColor(Color.parseColor("#00ff00"));//GREEN
								}else if (item.getStatuscode() == 3) {
									oxygenMask.setBackgroundColor(Color.parseColor("#FF0404B0"));
								}

								oxygenMask.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										number = maskIndex;
										deleteAsset(getActivity(),"Oxygen Mask");
									}
								});
								break;
						}

					}
				}
			}
		}
	}

	/**
	 * The progress dialog is built when the task is constructed, so it must be created while the
	 * fragment is attached. doInBackground fills assetsunderseat, publishProgress shows the toast
	 * on the main thread, and onPostExecute dismisses the dialog before painting.
	 */
	public class GetSeatDetail extends AsyncTask<String, Integer, Void>{

		private final ProgressDialog dialogUserSync = new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("Loading Seat data. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			getSeatAssetDetail();
			 publishProgress(1);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if(values[0] == 1)
				Toast.makeText(getActivity(), "Seat data Loaded", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			loadassetuderseat();
		}
	}

	/**
	 * Asks for confirmation; on OK the type picks the id, with jackets and masks taken from
	 * assetsunderseat at number and cylinders and assets from gridArray at seatPosition. The
	 * indexes are read when OK is pressed, not when the dialog is built; Cancel does nothing.
	 */
	public void deleteAsset(Context context,final String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(type);
		builder.setMessage("Do you want to delete " + type + " ?");

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(type.equalsIgnoreCase("Life Jacket")){
							DeleteAssetFromHierarchy(assetsunderseat.get(number).getAssetId(),"Life Jacket");
						}else if(type.equalsIgnoreCase("Oxygen Mask")){
							DeleteAssetFromHierarchy(assetsunderseat.get(number).getAssetId(),"Oxygen Mask");

						}else if(type.equalsIgnoreCase("Oxygen Cylinder")){
							DeleteAssetFromHierarchy(gridArray.get(seatPosition).getAssetId(),"Oxygen Cylinder");
						}else if(type.equalsIgnoreCase("Asset")){
							DeleteAssetFromHierarchy(gridArray.get(seatPosition).getAssetId(),"Asset");
						}


					}
				});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}

		});
		builder.show();
	}

	private void DeleteAssetFromHierarchy(String assetId, final String type) {
		// Declared outside the try so the catch block can dismiss the dialog if a later step
		// throws.
		ProgressDialog progressDialog = null;
		try {
			if (UtilityMethods.checkNetworkConnection(getActivity())) {
				final ProgressDialog DeletingAssetFromHierarchyPD = new ProgressDialog(getActivity());
				DeletingAssetFromHierarchyPD.setMessage("Deleting Asset data");
				DeletingAssetFromHierarchyPD.setIndeterminate(true);
				DeletingAssetFromHierarchyPD.setCancelable(false);
				DeletingAssetFromHierarchyPD.show();
				progressDialog = DeletingAssetFromHierarchyPD;

				String ip = PreferenceConnector.readString(getActivity(), "LIVE_SERVER_IP", null);
				// 8070 is used when no port preference is stored.
				int port = PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT", 8070);

				if (StringUtils.isNotEmpty(ip)) {
					String url = "https://" + ip + ":" + port + "//ANDYLITESERVER/AircraftHierarchyService?";

					final MCrypt crypt = new MCrypt(getActivity());
					// The device id, password and user name are sent with every delete request; an
					// exception while reading them is handled by the catch below.
					String imei = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					String password = PreferenceConnector.readString(getActivity(), "LOGIN_PASSWORD", null);
					String userName = PreferenceConnector.readString(getActivity(), "LOGIN_USER_NAME", null);

					final String finalImei = imei;
					final String finalPassword = password;
					final String finalUserName = userName;
					final String assetIdList = assetId;
					final Map<String, String> params = new HashMap<String, String>();
					// Every parameter value is passed through MCrypt.encrypt1 before it goes into
					// the POST form.
					params.put("operation", crypt.encrypt1("deleteFromAssetHierarchy"));
					params.put("companyId", crypt.encrypt1("1"));
					params.put("assetIdList", crypt.encrypt1(assetIdList));
					params.put("groupMasterId", crypt.encrypt1("0"));
					params.put("subGroupMasterId", crypt.encrypt1("0"));
					params.put("categoryIdList", crypt.encrypt1("0"));

					params.put("IMEI", crypt.encrypt1(finalImei));
					params.put("PASSWORD", crypt.encrypt1(finalPassword));
					params.put("USER_NAME", crypt.encrypt1(finalUserName));

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
							url,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.d("response", response.toString());

									DeletingAssetFromHierarchyPD.dismiss();
									Toast.makeText(getActivity(), "Asset deleted Successfully", Toast.LENGTH_SHORT).show();
								}
							}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("Error: ", String.valueOf(error.getMessage()));
							DeletingAssetFromHierarchyPD.dismiss();
						}

					}){
						// Volley sends this map as the form body of the POST.
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return params;
						}
					};

					// Adding request to request queue
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// The request has a 10000 ms timeout with Volley's default retry count and
					// backoff, is tagged with this fragment so it can be cancelled by that tag,
					// and skips the cache so each delete reaches the server.
					jsonObjReq.setTag(this);
					jsonObjReq.setShouldCache(false);
					requestQueue.add(jsonObjReq);
				} else {
					// Without a stored server address the dialog is closed and no request is made.
					DeletingAssetFromHierarchyPD.dismiss();
				}
			} else {
				Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}


	/**
	 * Required by View.OnClickListener; nothing in this class registers it with a view.
	 */
	@Override
	public void onClick(View v) {

	}
}
