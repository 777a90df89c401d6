/*
 * Binds each ILMSFileDispatch to a row built in code with four text views, and derives a status
 * label from its signature path, submit date and flags. Two list references are kept: dataList is
 * the caller's list and shownList is what gets bound and counted. The filter builds a new list
 * from a copy of dataList on Filter's worker thread, and publishResults swaps shownList on the UI
 * thread. Highlighting is kept per position in selectedItems, so it is cleared whenever the shown
 * list is replaced.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSFileDispatch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the ILMS files. Each row's tag is its ILMSFileDispatch, which the screens read on a tap.
 * The adapter shows the caller's own list, so clearing and refilling that list followed by
 * notifyDataSetChanged shows the new content. The filter takes "from$to", "from$to$text" or
 * "text", with the dates as "yyyy-MM-dd HH:mm:ss.SSS"; null shows the whole list again.
 */
public class AssetFileRecyclerViewAdapter extends RecyclerView.Adapter<AssetFileRecyclerViewAdapter.ViewHolder> implements Filterable {

	private Context context;
	private List<ILMSFileDispatch> dataList;
	/**
	 * Starts as the same object as dataList; after a non-empty filter it points at a new list, and
	 * a null filter result points it back at dataList.
	 */
	private List<ILMSFileDispatch> shownList;
	/**
	 * Keys are positions in shownList, not items, so they mean nothing once shownList changes.
	 */
	private SparseBooleanArray selectedItems;
	private Filter filter;

	public AssetFileRecyclerViewAdapter(Context context, List<ILMSFileDispatch> dataList) {
		this.context = context;
		this.dataList = dataList;
		this.shownList = dataList;
		this.selectedItems = new SparseBooleanArray();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvFileName, tvDocRefNumber, tvCreatedDate, tvStatus;

		ViewHolder(LinearLayout view, TextView tvFileName, TextView tvDocRefNumber, TextView tvCreatedDate, TextView tvStatus) {
			super(view);
			this.tvFileName = tvFileName;
			this.tvDocRefNumber = tvDocRefNumber;
			this.tvCreatedDate = tvCreatedDate;
			this.tvStatus = tvStatus;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Converts 8 dp to pixels; at density 2.0 this gives 16 px of padding on every side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);

		TextView tvFileName = addText(row, 16);
		tvFileName.setTypeface(Typeface.DEFAULT_BOLD);
		TextView tvDocRefNumber = addText(row, 14);
		TextView tvCreatedDate = addText(row, 14);
		TextView tvStatus = addText(row, 14);
		return new ViewHolder(row, tvFileName, tvDocRefNumber, tvCreatedDate, tvStatus);
	}

	private TextView addText(LinearLayout row, int sizeSp) {
		TextView textView = new TextView(context);
		// The int is taken as sp, the TextView default unit.
		textView.setTextSize(sizeSp);
		textView.setTextColor(Color.BLACK);
		row.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ILMSFileDispatch fileDispatch = shownList.get(position);
		holder.itemView.setTag(fileDispatch);
		// The highlight follows the position, so a recycled holder gets its background reset on
		// every bind.
		holder.itemView.setBackgroundColor(selectedItems.get(position, false) ? Color.LTGRAY : Color.WHITE);

		holder.tvFileName.setText(StringUtils.isNotEmpty(fileDispatch.getFileName()) ? fileDispatch.getFileName() : context.getString(R.string.app_hypen_text));
		holder.tvDocRefNumber.setText(context.getString(R.string.app_audit_assets_doc_reference_number_text)
				+ (StringUtils.isNotEmpty(fileDispatch.getDocRefNumber()) ? fileDispatch.getDocRefNumber() : context.getString(R.string.app_hypen_text)));
		holder.tvCreatedDate.setText("Created : " + (StringUtils.isNotEmpty(fileDispatch.getFileCreatedDate()) ? fileDispatch.getFileCreatedDate() : context.getString(R.string.app_hypen_text)));

		// Same stages as the audit screen's button: saved (signed and submitted), uploaded, out of
		// stock.
		String status;
		// The checks run in this order, so a missing signature path or submit date wins over both
		// flags; a signed and submitted file with outOfStock 1 and uploaded 1 shows "Out of
		// stock".
		if (StringUtils.isEmpty(fileDispatch.getSignatureImagePath()) || StringUtils.isEmpty(fileDispatch.getShSubmittedDate())) {
			status = "Not audited";
		} else if (fileDispatch.getOutOfStock() == 1) {
			status = "Out of stock";
		} else if (fileDispatch.getUploaded() == 1) {
			status = "Uploaded";
		} else {
			status = "Audited";
		}
		holder.tvStatus.setText("Status : " + status);
	}

	@Override
	public int getItemCount() {
		return shownList == null ? 0 : shownList.size();
	}

	public void clearSelections() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new FileFilter();
		}
		return filter;
	}

	private class FileFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The loop below runs over this copy, not over the caller's list.
			List<ILMSFileDispatch> source = dataList == null ? new ArrayList<ILMSFileDispatch>() : new ArrayList<>(dataList);
			if (constraint == null || constraint.length() == 0) {
				// A null value tells publishResults to show dataList itself, so later changes to
				// the caller's list appear again after notifyDataSetChanged.
				results.values = null;
				results.count = source.size();
				return results;
			}

			SimpleDateFormat filterFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
			String separator = context.getString(R.string.app_seperator_dollor_sign);
			// The limit of 3 keeps any further separators inside the text part: with separator S,
			// "ASBSfooSbar" splits into A, B and "fooSbar".
			String[] parts = constraint.toString().split(Pattern.quote(separator), 3);
			Date fromDate = null, toDate = null;
			String searchText = constraint.toString();
			if (parts.length >= 2) {
				try {
					fromDate = filterFormat.parse(parts[0]);
					toDate = filterFormat.parse(parts[1]);
					// Two parts mean a date range with no text, so only the range applies. If
					// either date fails to parse, both are reset and searchText stays the whole
					// constraint, so the input becomes a plain text search.
					searchText = parts.length == 3 ? parts[2] : null;
				} catch (ParseException e) {
					fromDate = null;
					toDate = null;
				}
			}

			List<ILMSFileDispatch> filtered = new ArrayList<>();
			for (ILMSFileDispatch fileDispatch : source) {
				if (fromDate != null) {
					Date createdDate = parseCreatedDate(fileDispatch.getFileCreatedDate());
					// before and after are strict, so rows created exactly at either bound are
					// kept; a row whose created date cannot be parsed is dropped whenever a range
					// is active.
					if (createdDate == null || createdDate.before(fromDate) || createdDate.after(toDate)) {
						continue;
					}
				}
				// containsIgnoreCase returns false for a null field, so a row with neither name
				// nor doc ref is dropped by any text search.
				if (StringUtils.isNotEmpty(searchText)
						&& !StringUtils.containsIgnoreCase(fileDispatch.getFileName(), searchText)
						&& !StringUtils.containsIgnoreCase(fileDispatch.getDocRefNumber(), searchText)) {
					continue;
				}
				filtered.add(fileDispatch);
			}
			results.values = filtered;
			results.count = filtered.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			shownList = results.values == null ? dataList : (List<ILMSFileDispatch>) results.values;
			// Positions now refer to different items, so the old highlights are dropped.
			selectedItems.clear();
			notifyDataSetChanged();
		}
	}

	/** Created dates are stored as "dd-MMM-yyyy HH:mm:ss", some as "yyyy-MM-dd HH:mm:ss". */
	private static Date parseCreatedDate(String createdDate) {
		if (StringUtils.isEmpty(createdDate)) {
			return null;
		}
		// A new SimpleDateFormat is made per call because the class is not thread-safe and this
		// runs on the filter's worker thread; Locale.ENGLISH lets month abbreviations parse in any
		// device locale.
		String[] patterns = {"dd-MMM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(createdDate);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// Null when neither pattern parses, which excludes the row from a date-range filter.
		return null;
	}
}
