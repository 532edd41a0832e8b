/*
 * Stand-in for iText 7's com.itextpdf.layout.property.HorizontalAlignment, not iText: a small
 * replacement that maps to OpenPDF's (com.github.librepdf:openpdf) alignment constants.
 */
package com.itextpdf.layout.property;

import com.lowagie.text.Element;

public enum HorizontalAlignment {
	CENTER(Element.ALIGN_CENTER);

	/** OpenPDF's Element.ALIGN_* value. */
	public final int openPdfAlignment;

	HorizontalAlignment(int openPdfAlignment) {
		this.openPdfAlignment = openPdfAlignment;
	}
}
