/*
 * Stand-in for iText 7's com.itextpdf.kernel.pdf.PdfWriter, not iText: a small replacement over
 * OpenPDF (com.github.librepdf:openpdf); it only names the stream the PDF is written to.
 */
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {
	final OutputStream out;

	public PdfWriter(OutputStream out) {
		this.out = out;
	}
}
