package imageGenerator;

/** The options of the image generator: the platform configuration and the log level. */
public class ImageGeneratorOptions extends GeneratorOptions {

	/** The bits per pixel of the platform. */
	public int depth;

	/** The alignment of the images, in bytes. */
	public int alignment;

	/** The image section mode. */
	public int mode;

	/** Whether the platform is in strict mode. */
	public boolean strict;

	/** Whether image data may be compressed. */
	public boolean compressed;

	/** Whether the images are used with the Graphics Engine. */
	public boolean enabled;

	/** The highest level of the messages to print. */
	public int logLevel;
}
