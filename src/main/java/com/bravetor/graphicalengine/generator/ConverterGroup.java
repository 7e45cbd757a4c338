/*
 * Binds one list-file name ending to an ordered list of converters. getConverters returns the live
 * list, not a copy, so anything added through it changes the group.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter;

import java.util.ArrayList;
import java.util.List;

/** The converters that read the entries of the list files whose name ends with the group name. */
public class ConverterGroup {

	/** The name of the group. */
	private final String name;

	/** The converters, in the order they are tried. */
	private final List<ImageConverter> converters = new ArrayList<>();

	/** Creates an empty group. */
	public ConverterGroup(String name) {
		this.name = name;
	}

	/** Adds a converter after the others. */
	public void add(ImageConverter converter) {
		this.converters.add(converter);
	}

	/** Returns the converters, in the order they are tried. */
	public List<ImageConverter> getConverters() {
		return this.converters;
	}

	/** Returns the name of the group. */
	public String getName() {
		return this.name;
	}
}
