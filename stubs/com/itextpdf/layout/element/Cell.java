/*
 * Stand-in for iText 7's com.itextpdf.layout.element.Cell, not iText: a small replacement over
 * OpenPDF's (com.github.librepdf:openpdf) PdfPCell, whose defaults (0.5 pt box, 2 pt padding)
 * match iText's.
 */
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

public class Cell {
	private final PdfPCell cell = new PdfPCell();

	/** The text's descent counts in the cell's height, so no glyph touches the lower border. */
	public Cell() {
		cell.setUseDescender(true);
	}

	public Cell add(Paragraph paragraph) {
		cell.addElement(paragraph.getOpenPdfParagraph());
		return this;
	}

	public Cell add(Image image) {
		cell.addElement(image.getOpenPdfImage());
		return this;
	}

	/** Border.NO_BORDER (null) removes the cell's box. */
	public Cell setBorder(Border border) {
		cell.setBorder(border == Border.NO_BORDER ? Rectangle.NO_BORDER : Rectangle.BOX);
		return this;
	}

	public Cell setHorizontalAlignment(HorizontalAlignment alignment) {
		cell.setHorizontalAlignment(alignment.openPdfAlignment);
		return this;
	}

	public Cell setVerticalAlignment(VerticalAlignment alignment) {
		cell.setVerticalAlignment(alignment.openPdfAlignment);
		return this;
	}

	/** The OpenPDF cell behind this stand-in. */
	public PdfPCell getOpenPdfCell() {
		return cell;
	}
}
