/*
 * Builds an .xls with JExcelApi in three steps: write() creates the workbook and its one sheet,
 * createLabel() builds the cell formats and the caption row, and createContent() adds one row per
 * asset. The formats are fields set by createLabel(), so it must run before createContent() and
 * the add helpers. A stored yyyy-MM-dd date is shown as dd-MMM-yyyy, and a missing remark and
 * colour are worked out from today's date.
 */
package ats.in.dolphinrfidhierarchy.andy.view.pendingmaintenance;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Writes the due-maintenance list of PendingMaintenance to a one-sheet .xls: SR No., asset id,
 * asset name, EPC, the chosen date column, read count and the due remark. The date cell is red
 * for overdue and yellow for upcoming assets, as on screen.
 */
public class WriteExcel {

	/**
	 * These four formats stay null until createLabel() builds them.
	 */
	private WritableCellFormat timesBoldUnderline;
	private WritableCellFormat times;
	private WritableCellFormat timesOverdue;
	private WritableCellFormat timesUpcoming;
	private String inputFile;
	private Context context;
	private String dateHeader;
	/**
	 * May be null, and then the sheet holds only the caption row.
	 */
	private ArrayList<AssetDetails> assetDetails;

	public WriteExcel(Context context, String dateHeader, ArrayList<AssetDetails> assetDetails) {
		this.context = context;
		this.dateHeader = dateHeader;
		this.assetDetails = assetDetails;
	}

	public void setOutputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	/**
	 * setOutputFile must be called first. Row 0 holds the captions, and data starts at row 1.
	 */
	public void write() throws IOException, WriteException {
		File file = new File(inputFile);
		File parent = file.getParentFile();
		// Creates any missing folders so createWorkbook can open the file.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		// The finally block closes the workbook even when adding cells fails, which releases the
		// file.
		try {
			workbook.createSheet("Due Maintenance", 0);
			WritableSheet excelSheet = workbook.getSheet(0);
			createLabel(excelSheet);
			createContent(excelSheet);

			workbook.write();
		} finally {
			workbook.close();
		}
	}

	private void createLabel(WritableSheet sheet) throws WriteException {
		WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
		times = new WritableCellFormat(times10pt);
		times.setWrap(true);
		timesOverdue = new WritableCellFormat(times10pt);
		timesOverdue.setBackground(Colour.RED);
		timesUpcoming = new WritableCellFormat(times10pt);
		timesUpcoming.setBackground(Colour.YELLOW);

		WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.SINGLE);
		timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
		timesBoldUnderline.setWrap(true);

		// Captions go in row 0, and the asset id and name captions use the configured asset label.
		addCaption(sheet, 0, 0, "SR No.");
		addCaption(sheet, 1, 0, LabelProperties.getName("ASSET") + " ID");
		addCaption(sheet, 2, 0, LabelProperties.getName("ASSET") + " Name");
		addCaption(sheet, 3, 0, "EPC ID");
		addCaption(sheet, 4, 0, dateHeader);
		addCaption(sheet, 5, 0, "Count");
		addCaption(sheet, 6, 0, "Remark");
	}

	private void createContent(WritableSheet sheet) throws WriteException, RowsExceededException {
		if (assetDetails == null)
			return;
		SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		SimpleDateFormat shownFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		Date today = new Date();
		// Incremented before each row is written, so the first asset lands on row 1 and its SR No.
		// equals its row number.
		int row = 0;
		for (AssetDetails asset : assetDetails) {
			row++;
			String date = asset.getDate();
			String remark = asset.getRemark();
			// Colour code: 1 is overdue (red), 2 is upcoming (yellow), and any other value is
			// plain.
			int color = asset.getColor();
			try {
				// A null date throws NullPointerException and text in another format throws
				// ParseException; both leave date, remark and colour as stored.
				Date parsed = storedFormat.parse(date);
				date = shownFormat.format(parsed);
				// Rows not yet drawn on screen have no remark; it is worked out the same way.
				if (remark == null) {
					// Whole days, truncated toward zero, from midnight of the stored date to now.
					// Ten days ago gives 10, so the row reads "Already Due-by 10 day(s)" in red.
					// Two and a half days ahead gives -2, which reads "due in 2 day(s)" in yellow,
					// and earlier today gives 0, which also counts as upcoming.
					long daysBetween = (today.getTime() - parsed.getTime()) / (1000 * 60 * 60 * 24);
					if (daysBetween > 0) {
						remark = "Already Due-by " + daysBetween + " day(s)";
						color = 1;
					} else {
						remark = "Going to be due in " + Math.abs(daysBetween) + " day(s)";
						color = 2;
					}
				}
			} catch (ParseException | NullPointerException e) {
				// The stored text is written as it is.
			}
			addNumber(sheet, 0, row, row);
			addLabel(sheet, 1, row, asset.getAssetID(), times);
			addLabel(sheet, 2, row, asset.getAssetName(), times);
			addLabel(sheet, 3, row, asset.getEpcCode(), times);
			// The colour code picks the date cell's format; the other cells always use the plain
			// format.
			addLabel(sheet, 4, row, date, color == 1 ? timesOverdue : color == 2 ? timesUpcoming : times);
			addNumber(sheet, 5, row, asset.getCount());
			addLabel(sheet, 6, row, remark, times);
		}
	}

	private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
		sheet.addCell(new Label(column, row, s, timesBoldUnderline));
	}

	/**
	 * Numbers use the plain Times format, not the coloured ones.
	 */
	private void addNumber(WritableSheet sheet, int column, int row, int value) throws WriteException, RowsExceededException {
		sheet.addCell(new jxl.write.Number(column, row, value, times));
	}

	private void addLabel(WritableSheet sheet, int column, int row, String s, WritableCellFormat format) throws WriteException, RowsExceededException {
		// A null string becomes an empty cell instead of reaching Label.
		sheet.addCell(new Label(column, row, s == null ? "" : s, format));
	}
}
