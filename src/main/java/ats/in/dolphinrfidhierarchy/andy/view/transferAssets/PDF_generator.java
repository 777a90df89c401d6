/*
 * Builds the whole report inside the constructor with iText. It opens an A4 document on a file
 * stream, then adds a centred title, the header lines and a six-column table, and closes both in a
 * finally block. Null text is printed as an empty string through valueOf, and a null list gives a
 * total of 0 and a table with only its header row.
 */
package ats.in.dolphinrfidhierarchy.andy.view.transferAssets;

import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the transfer details report, folder/&lt;transferId&gt;&lt;transferName&gt;_TransferDetails.pdf:
 * the transfer's id, name, from and to locations, the user and the date, then a table of the
 * transferred assets. Failures are logged; the caller then finds no file.
 */
public class PDF_generator {

	public PDF_generator(File folder, ArrayList<AssetDetailsForIssueReceive> assets, String transferId,
						 String transferName, String fromLocation, String toLocation, String userName) {
		// With no folder it returns before any document or file is made.
		if (folder == null) {
			Log.e("PDF_generator", "No folder to write the transfer report to");
			return;
		}
		Document document = new Document(PageSize.A4);
		FileOutputStream out = null;
		try {
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// The id and name are joined with no separator, so "T12" and "Stores" give
			// T12Stores_TransferDetails.pdf. A null part appears in the name as "null".
			File pdfFile = new File(folder, transferId + transferName + "_TransferDetails.pdf");
			out = new FileOutputStream(pdfFile);
			// The writer must be attached before open() so that the content goes to the stream.
			PdfWriter.getInstance(document, out);
			document.open();

			Paragraph title = new Paragraph("Transfer Details", new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD));
			title.setAlignment(Element.ALIGN_CENTER);
			document.add(title);
			document.add(Chunk.NEWLINE);

			document.add(new Paragraph("Transfer ID : " + valueOf(transferId)));
			document.add(new Paragraph("Transfer Name : " + valueOf(transferName)));
			document.add(new Paragraph("From Location : " + valueOf(fromLocation)));
			document.add(new Paragraph("To Location : " + valueOf(toLocation)));
			document.add(new Paragraph("Transferred By : " + valueOf(userName)));
			// This is the time the report is built, not a stored transfer date.
			document.add(new Paragraph("Date : " + new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date())));
			document.add(new Paragraph("Total Assets : " + (assets == null ? 0 : assets.size())));
			document.add(Chunk.NEWLINE);

			String[] headers = {"SR No.", "Asset ID", "Asset Name", "EPC Code", "Serial No.", "Category"};
			PdfPTable table = new PdfPTable(headers.length);
			table.setWidthPercentage(100);
			// Relative widths out of 14 parts, so the EPC column gets 4/14 of the page width.
			table.setWidths(new float[]{1f, 2f, 3f, 4f, 2f, 2f});
			for (String header : headers) {
				PdfPCell cell = new PdfPCell(new Phrase(header));
				cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
				table.addCell(cell);
			}
			// Repeats the header row on every page the table spans.
			table.setHeaderRows(1);
			if (assets != null) {
				// Serial numbers start at 1 and follow the order of the list.
				int srNo = 0;
				for (AssetDetailsForIssueReceive asset : assets) {
					srNo++;
					table.addCell(String.valueOf(srNo));
					table.addCell(valueOf(asset.getAssetId()));
					table.addCell(valueOf(asset.getAssetName()));
					table.addCell(valueOf(asset.getEpcCode()));
					table.addCell(valueOf(asset.getSerialNO()));
					table.addCell(valueOf(asset.getCategoryName()));
				}
			}
			document.add(table);
		} catch (DocumentException e) {
			Log.e("PDF_generator", "DocumentException:" + e);
		} catch (IOException e) {
			Log.e("PDF_generator", "ioException:" + e);
		} finally {
			// Closing the document finishes the PDF. The check skips this when an exception came
			// before open().
			if (document.isOpen()) {
				document.close();
			}
			// The stream is closed on its own as well, so it is also closed when the document
			// never opened.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("PDF_generator", "ioException:" + e);
				}
			}
		}
	}

	/**
	 * Keeps null values out of the paragraphs and cells.
	 */
	private static String valueOf(String text) {
		return text == null ? "" : text;
	}
}
