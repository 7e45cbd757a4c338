/*
 * Sends messages about one source. Entries are printed straight to standard error, while errors
 * and warnings go through the reporter of the generator given at creation.
 */
package imageGenerator;

import com.is2t.generator.Generator;

/** Writes the messages about one source to the reporter of a generator. */
public class MessageWriter {

	/** The generator whose reporter receives the messages. */
	private final Generator generator;

	/** Creates a writer for the given generator. */
	public MessageWriter(Generator generator) {
		this.generator = generator;
	}

	/** Prints the list entry that the next message is about. */
	public void writeEntry(String key, String value) {
		// The format follows a colon only when it is non-empty, for example "entry:
		// icons/my_logo.png:RGB565".
		System.err.println("entry: " + key + (value.isEmpty() ? "" : ":" + value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Reports an error or a warning. */
	public void writeError(GeneratorException exception) {
		// The reporter is fetched on each call, so the message reaches whichever reporter the
		// generator holds at that moment.
		this.generator.getReporter().report(exception);
	}
}
