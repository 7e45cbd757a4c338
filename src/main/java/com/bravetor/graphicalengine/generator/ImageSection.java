/*
 * Describes one generated resource to the section writer. Its name is the output's relative path,
 * and its size is read from disk each time getSize is called.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter.OutputFile;
import com.is2t.generator.Section;

import java.io.File;

/** The section of a resource output, sized by its padded file in the output folder. */
public class ImageSection extends Section {

	/** The generator. */
	private final ImageGenerator generator;

	/** The resource output. */
	private final OutputFile output;

	/** Creates the section of a resource output. */
	public ImageSection(ImageGenerator generator, OutputFile output) {
		this.generator = generator;
		this.output = output;
	}

	@Override
	public String getName() {
		return this.output.getRelativePath();
	}

	@Override
	public long getSize() {
		// File.length gives 0 for a missing file, so a missing output yields a size of 0 rather
		// than an error.
		return new File(this.generator.getImageOptions().outputFolder, getName()).length();
	}
}
