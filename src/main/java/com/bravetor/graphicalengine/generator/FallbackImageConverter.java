/*
 * Last-resort converter that copies the listed file byte for byte to the same relative path under
 * the output folder, and reports it as a resource.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter;

import imageGenerator.SourceImage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies the image file unchanged, for the images that no converter before it took. */
public class FallbackImageConverter implements ImageConverter {

	@Override
	public String[] getListFileExtensions() {
		return null;
	}

	@Override
	public OutputFile generate(SourceImage source, File folder) throws IOException {
		// An entry found in no input folder has no file, so it is declined and left ungenerated.
		if (source.getFile() == null) {
			return null;
		}
		// REPLACE_EXISTING lets a rerun overwrite an earlier output. For a nested path such as
		// icons/a.png the parent folder must already exist, or Files.copy throws.
		Files.copy(source.getFile().toPath(), new File(folder, source.getRelativePath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return new OutputFile(OutputFileType.RESOURCE, source.getRelativePath());
	}
}
