/*
 * Stand-in for iText 7's com.itextpdf.kernel.pdf.PdfDocument, not iText: a small replacement over
 * OpenPDF (com.github.librepdf:openpdf); it carries the output stream to layout.Document.
 */
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfDocument {
	private final PdfWriter writer;

	public PdfDocument(PdfWriter writer) {
		this.writer = writer;
	}

	/** The stream the stand-in's Document writes the PDF to. */
	public OutputStream getOutputStream() {
		return writer.out;
	}
}
