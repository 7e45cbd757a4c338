/*
 * Tracks one listed image across a generation: the file found for it, its context and two flags.
 * listSources resets and sets mandatory for each group. generated, once set, stays set, so an
 * image generated for one group is not mandatory for a later group that names it again.
 */
package imageGenerator;

import java.io.File;

/** An image named in the list files, for one generation. */
public class SourceImage {

	/** The image file, or <code>null</code> when no input folder holds it. */
	private final File file;

	/** The context of the image. */
	private final SourceContext context;

	/** Whether the list files of the current group name the image. */
	private boolean mandatory;

	/** Whether a converter generated the image. */
	private boolean generated;

	/** Creates a source image. */
	public SourceImage(File file, SourceContext context) {
		this.file = file;
		this.context = context;
	}

	/** Returns the path of the image, as listed. */
	public String getRelativePath() {
		// The path comes from the list entry, not the file, so it is defined even when the file is
		// null.
		return this.context.getSupport().key;
	}

	/** Returns the image file to read. */
	public File getFile() {
		return this.file;
	}

	/** Returns whether the image must still be generated: the current group names it and no converter generated it. */
	public boolean isMandatory() {
		// An image named by the current group and not yet generated gives true. After setGenerated
		// it gives false, whatever the group.
		return this.mandatory && !this.generated;
	}

	/**
	 * This is package-private, so only code in imageGenerator, such as listSources, changes the
	 * flag.
	 */
	void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	/** Returns whether a converter generated the image. */
	public boolean isGenerated() {
		return this.generated;
	}

	/** Marks the image as generated. */
	public void setGenerated() {
		this.generated = true;
	}

	/** Returns the context of the image. */
	public SourceContext getContext() {
		return this.context;
	}
}
