/*
 * Gives the known codes their own text and leaves every other exception to the base message.
 */
package imageGenerator;

/** The reporter of the image generator: gives each code its message. */
public class ImageReporter extends Reporter {

	@Override
	protected String getMessage(GeneratorException exception) {
		if (!(exception instanceof ImageGeneratorException)) {
			return super.getMessage(exception);
		}
		ImageGeneratorException error = (ImageGeneratorException) exception;
		// Without arguments the file alone is used, so code 16 for missing.png reads "no converter
		// generated the image missing.png". A null file prints as "null".
		String[] arguments = error.arguments != null ? error.arguments : new String[] { error.getFile() };
		switch (error.code) {
		case 14:
			return "the output folder cannot be created: " + String.join(", ", arguments); //$NON-NLS-1$ //$NON-NLS-2$
		case 16:
			return "no converter generated the image " + String.join(", ", arguments); //$NON-NLS-1$ //$NON-NLS-2$
		default:
			return super.getMessage(exception);
		}
	}
}
