/*
 * Stand-in for iText 7's com.itextpdf.layout.borders.Border, not iText: a small replacement for
 * use with OpenPDF (com.github.librepdf:openpdf). As in iText, NO_BORDER is null.
 */
package com.itextpdf.layout.borders;

public abstract class Border {
	public static final Border NO_BORDER = null;
}
