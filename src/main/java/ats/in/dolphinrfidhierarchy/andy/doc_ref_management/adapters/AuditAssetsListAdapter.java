/*
 * Shows a list of asset dispatch records as checkable rows with id, name, serial, quantity and
 * verification date and user, and tracks which positions count as verified in a
 * SparseBooleanArray. The constructor seeds that selection from records that already carry a real
 * verified date. Checking or unchecking a row stamps or clears the verification fields on the
 * record itself, updates the selection, pushes the verified and remaining counts into static text
 * views on AuditAssetsActivity, and redraws the list. A record counts as verified when its date is
 * non-empty and not "01-Jan-1900 00:00:00"; the constructor, getView and the listener each repeat
 * this test.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.AuditAssetsActivity;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSAssetDispatch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter to display audit assets with their verification details
 */
    public class AuditAssetsListAdapter extends BaseAdapter  {
    private Context context;
    private List<ILMSAssetDispatch> dataArrayList;
    /**
     * Looked up once at construction and parsed to an int each time a row is checked, to record
     * who verified it.
     */
    String loginID;

    /**
     * Day, three-letter English month, four-digit year and 24-hour time, the same pattern as the
     * placeholder date that means unverified.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Keys are positions in dataArrayList, so its size is the verified count shown on the
     * activity.
     */
    private volatile SparseBooleanArray selectedItems;
    /**
     * When true, every checkbox is disabled, so the list can only be viewed.
     */
    private boolean isUpload;

    public AuditAssetsListAdapter(Context context, List<ILMSAssetDispatch> dataArrayList, boolean isUpload) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",Locale.ENGLISH);
        this.selectedItems = new SparseBooleanArray();
        // Rows already verified count as selected from the start, as binding no longer selects them.
        for (int i = 0; i < dataArrayList.size(); i++) {
            String verifiedDate = dataArrayList.get(i).getShVerifiedDate();
            if (StringUtils.isNotEmpty(verifiedDate) && !verifiedDate.equalsIgnoreCase("01-Jan-1900 00:00:00"))
                selectedItems.put(i, true);
        }
        this.isUpload = isUpload;
        // The stored login user id and password are passed to DBHelper to resolve the numeric user
        // id kept as a string.
        loginID = new DBHelper(context).getUserID(PreferenceConnector.readString(context, "LOGIN_USER_ID", null), PreferenceConnector.readString(context, "LOGIN_PASSWORD", null),null);
    }

    @Override
    public int getCount() {
        return dataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable if the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.app_audit_asset_list_item, null);
            viewHolder.containerView = (LinearLayout) view.findViewById(R.id.app_view_container);
            viewHolder.tvID = (TextView) view.findViewById(R.id.tvID);
            viewHolder.cb=(CheckBox)view.findViewById(R.id.app_audit_asset_checkbox);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvPSN = (TextView) view.findViewById(R.id.tvPSN);
            viewHolder.tvQTY = (TextView) view.findViewById(R.id.tvQTY);
            viewHolder.tvDT = (TextView) view.findViewById(R.id.tvDT);
            viewHolder.tvVerifiedBy = (TextView) view.findViewById(R.id.tvVerifiedBy);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final ILMSAssetDispatch ilmsAssetDispatch = dataArrayList.get(position);
        viewHolder.tvID.setText(String.valueOf(ilmsAssetDispatch.getAssetId()));
        viewHolder.tvName.setText(ilmsAssetDispatch.getAssetName());
        viewHolder.tvPSN.setText(ilmsAssetDispatch.getAssetSRNo());
        viewHolder.tvQTY.setText(String.valueOf(ilmsAssetDispatch.getAssetQty()));

        // An empty date and the placeholder date are both shown as "-" for date and verifier.
        if(StringUtils.isEmpty(ilmsAssetDispatch.getShVerifiedDate()) || ilmsAssetDispatch.getShVerifiedDate().equalsIgnoreCase("01-Jan-1900 00:00:00")) {
            viewHolder.tvDT.setText("-");
            viewHolder.tvVerifiedBy.setText("-");
        }
        else {
            viewHolder.tvDT.setText(ilmsAssetDispatch.getShVerifiedDate());
            viewHolder.tvVerifiedBy.setText(String.valueOf(ilmsAssetDispatch.getShVerifiedBy()));
        }
        // The record rides on the checkbox tag so the listener acts on the record currently bound,
        // not on the one bound when the listener was made.
        viewHolder.cb.setTag(ilmsAssetDispatch);

        // The listener is attached after the checked state is set below, so setChecked does not
        // run it while the row is bound.
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.getTag()!=null) {
                    ILMSAssetDispatch ilmsAssetDispatch = (ILMSAssetDispatch)compoundButton.getTag();
                    // indexOf resolves the record back to its list position, which is the key used
                    // in selectedItems.
                    int actualPosition =  dataArrayList.indexOf(ilmsAssetDispatch);
                    if(b) {
                        int userID = Integer.parseInt(loginID);
                        // A real date already on the record is kept; otherwise the current time is
                        // stamped.
                        if(StringUtils.isEmpty(ilmsAssetDispatch.getShVerifiedDate()) || ilmsAssetDispatch.getShVerifiedDate().equalsIgnoreCase("01-Jan-1900 00:00:00")) {
                            ilmsAssetDispatch.setShVerifiedDate(simpleDateFormat.format(new Date()));
                        }
                        ilmsAssetDispatch.setShVerifiedBy(userID);
                        // "M" is stored whenever the box is ticked by hand here.
                        ilmsAssetDispatch.setShVerifiedRFOrM("M");
                        selectedItems.put(actualPosition,true);
                    }
                    else {
                        // Clearing the date to "" makes the record fail the verified test, so the
                        // next binding shows dashes and a transparent row.
                        ilmsAssetDispatch.setShVerifiedDate("");
                        ilmsAssetDispatch.setShVerifiedBy(-1);
                        ilmsAssetDispatch.setShVerifiedRFOrM("");
                        if(selectedItems.get(actualPosition,false))
                            selectedItems.delete(actualPosition);
                    }
                    dataArrayList.set(actualPosition,ilmsAssetDispatch);
                    // The count is the selection size; with totalCount 10 and 3 rows ticked,
                    // verified shows 3 and remaining shows 10 - 3 = 7.
                    AuditAssetsActivity.verifiedCount = getSelectedItemCount();
                    if(AuditAssetsActivity.verifiedAuditAssetCountTextView!=null) {
                        AuditAssetsActivity.verifiedAuditAssetCountTextView.setText(String.valueOf(AuditAssetsActivity.verifiedCount));
                        AuditAssetsActivity.verifiedAuditAssetCountTextView.refreshDrawableState();
                    }
                    if(AuditAssetsActivity.remainingAuditAssetCountTextView!=null) {
                        AuditAssetsActivity.remainingAuditAssetCountTextView.setText(String.valueOf(AuditAssetsActivity.totalCount - AuditAssetsActivity.verifiedCount));
                        AuditAssetsActivity.remainingAuditAssetCountTextView.refreshDrawableState();
                    }
                    // Rebinding every row repaints the green or transparent background to match
                    // the new state.
                    notifyDataSetChanged();
                }
            }
        };


        // Clearing the recycled view's old listener first keeps the setChecked calls below from
        // firing it against the previous row.
        viewHolder.cb.setOnCheckedChangeListener(null);
        if(StringUtils.isNotEmpty(ilmsAssetDispatch.getShVerifiedDate()) && !ilmsAssetDispatch.getShVerifiedDate().equalsIgnoreCase("01-Jan-1900 00:00:00")) {
            // Verified rows are painted green and ticked.
            viewHolder.containerView.setBackgroundColor(Color.GREEN);
            viewHolder.cb.setChecked(true);
            viewHolder.cb.setEnabled(!isUpload);
        }
        else {
            viewHolder.containerView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.cb.setChecked(false);
            viewHolder.cb.setEnabled(!isUpload);
        }
        viewHolder.cb.setOnCheckedChangeListener(onCheckedChangeListener);
        return view;
    }

    public List<ILMSAssetDispatch> getDataArrayList() {
        return dataArrayList;
    }

    /**
     * Only the list reference changes; selectedItems keeps its old position keys.
     */
    public synchronized void setDataArrayList(List<ILMSAssetDispatch> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }

    /**
     * Flips only the selection entry; the record's verification fields and the activity counts are
     * left as they are.
     */
    public synchronized void toggleSelection(int position) {
        if (selectedItems.get(position, false))
            selectedItems.delete(position);
        else
            selectedItems.put(position, true);
        notifyDataSetChanged();
    }
    /**
     * Empties the selection without touching any record, so a later rebind still shows verified
     * rows as ticked.
     */
    public synchronized void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
    public synchronized int getSelectedItemCount() {
        return selectedItems.size();
    }
    /**
     * Maps each selected key back to its record, in ascending position order as SparseBooleanArray
     * keeps keys sorted.
     */
    public synchronized List<ILMSAssetDispatch> getSelectedItems() {
        List<ILMSAssetDispatch> items =  new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(dataArrayList.get(selectedItems.keyAt(i)));
        }
        return items;
    }

    /**
     * Replaces the selection map outright with the given instance.
     */
    public synchronized void setSelectedItems(SparseBooleanArray _selectedItems) {
        this.selectedItems = _selectedItems;
    }

    public synchronized List<Integer> getSelectedItemsIndices() {
        List<Integer> items =  new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout containerView;
        TextView tvID;
        CheckBox cb;
        TextView tvName;
        TextView tvPSN;
        TextView tvQTY;
        TextView tvDT;
        TextView tvVerifiedBy;
    }
}
