/*
 * Writes a one-sheet .xls workbook with jxl: a caption row at row 0, then one data row per record
 * from row 1. isReadNExport picks the layout: READNEXPORT rows read from the database, or the tag
 * details passed to setTagsToExport. Callers set the output path, and in tag details mode the
 * vector, before calling write(). Inside write, createLabel must run before createContent because
 * it builds the cell formats that the data cells use.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.MINIMETagDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class WriteExcel {

	private WritableCellFormat timesBoldUnderline;
	private WritableCellFormat times;
	/**
	 * Holds the path the workbook is written to.
	 */
	private String inputFile;
	/**
	 * Used only when isReadNExport is false. write() iterates it, so it must be set first.
	 */
	Vector<MINIMETagDetails> tagsToExport;
	Context context;
	boolean isReadNExport;

	public WriteExcel(Context context, boolean isReadNExport) {
		this.context = context;
		this.isReadNExport = isReadNExport;
	}

	public void setOutputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public void setTagsToExport(Vector<MINIMETagDetails> tagsToExport) {
		this.tagsToExport = tagsToExport;
	}

	public void write() throws IOException, WriteException {

		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();

		wbSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		try {
			workbook.createSheet("Report", 0);
			WritableSheet excelSheet = workbook.getSheet(0);
			createLabel(excelSheet);
			createContent(excelSheet);

			workbook.write();
		} finally {
			// Closes the workbook even when building or writing the sheet throws.
			workbook.close();
		}
	}

	private void createLabel(WritableSheet sheet) throws WriteException {
		// Create a times font
		WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
		// Define the cell format
		times = new WritableCellFormat(times10pt);
		// Lets automatically wrap the cells
		times.setWrap(true);

		// Create create a bold font with underlines
		WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.SINGLE);
		timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
		// Lets automatically wrap the cells
		timesBoldUnderline.setWrap(true);

		CellView cv = new CellView();
		cv.setFormat(times);
		cv.setFormat(timesBoldUnderline);
		cv.setAutosize(true);

		// The caption text comes from the same preferences as the form, so renamed captions appear
		// in the file header.
		if (isReadNExport) {
			addCaption(sheet, 0, 0, "SR No.");
			addCaption(sheet, 1, 0, PreferenceConnector.readString(context, "READNEXPORT_LABLE1", "Field 1"));
			addCaption(sheet, 2, 0, PreferenceConnector.readString(context, "READNEXPORT_LABLE2", "Field 2"));
			addCaption(sheet, 3, 0, "EPC ID");
		} else {
			addCaption(sheet, 0, 0, "Date Time");
			addCaption(sheet, 1, 0, LabelProperties.getName("ASSET"));
			addCaption(sheet, 2, 0, "EPC ID");
			addCaption(sheet, 3, 0, "Count");
		}
	}

	private void createContent(WritableSheet sheet) throws WriteException, RowsExceededException {

		if (isReadNExport) {
			String query = "SELECT * FROM READNEXPORT";
			String[] columns = { "ADDMISSION_NO", "ROLL_NO", "TAGID" };
			DBHelper dbHelper = new DBHelper(context);
			ArrayList<ReadNExportListItem> arrayList = dbHelper.getReadNExportTableData(query, columns);

			for (int i = 0; i < arrayList.size(); i++) {
				ReadNExportListItem listItem = arrayList.get(i);

				// Row and serial number are both i + 1, so the data starts under the caption row.
				int count = i + 1;

				addNumber(sheet, 0, count, count);
				// A blank field gets its caption plus the 0-based index i. Example: the third
				// record (i = 2) with an empty roll number and caption "Roll" gets "Roll2" in
				// column 2 of row 3, while its serial number is 3.
				addLabel(sheet, 1, count, listItem.getAddNo().length() != 0 ? listItem.getAddNo() : PreferenceConnector.readString(context, "READNEXPORT_LABLE1", "Field 1-") + i);
				addLabel(sheet, 2, count, listItem.getRollNo().length() != 0 ? listItem.getRollNo() : PreferenceConnector.readString(context, "READNEXPORT_LABLE2", "Field 2-") + i);
				addLabel(sheet, 3, count, listItem.getEpc());
			}
		} else {

			// row is incremented before use, so the first tag lands on row 1 under the captions.
			int row = 0;
			for (MINIMETagDetails minimeTagDetails : tagsToExport) {
				row++;
				addLabel(sheet, 0, row, minimeTagDetails.getDetectedDateTime());
				addLabel(sheet, 1, row, minimeTagDetails.getTagName());
				addLabel(sheet, 2, row, minimeTagDetails.getTagEPCCode());
				addNumber(sheet, 3, row, minimeTagDetails.getCount());
			}
		}
	}

	private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
		Label label;
		label = new Label(column, row, s, timesBoldUnderline);
		sheet.addCell(label);
	}

	/**
	 * The Integer is unboxed here, so a null value throws before any cell is added.
	 */
	private void addNumber(WritableSheet sheet, int column, int row, Integer integer) throws WriteException, RowsExceededException {
		jxl.write.Number number;
		number = new jxl.write.Number(column, row, integer.intValue(), times);
		sheet.addCell(number);
	}

	private void addLabel(WritableSheet sheet, int column, int row, String s) throws WriteException, RowsExceededException {
		Label label;
		label = new Label(column, row, s, times);
		sheet.addCell(label);
	}
}
