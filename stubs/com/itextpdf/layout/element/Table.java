/*
 * Stand-in for iText 7's com.itextpdf.layout.element.Table, not iText: a small replacement over
 * OpenPDF's (com.github.librepdf:openpdf) PdfPTable; cells fill the rows left to right.
 */
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.UnitValue;
import com.lowagie.text.pdf.PdfPTable;

public class Table {
	private final PdfPTable table;

	/** The widths are relative: { 3, 3 } gives two equal columns. */
	public Table(float[] columnWidths) {
		table = new PdfPTable(columnWidths);
	}

	public Table setWidth(UnitValue width) {
		table.setWidthPercentage(width.getValue());
		return this;
	}

	public Table addCell(Cell cell) {
		table.addCell(cell.getOpenPdfCell());
		return this;
	}

	/** The OpenPDF table behind this stand-in. */
	public PdfPTable getOpenPdfTable() {
		return table;
	}
}
