/*
 * Stand-in for iText 7's com.itextpdf.io.image.ImageData, not iText: a small replacement over
 * OpenPDF (com.github.librepdf:openpdf) that holds the picture ImageDataFactory read.
 */
package com.itextpdf.io.image;

public class ImageData {
	private final com.lowagie.text.Image image;

	ImageData(com.lowagie.text.Image image) {
		this.image = image;
	}

	/** The OpenPDF image behind this stand-in. */
	public com.lowagie.text.Image getOpenPdfImage() {
		return image;
	}
}
