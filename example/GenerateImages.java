/*
 * Command-line entry point that runs one generation and turns its outcome into the process exit
 * status. Every option can be overridden with a -D property of the same name. Options that are not
 * given keep the generator's preset value, except depth, alignment and enabled, which have fixed
 * defaults.
 */
import com.bravetor.graphicalengine.generator.ImageGenerator;

import imageGenerator.ImageGeneratorOptions;

import java.io.File;
import java.util.Arrays;

/**
 * Does the host's part: creates the generator, fills its options from <code>-D</code> properties and its inputs
 * from the arguments, generates, and exits with 1 when an error was reported.
 */
public class GenerateImages {

	/** Runs the generator. */
	public static void main(String[] args) {
		ImageGenerator generator = new ImageGenerator();
		ImageGeneratorOptions options = generator.getImageOptions();
		options.outputFolder = System.getProperty("outputFolder", options.outputFolder); //$NON-NLS-1$
		options.imageListFile = System.getProperty("imageListFile", options.imageListFile); //$NON-NLS-1$
		// Without -Ddepth the depth is 32, and without -Dalignment the alignment is 4, whatever
		// the generator preset. Integer.getInteger also falls back to these values when the
		// property is not an integer.
		options.depth = Integer.getInteger("depth", 32).intValue(); //$NON-NLS-1$
		options.alignment = Integer.getInteger("alignment", 4).intValue(); //$NON-NLS-1$
		options.mode = Integer.getInteger("mode", options.mode).intValue(); //$NON-NLS-1$
		// Boolean.parseBoolean reads any text other than a case-insensitive "true" as false, so
		// -Dstrict=yes turns strict mode off.
		options.strict = Boolean.parseBoolean(System.getProperty("strict", String.valueOf(options.strict))); //$NON-NLS-1$
		options.compressed = Boolean.parseBoolean(System.getProperty("compressed", String.valueOf(options.compressed))); //$NON-NLS-1$
		options.enabled = Boolean.parseBoolean(System.getProperty("enabled", "true")); //$NON-NLS-1$ //$NON-NLS-2$
		options.logLevel = Integer.getInteger("logLevel", options.logLevel).intValue(); //$NON-NLS-1$
		// Each argument names one input folder, and the folders are searched in argument order.
		// With no argument the generator gets an empty array.
		generator.setInputs(Arrays.stream(args).map(File::new).toArray(File[]::new));
		generator.generate();
		// Warnings alone still exit with 0, because hasErrors is set only by reports flagged as
		// errors.
		System.exit(generator.getReporter().hasErrors() ? 1 : 0);
	}
}
