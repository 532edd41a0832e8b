/*
 * Stand-in for iText 7's com.itextpdf.layout.element.Paragraph, not iText: a small replacement
 * over OpenPDF (com.github.librepdf:openpdf) for one text in one font.
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Font;

public class Paragraph {
	private final String text;
	private PdfFont font;

	public Paragraph(String text) {
		this.text = text;
	}

	public Paragraph setFont(PdfFont font) {
		this.font = font;
		return this;
	}

	/** The OpenPDF paragraph, at iText's default 12 pt; Helvetica when no font was set. */
	public com.lowagie.text.Paragraph getOpenPdfParagraph() {
		Font f = font == null ? new Font(Font.HELVETICA, 12) : new Font(font.getOpenPdfFont(), 12);
		return new com.lowagie.text.Paragraph(text, f);
	}
}
