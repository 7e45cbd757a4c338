/*
 * Adds a numeric code and optional message arguments, both public and mutable, which ImageReporter
 * reads to pick a message. The code stays 0 unless a caller sets it.
 */
package imageGenerator;

/** An error or a warning of the image generator, with its code. */
public class ImageGeneratorException extends GeneratorException {

	/** The code of the message. */
	public int code;

	/** The arguments of the message, or <code>null</code>. */
	public String[] arguments;

	/** Creates an error. */
	public ImageGeneratorException() {
		super();
	}

	/** Creates an error or a warning. */
	public ImageGeneratorException(boolean isError) {
		super(isError);
	}
}
