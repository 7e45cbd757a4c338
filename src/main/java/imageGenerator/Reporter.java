/*
 * Prints each report as it arrives, prefixed "ERROR: " or "WARNING: ", and remembers whether any
 * of them was an error.
 */
package imageGenerator;

/** Prints the errors and warnings of a generation on standard error. */
public class Reporter {

	/** Whether an error was reported. */
	private boolean errors;

	/** Prints an error or a warning. */
	public void report(GeneratorException exception) {
		// Because of |=, the flag stays set once an error has been seen, and later warnings never
		// clear it.
		this.errors |= exception.isError();
		System.err.println((exception.isError() ? "ERROR: " : "WARNING: ") + getMessage(exception)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Returns whether an error was reported. */
	public boolean hasErrors() {
		return this.errors;
	}

	/** Returns the message of an error or a warning. */
	protected String getMessage(GeneratorException exception) {
		String file = exception.getFile();
		// This is the base text, for example "the generation failed: out/x.sections"; subclasses
		// override it for specific codes.
		return "the generation failed" + (file == null ? "" : ": " + file); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
