/*
 * Writes a landscape A4 PDF report into a reports folder on external storage and returns the
 * file's absolute path. generatePDF creates the folder and a timestamped file and registers a
 * HeaderFooter page event. It then writes the summary counts, an asset table built from column
 * configs, an exceptions table when exception columns are given, and the notes. As each page
 * starts, HeaderFooter adds day, date, time, company and user rows at its top. As each page ends,
 * it draws the title, footer and page number around the art box.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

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

    /**
     * Day, abbreviated month, four-digit year and 24-hour time down to seconds, with no
     * separators.
     */
    public static final String TIME_STAMP_FORMAT = "ddMMMyyyyHHmmss";
    /**
     * Resolved against Environment.getExternalStorageDirectory() in createRootDirectory.
     */
    public static final String REPORT_DIRECTORY_PATH = "/DolphinATSLite/Reports";

    /**
     * pdfColumns must be non-empty. total, verified and exceptions are printed as given and are
     * not checked against the tables.
     */
    public static String generatePDF(final Context context,
                                     final String tag,
                                     final String reportFileName,
                                     final List<PDFColumnConfig> pdfColumns
            ,final List<PDFColumnConfig> pdfException, final String notes, int total, int verified, int exceptions) throws IOException, DocumentException {

        File rootDirectoryForReport = createRootDirectory(context);
        File reportFile = new File(rootDirectoryForReport, getFileNameWithTimeStamp(tag, reportFileName));
        // createNewFile returns false when the file already exists, so success is judged by
        // exists() instead. A missing file gives a toast and an IOException before any PDF work
        // starts.
        reportFile.createNewFile();
        if (!reportFile.exists()) {
            Toast.makeText(context, "Error in file creation", Toast.LENGTH_SHORT).show();
            throw new IOException("ERROR_IN_FILE_CREATION");
        }
        // step 1
        Document document = new Document(PageSize.A4.rotate());
        // step 2
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(reportFile));
        //step 2.1
        HeaderFooter headerFooter = new HeaderFooter();
        headerFooter.setHeader("DocRef Verification Report");
        headerFooter.setCompanyName(PreferenceConnector.readString(context, "COMPANY_NAME", ""));
        headerFooter.setCreatedByUser(PreferenceConnector.readString(context, "LOGIN_USER_NAME", ""));
        headerFooter.setFooter("By: Northwind Systems");
        headerFooter.setTransactionDate(new Date());
        // Page box in points, read back by name "art" in onEndPage. The header sits at 559 + 18 =
        // 577 and the footer line at 54 - 18 = 36.
        Rectangle rectangle = new Rectangle(36f, 54f, 806f, 559f);
        // The box and the page event are set before document.open, so onStartPage and onEndPage
        // already see them on the first page.
        writer.setBoxSize("art", rectangle);
        writer.setPageEvent(headerFooter);

        // step 3
        document.open();
        // step 4
        PdfPTable myFirstTable1 = new PdfPTable(pdfColumns.size());
        PdfPCell cell = null;

        // One table column per config. For example, 3 configs with 5 values each give 1 grey
        // header row plus 5 body rows, 18 cells in all, filled row by row.
        PDFColumnConfig firstPdfColumn = pdfColumns.get(0);
        for (PDFColumnConfig pdfColumn : pdfColumns) {
            cell = new PdfPCell();
            cell.setBackgroundColor(BaseColor.GRAY);
            cell.setPhrase(new Phrase(pdfColumn.getColumnName()));
            myFirstTable1.addCell(cell);
        }
        // The row count comes from the first column, so a shorter later column makes get(i) throw.
        for (int i = 0; i < firstPdfColumn.getData().size(); i++) {
            for (PDFColumnConfig pdfColumn : pdfColumns) {
                PdfPCell pdfPCell = new PdfPCell();
                pdfPCell.setBorderColor(BaseColor.WHITE);
                pdfPCell.setPhrase(new Phrase(pdfColumn.getData().get(i)));
                myFirstTable1.addCell(pdfPCell);
            }
        }
        // Marks the first row as a header so it repeats on each page the table spans.
        myFirstTable1.setHeaderRows(1);
        document.add(Chunk.NEWLINE);
        document.add(new Paragraph("Total : " +total));
        document.add(new Paragraph("Verified : "+verified));
        document.add(new Paragraph("Exceptions : "+exceptions));
        document.add(Chunk.NEWLINE);
        document.add(new Paragraph("Asset Deatils"));
        document.add(Chunk.NEWLINE);
        document.add(myFirstTable1);
        document.add(Chunk.NEWLINE);
        // The exceptions section, heading included, is left out when the list is null or empty.
        // Otherwise it is built the same way as the asset table.
        if (pdfException!= null && pdfException.size()!= 0){

            PdfPTable myFirstTable2 = new PdfPTable(pdfException.size());
            PdfPCell cell2 = null;

            PDFColumnConfig firstException = pdfException.get(0);

            for (PDFColumnConfig pdfColumn : pdfException) {
                cell2 = new PdfPCell();
                cell2.setBackgroundColor(BaseColor.GRAY);
                cell2.setPhrase(new Phrase(pdfColumn.getColumnName()));
                myFirstTable2.addCell(cell2);
            }
            for (int i = 0; i < firstException.getData().size(); i++) {
                for (PDFColumnConfig pdfColumn : pdfException) {
                    PdfPCell pdfPCell = new PdfPCell();
                    pdfPCell.setBorderColor(BaseColor.WHITE);
                    pdfPCell.setPhrase(new Phrase(pdfColumn.getData().get(i)));
                    myFirstTable2.addCell(pdfPCell);
                }
            }
            document.add(new Paragraph("Exceptions Deatils"));
            document.add(Chunk.NEWLINE);
            document.add(myFirstTable2);
        }


        // The notes follow the last table as a single phrase.
        Phrase phrase = new Phrase(notes);
        document.add(phrase);
        document.addCreationDate();
        // step 5
        document.close();

        // return the path.
        return reportFile.getAbsolutePath();
    }

    /**
     * A non-empty name gives the timestamp, an underscore, the name and .pdf. A null or empty name
     * gives Report_ followed by the timestamp and .pdf.
     */
    private static String getFileNameWithTimeStamp(String tag, String reportFileName) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_STAMP_FORMAT);
        String fileName = null;
        if (reportFileName != null && reportFileName.length() > 0) {
            fileName = simpleDateFormat.format(Calendar.getInstance().getTime()) + "_" + reportFileName + ".pdf";
        } else {
            fileName = "Report_" + simpleDateFormat.format(Calendar.getInstance().getTime()) + ".pdf";
        }

        return fileName;

    }

    private static File createRootDirectory(Context context) {
        // mkdirs also creates missing parent folders, and an existing folder is reused as it is.
        File dir = new File(Environment.getExternalStorageDirectory(),REPORT_DIRECTORY_PATH);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * Page event that draws the report's header and footer. Its fields must be set before
     * document.open, because onStartPage formats transactionDate on the very first page.
     */
    static class HeaderFooter extends PdfPageEventHelper {
        /**
         * The header text.
         */
        public String header;
        public String createdByUser;
        public String companyName;
        public Date transactionDate;
        public long totalRecordCount;

        public String footer;
        /**
         * The page number.
         */
        public int pageNumber;

        public String getCreatedByUser() {
            return createdByUser;
        }

        public void setCreatedByUser(String createdByUser) {
            this.createdByUser = createdByUser;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public Date getTransactionDate() {
            return transactionDate;
        }

        public void setTransactionDate(Date transactionDate) {
            this.transactionDate = transactionDate;
        }

        public long getTotalRecordCount() {
            return totalRecordCount;
        }

        public void setTotalRecordCount(long totalRecordCount) {
            this.totalRecordCount = totalRecordCount;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            super.onOpenDocument(writer, document);

        }

        @Override
        public void onChapter(PdfWriter writer, Document document, float paragraphPosition, Paragraph title) {
            pageNumber = 1;
            super.onChapter(writer, document, paragraphPosition, title);
        }

        @Override
        public void onStartPage(PdfWriter writer, Document document) {
            // pageNumber starts at 0 and is raised before anything is drawn, so the first page
            // prints page 1. onChapter sets it back to 1.
            pageNumber++;

            PdfPTable myFirstTable5 = new PdfPTable(3);
            try {
                // Three equal columns across the full width, with only a bottom border on the
                // default cells.
                myFirstTable5.setWidths(new float[]{33.33f, 33.33f, 33.33f});
                myFirstTable5.setWidthPercentage(100);
                myFirstTable5.getDefaultCell().setBorder(Rectangle.BOTTOM);

                // Second row
                SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("EEEE");
                SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm:ss aa");

                // Generated on
                myFirstTable5.addCell("Generated Day: " + simpleDateFormatDay.format(transactionDate));
                // Generated on
                myFirstTable5.addCell("Generated Date: " + simpleDateFormatDate.format(transactionDate));
                //for generated Time
                myFirstTable5.addCell("Generated Time: " + simpleDateFormatTime.format(transactionDate));

                // add row
                document.add(myFirstTable5);

                // add table
                PdfPTable myFirstTable6 = new PdfPTable(3);
                myFirstTable6.setWidths(new float[]{33.33f, 33.33f, 33.33f});
                myFirstTable6.setWidthPercentage(100);
                myFirstTable6.getDefaultCell().setBorder(Rectangle.BOTTOM);

                // Third row
                //for company name
                myFirstTable6.addCell("Company Name: " + companyName);
                //empty middle cell
                myFirstTable6.addCell("");
                //for generated by user
                myFirstTable6.addCell("Generated By: " + createdByUser);

                // Adding these tables from onStartPage places both rows at the top of each page,
                // above the content that flows onto it.
                document.add(myFirstTable6);
            } catch (DocumentException de) {
                // ExceptionConverter is unchecked, so a DocumentException can leave this
                // overridden callback, which cannot declare it.
                throw new ExceptionConverter(de);
            }
            super.onStartPage(writer, document);

        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {

            try {
                // Reads back the box registered in generatePDF. The page number is centred at 421
                // on the footer's baseline at 36, and the footer text ends at the right edge, 806.
                Rectangle rect = writer.getBoxSize("art");
                // Right-aligned at the art box's right edge (806), 18 pt below its bottom.
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, new Phrase(footer), rect.getRight(), rect.getBottom() - 18, 0);
                // Centred at (36 + 806) / 2 = 421, 18 pt above the box top.
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(header), (rect.getLeft() + rect.getRight()) / 2, rect.getTop() + 18, 0);
                // page number
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(String.format("page %d", pageNumber)), (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() - 18, 0);


            }
            catch (Exception e) {
                // Drawing errors are printed and the page still completes.
                e.printStackTrace();
            }

        }
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {

        }
    }

}
