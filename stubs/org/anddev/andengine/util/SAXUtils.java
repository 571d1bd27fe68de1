package org.anddev.andengine.util;

import org.xml.sax.Attributes;

/**
 * Stand-in for the AndEngine GLES1 engine: reads XML attributes that must be there.
 */
public class SAXUtils {

	public static String getAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
		final String value = pAttributes.getValue(pAttributeName);
		if(value == null) {
			throw new IllegalArgumentException("No value found for attribute: " + pAttributeName);
		}
		return value;
	}

	public static int getIntAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pAttributeName));
	}
}
