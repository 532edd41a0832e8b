/*
 * Stand-in for iText 7's com.itextpdf.kernel.font.PdfFontFactory, not iText: a small replacement
 * over OpenPDF (com.github.librepdf:openpdf). OpenPDF's own Asian fonts serve the CJK names, e.g.
 * "STSongStd-Light" with "UniGB-UCS2-H" (its cjkfonts.properties and cmaps are in the openpdf jar).
 */
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

public final class PdfFontFactory {
	private PdfFontFactory() {
	}

	public static PdfFont createFont(String fontProgram, String encoding, boolean embedded) throws IOException {
		return new PdfFont(BaseFont.createFont(fontProgram, encoding, embedded));
	}
}
