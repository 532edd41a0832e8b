/*
 * Stand-in for iText 7's com.itextpdf.layout.property.VerticalAlignment, not iText: a small
 * replacement that maps to OpenPDF's (com.github.librepdf:openpdf) alignment constants.
 */
package com.itextpdf.layout.property;

import com.lowagie.text.Element;

public enum VerticalAlignment {
	MIDDLE(Element.ALIGN_MIDDLE);

	/** OpenPDF's Element.ALIGN_* value. */
	public final int openPdfAlignment;

	VerticalAlignment(int openPdfAlignment) {
		this.openPdfAlignment = openPdfAlignment;
	}
}
