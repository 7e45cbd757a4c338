/*
 * Carries an error-or-warning flag and an optional file name to a reporter. Because it is
 * unchecked, it can be thrown without a throws clause, and withFile returns the same instance so
 * it can be chained after construction.
 */
package imageGenerator;

/** An error or a warning of a generation. */
public class GeneratorException extends RuntimeException {

	/** Whether it is an error rather than a warning. */
	private final boolean isError;

	/** The file concerned, or <code>null</code>. */
	private String file;

	/** Creates an error. */
	public GeneratorException() {
		this(true);
	}

	/** Creates an error or a warning. */
	public GeneratorException(boolean isError) {
		this.isError = isError;
	}

	/** Records the file concerned. */
	public GeneratorException withFile(String file) {
		// Overwrites any earlier file. An instance held in several places, as in SourceContext,
		// changes for all of them.
		this.file = file;
		return this;
	}

	/** Returns whether it is an error rather than a warning. */
	public boolean isError() {
		return this.isError;
	}

	/** Returns the file concerned. */
	public String getFile() {
		return this.file;
	}
}
