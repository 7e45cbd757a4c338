/*
 * Contract between the generator and its converters. generate writes the output of one source
 * under the given folder and returns the output's type and relative path, or returns null to
 * decline the source. getListFileExtensions names the list-file endings whose entries the
 * converter handles; the converters shown here that handle every entry return null.
 */
package com.bravetor.tool.ui.generator;

import imageGenerator.SourceImage;

import java.io.File;
import java.io.IOException;

/**
 * Converts a source image into a file of the output folder. Plug-ins are found with
 * {@link java.util.ServiceLoader}.
 */
public interface ImageConverter {

	/** The kinds of output files. */
	enum OutputFileType {
		/** A file that becomes a section of the images. */
		RESOURCE,
		/** A file that goes into the immutables list. */
		IMMUTABLE
	}

	/** A file generated into the output folder. */
	class OutputFile {

		/** The type of the file. */
		private final OutputFileType type;

		/** The path of the file in the output folder. */
		private final String relativePath;

		/** Creates an output file. */
		public OutputFile(OutputFileType type, String relativePath) {
			this.type = type;
			this.relativePath = relativePath;
		}

		/** Returns the type of the file. */
		public OutputFileType getType() {
			return this.type;
		}

		/** Returns the path of the file in the output folder. */
		public String getRelativePath() {
			return this.relativePath;
		}
	}

	/** Returns the list-file extensions whose entries this converter reads, such as <code>"vectors.list"</code>. */
	String[] getListFileExtensions();

	/** Generates the output of a source image. */
	OutputFile generate(SourceImage source, File folder) throws IOException;
}
