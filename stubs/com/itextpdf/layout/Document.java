/*
 * Stand-in for iText 7's com.itextpdf.layout.Document, not iText: a small replacement over
 * OpenPDF (com.github.librepdf:openpdf) that lays out A4 pages with 36 pt margins, as iText does.
 * A picture larger than the page's area (or given a percent width) is scaled to fit it.
 */
package com.itextpdf.layout;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Table;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

public class Document {
	private final com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4, 36, 36, 36, 36);

	public Document(PdfDocument pdfDocument) {
		PdfWriter.getInstance(document, pdfDocument.getOutputStream());
		document.open();
	}

	public Document add(Table table) {
		document.add(table.getOpenPdfTable());
		return this;
	}

	public Document add(Image image) {
		com.lowagie.text.Image picture = image.getOpenPdfImage();
		float width = document.right() - document.left();
		float height = document.top() - document.bottom();
		if (picture.getWidthPercentage() != 0) {
			width = width * picture.getWidthPercentage() / 100;
			picture.scaleToFit(width, height);
		} else if (picture.getScaledWidth() > width || picture.getScaledHeight() > height) {
			picture.scaleToFit(width, height);
		}
		document.add(picture);
		return this;
	}

	/** Writes the PDF and closes its stream. */
	public void close() {
		document.close();
	}
}
