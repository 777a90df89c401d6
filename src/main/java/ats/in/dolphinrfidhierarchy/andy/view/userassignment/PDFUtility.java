/*
 * Builds a landscape A4 PDF report under the external storage reports folder and returns its
 * absolute path. generatePDF makes the folder and a timestamped file, registers a HeaderFooter
 * page event, then writes three count lines, a main table, an optional detail table and a closing
 * note. Each table is built from a list of column configs whose data lists are read column by
 * column and laid out row by row. HeaderFooter adds two three-cell info tables at the top of each
 * page body as the page starts, and draws header text, footer text and the page number outside the
 * art box as it ends.
 */
package ats.in.dolphinrfidhierarchy.andy.view.userassignment;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.PDFColumnConfig;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PDFUtility {

	public static final String REPORT_DIRECTORY_PATH = "/DolphinATSLite/Reports";
	public static final String TIME_STAMP_FORMAT = "ddMMMyyyyHHmmss";

	/**
	 * mainHeaderList must be non-empty, and every column's data list must be at least as long as
	 * the first column's, because the first one sets the row count; the same holds for a non-empty
	 * DetailedHeaderList. IOException and DocumentException from file creation or iText reach the
	 * caller.
	 */
	public static String generatePDF(Context mContext, String reportTitle,
									 String magazineName, List<PDFColumnConfig> mainHeaderList,
									 List<PDFColumnConfig> DetailedHeaderList, String note,
									 int total_audited_records, int nonrfid, int matched) throws IOException, DocumentException {

		int counter;
		File root = createRootDirectory(mContext);
		File pdfFile = new File(root,
				getFileNameWithTimeStamp(reportTitle, magazineName));
		// If a file of the same name already exists (same title, magazine and second),
		// createNewFile leaves it, and the FileOutputStream below truncates and rewrites it.
		pdfFile.createNewFile();

		if (pdfFile.exists() == false) {
			Toast.makeText(mContext, "Error in file creation", Toast.LENGTH_SHORT).show();
			throw new IOException("ERROR_IN_FILE_CREATION");
		}

		Document document = new Document(PageSize.A4.rotate());
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

		HeaderFooter headerFooter = new HeaderFooter();

		headerFooter.setHeader("InDoc Verification Report");
		// Missing preferences fall back to empty strings, so the page header then shows just the
		// labels.
		headerFooter.setCompanyName(PreferenceConnector.readString(mContext, "COMPANY_NAME", ""));
		headerFooter.setCreatedByUser(PreferenceConnector.readString(mContext, "LOGIN_USER_NAME", ""));
		headerFooter.setFooter("By: Dolphin RFID Pvt.Ltd.");
		headerFooter.setTransactionDate(new Date());

		// onEndPage places text 18pt outside this box: on landscape A4 (842 x 595) the header is at
		// y = 541 + 18 = 559, footer and page number at y = 54 - 18 = 36, centred at x = (36 + 806) / 2 = 421.
		writer.setBoxSize("art", new Rectangle(36, 54, document.getPageSize().getWidth() - 36,
				document.getPageSize().getHeight() - 54)); // area used to place header and footer
		// Registered before document.open so the first page also gets its onStartPage and
		// onEndPage calls.
		writer.setPageEvent(headerFooter);

		document.open();

		// One table column per config; iText wraps every N added cells into a row, where N is this
		// list's size.
		PdfPTable mainTable = new PdfPTable(mainHeaderList.size());

		PDFColumnConfig pdfColumnConfig = mainHeaderList.get(0);

		PdfPCell tableCell;

		for (PDFColumnConfig columnConfig : mainHeaderList) {
			tableCell = new PdfPCell();
			tableCell.setBackgroundColor(BaseColor.GRAY);
			tableCell.setPhrase(new Phrase(columnConfig.getColumnName()));
			mainTable.addCell(tableCell);
		}

		// Turns column-major data into rows: with columns A=[a1,a2] and B=[b1,b2], the cells go in
		// as a1,b1 then a2,b2, giving two rows under the gray header row.
		for (counter = 0; counter < pdfColumnConfig.getData().size(); counter++) {
			for (PDFColumnConfig columnConfig : mainHeaderList) {
				tableCell = new PdfPCell();
				// White borders hide the grid on data rows, so only the gray header cells are
				// framed.
				tableCell.setBorderColor(BaseColor.WHITE);
				tableCell.setPhrase(new Phrase(columnConfig.getData().get(counter)));
				mainTable.addCell(tableCell);
			}
		}

		// Marks the first row as a header that iText repeats at the top of each page the table
		// runs onto.
		mainTable.setHeaderRows(1);

		document.add(Chunk.NEWLINE);
		document.add(new Paragraph("Total : " + total_audited_records));
		document.add(new Paragraph("Verified : " + nonrfid));
		document.add(new Paragraph("Exceptions : " + matched));
		document.add(Chunk.NEWLINE);
		document.add(new Paragraph("Asset Deatils"));
		document.add(Chunk.NEWLINE);
		document.add(mainTable);
		document.add(Chunk.NEWLINE);
		// The detail section, heading included, appears only when a non-empty detail list is
		// given; otherwise the note follows the main table.
		if ((DetailedHeaderList != null)&&(DetailedHeaderList.size()!=0)){
			PdfPTable detailTable = new PdfPTable(DetailedHeaderList.size());

			pdfColumnConfig = DetailedHeaderList.get(0);

			for (PDFColumnConfig columnConfig : DetailedHeaderList) {
				tableCell = new PdfPCell();
				tableCell.setBackgroundColor(BaseColor.GRAY);
			tableCell.setPhrase(new Phrase(columnConfig.getColumnName()));
				detailTable.addCell(tableCell);
			}

			for (counter = 0; counter < pdfColumnConfig.getData().size(); counter++) {
				for (PDFColumnConfig columnConfig : DetailedHeaderList) {
					tableCell = new PdfPCell();
					tableCell.setBorderColor(BaseColor.WHITE);
					tableCell.setPhrase(new Phrase(columnConfig.getData().get(counter)));
					detailTable.addCell(tableCell);
				}
			}
			document.add(new Paragraph("Exceptions Deatils"));
			document.add(Chunk.NEWLINE);
			document.add(detailTable);
		}
		Phrase phrase = new Phrase(note);
		document.add(phrase);

		// close flushes the last page, which fires onEndPage for it, and finishes the file; the
		// file is complete only after this.
		document.addCreationDate();
		document.close();
		return pdfFile.getAbsolutePath();
	}

	/**
	 * The name is the title, an underscore, a ddMMMyyyyHHmmss timestamp, an underscore, the
	 * magazine name and .pdf. With a null or empty magazine name the title is dropped and the name
	 * becomes Report_ plus the timestamp. The month abbreviation follows the device's default
	 * locale.
	 */
	private static String getFileNameWithTimeStamp(String reportTitle,
												   String magazineName) {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_STAMP_FORMAT);
		if (magazineName != null && magazineName.length() > 0) {
			return reportTitle + "_" + sdf.format(Calendar.getInstance().getTime())
					+ "_" + magazineName + ".pdf";
		} else {
			return "Report" + "_" + sdf.format(Calendar.getInstance().getTime())
					+ ".pdf";
		}
	}

	/**
	 * The mkdirs result is ignored; if the folder cannot be made, the later createNewFile call
	 * throws IOException.
	 */
	private static File createRootDirectory(Context mContext) {
		File root = new File(Environment.getExternalStorageDirectory(), REPORT_DIRECTORY_PATH);
		if (!root.exists()) {
			root.mkdirs();
		}
		return root;
	}

	/**
	 * Page event that carries the report's header values. generatePDF sets them before the
	 * document opens, and iText then calls onStartPage and onEndPage for each page.
	 */
	static class HeaderFooter extends PdfPageEventHelper {

		public String createdByUser;
		public String companyName;
		public Date transactionDate;
		public long totalRecordCount;
		public String header;
		public String footer;
		/**
		 * Page counter, raised by one as each page starts so the first page shows 1; onChapter
		 * resets it to 1.
		 */
		public int pageNumber;


		/**
		 * @return the createdByUser
		 */
		public String getCreatedByUser() {
			return createdByUser;
		}


		/**
		 * @param createdByUser the createdByUser to set
		 */
		public void setCreatedByUser(String createdByUser) {
			this.createdByUser = createdByUser;
		}


		/**
		 * @return the companyName
		 */
		public String getCompanyName() {
			return companyName;
		}


		/**
		 * @param companyName the companyName to set
		 */
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}


		/**
		 * @return the transactionDate
		 */
		public Date getTransactionDate() {
			return transactionDate;
		}


		/**
		 * @param transactionDate the transactionDate to set
		 */
		public void setTransactionDate(Date transactionDate) {
			this.transactionDate = transactionDate;
		}


		/**
		 * @return the totalRecordCount
		 */
		public long getTotalRecordCount() {
			return totalRecordCount;
		}


		/**
		 * @param totalRecordCount the totalRecordCount to set
		 */
		public void setTotalRecordCount(long totalRecordCount) {
			this.totalRecordCount = totalRecordCount;
		}


		/**
		 * @return the footer
		 */
		public String getFooter() {
			return footer;
		}


		/**
		 * @param footer the footer to set
		 */
		public void setFooter(String footer) {
			this.footer = footer;
		}


		public void setHeader(String header) {
			this.header = header;
		}


		public void onOpenDocument(PdfWriter writer, Document document) {
			super.onOpenDocument(writer, document);
		}


		public void onChapter(PdfWriter writer, Document document,
							  float paragraphPosition, Paragraph title) {
			pageNumber = 1;
			super.onChapter(writer, document, paragraphPosition, title);
		}


		public void onStartPage(PdfWriter writer, Document document) {
			pageNumber += 1;
			//Top Head
			PdfPTable table = new PdfPTable(3);
			try {
				table.setWidths(new float[]{33.33f, 33.33f, 33.33f});
				table.setWidthPercentage(100);
				table.getDefaultCell().setBorder(Rectangle.BOTTOM);

				// transactionDate must be set before the first page starts; day and month names
				// follow the default locale.
				SimpleDateFormat df = new SimpleDateFormat("EEEE");

				table.addCell("Generated Day: " + df.format(transactionDate));

				df = new SimpleDateFormat("dd-MMM-yyyy");
				table.addCell("Generated Date: " + df.format(transactionDate));

				df = new SimpleDateFormat("hh:mm:ss aa");
				table.addCell("Generated Time: " + df.format(transactionDate));

				// Added through document.add, so the info tables sit in the page body above the
				// report content and push it down, unlike the header and footer drawn outside the
				// margins in onEndPage.
				document.add(table);


				table = new PdfPTable(3);
				// Set Column widths
				table.setWidths(new float[]{33.33f, 33.33f, 33.33f});
				table.setWidthPercentage(100);
				table.getDefaultCell().setBorder(Rectangle.BOTTOM);
				table.addCell("Company Name: " + companyName);
				// The empty middle cell keeps the company name on the left and the user on the
				// right across the three equal columns.
				table.addCell("");
				table.addCell("Generated By: " + createdByUser);
				document.add(table);
			} catch (DocumentException de) {
				// The overridden method cannot throw a checked DocumentException, so it is wrapped
				// in iText's unchecked ExceptionConverter.
				throw new ExceptionConverter(de);
			}

			super.onStartPage(writer, document);
		}


		public void onEndPage(PdfWriter writer, Document document) {
			try {
				// Reads the box set by setBoxSize("art") in generatePDF, so all positions below
				// follow that rectangle.
				Rectangle artbox = writer.getBoxSize("art");
				// The footer is right-aligned at the box's right edge, 18pt below its bottom; the
				// page number is centred on the same baseline.
				ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, new Phrase(footer),
						artbox.getRight(), artbox.getBottom() - 18, 0);
				ColumnText.showTextAligned(writer.getDirectContent(),
						Element.ALIGN_CENTER, new Phrase(header),
						(artbox.getLeft() + artbox.getRight()) / 2,
						artbox.getTop() + 18, 0);

				Phrase pageNoPhrase = new Phrase(String.format("page %d", pageNumber));
				ColumnText.showTextAligned(writer.getDirectContent(),
						Element.ALIGN_CENTER, pageNoPhrase,
						(artbox.getLeft() + artbox.getRight()) / 2,
						artbox.getBottom() - 18, 0);
			} catch (Exception e) {
				// Any drawing failure is only printed, so the page is still written, without some
				// or all of this text.
				e.printStackTrace();
			}
		}


		/**
		 * Nothing runs at close, so no total page count is written.
		 */
		public void onCloseDocument(PdfWriter writer, Document document) {
		}

	}
}
