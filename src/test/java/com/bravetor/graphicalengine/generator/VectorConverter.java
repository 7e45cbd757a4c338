/*
 * Test plug-in that turns each .svg entry into an immutable output without writing any file, and
 * declines every other entry. Its extension is padded and upper-case, yet the test expects it to
 * handle app.vectors.list, so that test relies on the generator trimming and ignoring case.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter;

import imageGenerator.SourceImage;

import java.io.File;

/** A test plug-in: reads the <code>*.vectors.list</code> files and makes an immutable of each SVG file. */
public class VectorConverter implements ImageConverter {

	@Override
	public String[] getListFileExtensions() {
		return new String[] { " VECTORS.list " }; //$NON-NLS-1$
	}

	@Override
	public OutputFile generate(SourceImage source, File folder) {
		// Only the path is checked, so this works even when the file is null, as for logo.svg.
		return source.getRelativePath().endsWith(".svg") //$NON-NLS-1$
				? new OutputFile(OutputFileType.IMMUTABLE, source.getRelativePath())
				: null;
	}
}
