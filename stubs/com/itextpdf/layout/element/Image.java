/*
 * Stand-in for iText 7's com.itextpdf.layout.element.Image, not iText: a small replacement over
 * OpenPDF (com.github.librepdf:openpdf). Auto-scale and a percent width are kept as OpenPDF's
 * width percentage, which fits the picture to that share of the width it is placed in.
 */
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.layout.property.UnitValue;

public class Image {
	private final com.lowagie.text.Image image;

	public Image(ImageData imageData) {
		image = com.lowagie.text.Image.getInstance(imageData.getOpenPdfImage());
	}

	public Image setAutoScale(boolean autoScale) {
		if (autoScale && image.getWidthPercentage() == 0) {
			image.setWidthPercentage(100);
		} else if (!autoScale) {
			image.setWidthPercentage(0);
		}
		return this;
	}

	public Image setWidth(UnitValue width) {
		image.setWidthPercentage(width.getValue());
		return this;
	}

	/** The OpenPDF image behind this stand-in. */
	public com.lowagie.text.Image getOpenPdfImage() {
		return image;
	}
}
