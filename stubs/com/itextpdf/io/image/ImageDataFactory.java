/*
 * Stand-in for iText 7's com.itextpdf.io.image.ImageDataFactory, not iText: a small replacement
 * over OpenPDF (com.github.librepdf:openpdf) that reads a JPEG/PNG/GIF/BMP file.
 */
package com.itextpdf.io.image;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;

public final class ImageDataFactory {
	private ImageDataFactory() {
	}

	/** Reads the image file at filename; a file that cannot be read throws unchecked, as iText does. */
	public static ImageData create(String filename) throws MalformedURLException {
		try {
			return new ImageData(com.lowagie.text.Image.getInstance(filename));
		} catch (MalformedURLException e) {
			throw e;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
