/*
 * Stand-in for iText 7's com.itextpdf.layout.property.UnitValue, not iText: a small replacement
 * for use with OpenPDF (com.github.librepdf:openpdf); only percentages are made.
 */
package com.itextpdf.layout.property;

public class UnitValue {
	private final float percent;

	private UnitValue(float percent) {
		this.percent = percent;
	}

	public static UnitValue createPercentValue(float percent) {
		return new UnitValue(percent);
	}

	/** The percentage, e.g. 100 for the full width. */
	public float getValue() {
		return percent;
	}
}
