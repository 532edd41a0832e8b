/*
 * Stand-in for iText 7's com.itextpdf.kernel.font.PdfFont, not iText: a small replacement over
 * OpenPDF (com.github.librepdf:openpdf) that holds an OpenPDF BaseFont.
 */
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

public class PdfFont {
	private final BaseFont baseFont;

	PdfFont(BaseFont baseFont) {
		this.baseFont = baseFont;
	}

	/** The OpenPDF font behind this stand-in. */
	public BaseFont getOpenPdfFont() {
		return baseFont;
	}
}
