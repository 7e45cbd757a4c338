/*
 * Bundles what messages about one list entry need: the writer, the entry, and a warning and an
 * error created up front for the entry's path. The same two exception objects are returned on
 * every call, so a change to one is seen by every later user of this context.
 */
package imageGenerator;

/** The message writer, the exceptions and the list entry of a source image. */
public class SourceContext {

	/** The writer of the messages about the image. */
	private final MessageWriter writer;

	/** The warning and the error about the image. */
	private final GeneratorException[] exceptions;

	/** The list entry of the image. */
	private final GeneratorSupport support;

	/** Creates the context of a list entry. */
	public SourceContext(MessageWriter writer, GeneratorSupport support) {
		this.writer = writer;
		this.support = support;
		// Index 0 is the warning and index 1 the error. Both are tagged with the entry path, for
		// example missing.png.
		this.exceptions = new GeneratorException[] { new ImageGeneratorException(false).withFile(support.key),
				new ImageGeneratorException(true).withFile(support.key) };
	}

	/** Returns the writer of the messages about the image. */
	public MessageWriter getWriter() {
		return this.writer;
	}

	/** Returns the warning (index 0) and the error (index 1) about the image. */
	public GeneratorException[] getExceptions() {
		return this.exceptions;
	}

	/** Returns the list entry of the image. */
	public GeneratorSupport getSupport() {
		return this.support;
	}
}
