/*
 * Exports audit tag results to a one-sheet Excel workbook using JExcelApi. The caller constructs
 * it, calls setOutputFile and setTagsToExport, then calls write(), which creates the file and
 * returns its absolute path. write builds the header row first, because createLabel creates the
 * shared cell formats that the caption and number helpers use. createContent then adds one
 * coloured row per tag and a summary block giving totals.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.LiveAssetAuditTagDetails;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jxl.CellView;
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

public class WriteExcelAudit {

	/**
	 * Both formats are created in createLabel. Any cell added before that call would receive a
	 * null format.
	 */
	private WritableCellFormat timesBoldUnderline;
	private WritableCellFormat times;

	ArrayList<LiveAssetAuditTagDetails> tagsToExport=new ArrayList<LiveAssetAuditTagDetails>();
	Context context;
	boolean isReadNExport;
	public WriteExcelAudit(Context context, boolean isReadNExport)
	{
		this.context=context;
		this.isReadNExport=isReadNExport;
	}
	
	private int verified=0;
	private int TOTAL=0;

	/**
	 * Builds a new Times 10pt format with the given background for each data cell, so green and
	 * red cells never share an instance.
	 */
	private static WritableCellFormat getCellFormat(Colour colour)throws WriteException {
		WritableFont cellFont = new WritableFont(WritableFont.TIMES, 10);
		WritableCellFormat cellFormat = new WritableCellFormat(cellFont);
		cellFormat.setBackground(colour);
		return cellFormat;
	}

	/**
	 * This is the path at which write() creates the workbook; it must be set first, because new
	 * File(null) throws NullPointerException.
	 */
	private String inputFile;

	public void setOutputFile(String inputFile) {
		this.inputFile = inputFile;
	}


	public void setTagsToExport(ArrayList<LiveAssetAuditTagDetails> tagsToExport)
	{
		this.tagsToExport=tagsToExport;
	}
	

	public String write() throws IOException, WriteException {
		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		// Creates a sheet named "Report" at index 0 and fetches it back by that index.
		workbook.createSheet("Report", 0);
		WritableSheet excelSheet = workbook.getSheet(0);
		createLabel(excelSheet);
		createContent(excelSheet);
		workbook.write();
		workbook.close();
		return file.getAbsolutePath();
	}

	private void createLabel(WritableSheet sheet) throws WriteException {
		// Lets create a times font
		WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
		// Define the cell format
		times = new WritableCellFormat(times10pt);
		// Lets automatically wrap the cells
		times.setWrap(true);

		// Create a bold font with underlines
		WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false,
				UnderlineStyle.SINGLE);
		timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
		// Lets automatically wrap the cells
		timesBoldUnderline.setWrap(true);

		CellView cv = new CellView();
		cv.setFormat(times);
		cv.setFormat(timesBoldUnderline);
		cv.setAutosize(true);

		// Write a few headers
		int i=0;
		// The header occupies columns 0–10 of row 0 in the same order createContent fills each
		// data row.
		addCaption(sheet, i++, 0, "SR No.");
		addCaption(sheet, i++, 0, "AssetID");
		addCaption(sheet, i++, 0, "Asset Name");
		addCaption(sheet, i++, 0, "EPC ID");
		addCaption(sheet, i++, 0, "Location");
		addCaption(sheet, i++, 0, "Group");
		addCaption(sheet, i++, 0, "SubGroup");
		addCaption(sheet, i++, 0, "Quantity");
		addCaption(sheet, i++, 0, "Rack");
		addCaption(sheet, i++, 0, "Column/Shelf");
		addCaption(sheet, i++, 0, "Status");
	}

	private void createContent(WritableSheet sheet) throws WriteException,RowsExceededException {

		Colour colour=Colour.GREEN;//green color for verified tags
		// Tag i goes on row i+1, with its serial number in column 0; the first tag is written to
		// row 1 with serial 1.
		for (int i =0; i<tagsToExport.size(); i++) {
			LiveAssetAuditTagDetails tagDetails=tagsToExport.get(i);
			int x=0,y=i+1;
			addNumber(sheet, x++, y, y);
			// A status equal to "1", ignoring case, colours the row green and counts it as
			// verified; any other status colours it red. A null status throws here.
			if(tagDetails.getStatus().equalsIgnoreCase("1"))
			{
				colour=Colour.GREEN;
				verified++;
			} else {
				colour=Colour.RED;
			}//green color for verified tags else red
			addLabel(sheet, x++, y, tagDetails.getAssetId(), colour);
			addLabel(sheet, x++, y, tagDetails.getAssetName(), colour);
			addLabel(sheet, x++, y, tagDetails.getTagId(), colour);
			addLabel(sheet, x++, y, tagDetails.getLocationName(), colour);
			addLabel(sheet, x++, y, tagDetails.getGmName(), colour);
			addLabel(sheet, x++, y, tagDetails.getSgmName(), colour);
			addLabel(sheet, x++, y, tagDetails.getQuantity(), colour);
			addLabel(sheet, x++, y, tagDetails.getRackName(), colour);
			addLabel(sheet, x++, y, tagDetails.getColumnShelve(), colour);
			addLabel(sheet, x++, y, tagDetails.getStatus(), colour);
			// Holds the last index, and after the loop it is set to the list size as the count. With 5
			// tags it becomes 4, then 5.
			TOTAL=i;
		}
		// The summary begins two rows below the last data row. For example, with 5 tags the data
		// fills rows 1–5, the captions go on row 7 and the figures on row 8. If 3 of those tags
		// have status "1", the sheet shows TOTAL 5, VERIFIED 3 and MISSING 2.
		TOTAL=tagsToExport.size();
		int x=0,y=TOTAL+2;
		int missing=TOTAL-verified;
		addCaption(sheet, x++, y, "TOTAL ASSETS:");
		x=1;
		addCaption(sheet, x++, y, "VERIFIED: ");
		x=2;
		addCaption(sheet, x++, y, "MISSING :");

		x=0;y=y+1;
		addCaption(sheet, x++, y, TOTAL+"");
		x=1;
		addCaption(sheet, x++, y, verified+"");
		x=2;
		addCaption(sheet, x++, y, missing+"");
	}

	private void addCaption(WritableSheet sheet, int column, int row, String s)throws RowsExceededException, WriteException {
		Label label;
		label = new Label(column, row, s, timesBoldUnderline);
		sheet.addCell(label);
	}

	private void addNumber(WritableSheet sheet, int column, int row,Integer integer) throws WriteException,RowsExceededException {
		jxl.write.Number number;
		// Serial numbers use the plain wrapped Times format with no background colour.
		number = new jxl.write.Number(column, row, integer.intValue(), times);
		sheet.addCell(number);
	}

	private void addLabel(WritableSheet sheet, int column, int row, String s,Colour colour) throws WriteException,RowsExceededException {
		Label label;
		label = new Label(column, row, s, getCellFormat(colour));
		sheet.addCell(label);
	}
}
