package com.bravetor.graphicalengine.generator;

import com.is2t.generator.Generator;
import com.is2t.generator.Section;
import com.is2t.product.ProductOptions;
import com.bravetor.tool.ui.generator.ImageConverter;
import com.bravetor.tool.ui.generator.ImageConverter.OutputFile;
import com.bravetor.tool.ui.generator.ImageConverter.OutputFileType;

import imageGenerator.GeneratorException;
import imageGenerator.GeneratorOptions;
import imageGenerator.GeneratorSupport;
import imageGenerator.GeneratorUtils;
import imageGenerator.ImageGeneratorException;
import imageGenerator.ImageGeneratorOptions;
import imageGenerator.ImageReporter;
import imageGenerator.MessageWriter;
import imageGenerator.Reporter;
import imageGenerator.SourceContext;
import imageGenerator.SourceImage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public final class ImageGenerator extends Generator {

	/**
	 * The image section mode for which the conversions must be performed.
	 */
	private int mode;

	/**
	 * Flag indicating whether we generate image compressed data.
	 */
	private boolean compressed;

	/**
	 * The depth for which the conversions must be performed.
	 */
	private int depth;

	/**
	 * The image alignment for the Platform.
	 */
	private int alignment;

	/**
	 * Flag indicating whether the platform is in strict mode or not.
	 */
	private boolean strict;

	/**
	 * Flag indicating whether the images will be used with Graphics Engine feature.
	 */
	private boolean enabled;

	/**
	 * The last created instance of {@link ImageGenerator}.
	 */
	public static ImageGenerator instance;

	/**
	 * Creates the generator and registers it as the current instance.
	 */
	public ImageGenerator() {
		super();
		// Each construction replaces the static instance, so it always refers to the most recently
		// created generator.
		ImageGenerator.instance = this;
	}

	@Override
	public final Reporter createReporter() {
		return new ImageReporter();
	}

	@Override
	public final ProductOptions createOptions() {
		return new ImageGeneratorOptions();
	}

	public final ImageGeneratorOptions getImageOptions() {
		// The cast holds because createOptions always builds an ImageGeneratorOptions.
		return (ImageGeneratorOptions) super.getOptions();
	}

	@Override
	public final void generate() {
		// check the configuration and the output folder first
		try {
			if (!checkOutputFolder()) {
				return;
			}

			GeneratorUtils.initialize();
			PrimaryImageConverter primaryConverter = new PrimaryImageConverter();
			FallbackImageConverter fallbackConverter = new FallbackImageConverter();

			// load the available image converters
			List<ImageConverter> imageConverters = GeneratorUtils.loadServices(ImageConverter.class);

			final ConverterGroup[] groups;
			GeneratorOptions options = (GeneratorOptions) this.options;
			// With no image list file, converters that declare extensions go only into their
			// extension groups. Converters without one join the default ".images.list" group. That
			// default group is added last, so extension groups run first.
			if (options.imageListFile == null || options.imageListFile.trim().length() <= 0) {
				// Create one group for each config key extension.
				ConverterGroup group = new ConverterGroup(".images.list"); //$NON-NLS-1$
				group.add(primaryConverter);
				ArrayList<ConverterGroup> groupList = new ArrayList<>();
				for (ImageConverter converter : imageConverters) {
					if (this.registerExtensions(converter, groupList, primaryConverter)) {
						// No extension => converter can be used with any file.
						group.add(converter);
					}
				}
				group.add(fallbackConverter);
				groupList.add(group);
				groups = groupList.toArray(new ConverterGroup[0]);
			} else {
				// Create a single group.
				ConverterGroup group = new ConverterGroup(""); //$NON-NLS-1$
				group.add(primaryConverter);
				for (ImageConverter converter : imageConverters) {
					group.add(converter);
				}
				group.add(fallbackConverter);
				groups = new ConverterGroup[] { group };
			}

			// For each group...
			ArrayList<OutputFile> allOutputs = new ArrayList<>();
			for (ConverterGroup group : groups) {
				convertEntries(group, allOutputs);
			}

			// Output files are written only when no error was reported and at least one image was
			// generated.
			if (!this.reporter.hasErrors() && !allOutputs.isEmpty()) {
				OutputFile[] outputs = allOutputs.toArray(new OutputFile[0]);

				if (outputs == null || outputs.length == 0) {
					return;
				}
				if (options.outputFolder != null) {
					// Only RESOURCE outputs become sections; IMMUTABLE outputs go to the
					// immutables list only.
					final Section[] sections = createSections(outputs);
					writeSections(sections, "generated_images"); //$NON-NLS-1$
					writeLscFragment(outputs, options.outputFolder);
					writeImmutablesList(outputs, options.outputFolder);
				}
			}
		} catch (RuntimeException runtimeException) {
			// Any unexpected runtime failure is reported as a generic error with code 0 instead of
			// escaping generate.
			ImageGeneratorException error = new ImageGeneratorException();
			error.code = 0;
			this.reporter.report(error);
		}
	}

	private void convertEntries(ConverterGroup group,
			ArrayList<OutputFile> allOutputs) {
		List<ImageConverter> converters = group.getConverters();
		((GeneratorOptions) this.options).groupName = group.getName();
		SourceImage[] sources = GeneratorSupport
				.listSources(this.getInputs());

		for (SourceImage source : sources) {
			boolean handled = false;
			// Converters are tried in group order: the primary first and the fallback last. The
			// loop stops at the first converter that returns an output.
			for (ImageConverter converter : converters) {
				if (generateImage(source, converter, allOutputs)) {
					handled = true;
					break;
				}
			}

			// Only mandatory sources left unhandled by every converter in this group are reported,
			// with error code 16. Optional sources are silently skipped.
			if (!handled && source.isMandatory()) {
				// no converter has handled this image
				SourceContext context = source
						.getContext();
				MessageWriter writer = context.getWriter();

				// get the exception holder
				GeneratorException[] exceptionHolder = context.getExceptions();

				GeneratorSupport entry = context.getSupport();

				// Log the error message
				writer.writeEntry(entry.key, entry.value);

				// Log the error
				ImageGeneratorException error = (ImageGeneratorException) exceptionHolder[1];
				error.code = 16;
				writer.writeError(error);

			}
		}
	}

	/**
	 * Registers all the extension of all the given converter into groups.
	 *
	 * @param converter
	 *            the converter to register.
	 * @param groups
	 *            the existing extension groups.
	 * @param primaryConverter
	 *            the converter added first to each new extension group.
	 * @return <code>true</code> if the converter didn't specify any valid extension (so it can be used for all
	 *         images), <code>false</code> if the converter is only dedicated to images with specific format.
	 */
	private boolean registerExtensions(ImageConverter converter, ArrayList<ConverterGroup> groups,
			ImageConverter primaryConverter) {
		boolean result = true;
		String[] exts = converter.getListFileExtensions();
		if (exts != null) {
			for (String e : exts) {
				// Normalizes each extension to lower case with a leading dot. For example, " PNG "
				// and ".Png" both become ".png". Null, empty and "." entries are dropped and do
				// not count as extensions.
				String ext = e != null ? e.trim().toLowerCase() : null;
				if (ext != null && ext.length() != 0 && '.' != ext.charAt(0)) {
					ext = "." + ext; //$NON-NLS-1$
				}
				if (ext != null && ext.length() <= 1) {
					ext = null;
				}
				if (ext != null) {
					ConverterGroup extensionGroup = findGroup(groups, ext);
					if (extensionGroup == null) {
						extensionGroup = new ConverterGroup(ext);
						// Each new extension group starts with the primary converter, so it is
						// always tried before the extension-specific ones.
						extensionGroup.add(primaryConverter);
						groups.add(extensionGroup);
					}
					extensionGroup.add(converter);
					result = false;
				}
			}
		}
		// Returns true only when no extension survives normalization, so the converter then goes
		// into the default group.
		return result;
	}

	/**
	 * Gets the group corresponding to the given extension.
	 *
	 * @param groups
	 *            the groups to search into.
	 * @param ext
	 *            the extension of the group to get.
	 * @return the group corresponding to the given extension or <code>null</code> if none.
	 */
	private static ConverterGroup findGroup(ArrayList<ConverterGroup> groups, String ext) {
		for (ConverterGroup group : groups) {
			if (group.getName().equals(ext)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Reads the platform configuration and checks the output folder.
	 *
	 * @return <code>true</code> if the output folder is correct; <code>false</code> otherwise.
	 */
	private boolean checkOutputFolder() {
		try {
			this.initialize();

			this.enabled = GeneratorSupport.isEnabled(this);
			this.depth = GeneratorSupport.getDepth(this);
			this.alignment = GeneratorSupport.getAlignment(this);
			this.mode = GeneratorSupport.getMode(this);
			// Strict and compressed are read only for a non-zero mode. Otherwise they keep their
			// previous values, which are false on a new instance.
			if (this.mode != 0) {
				this.strict = GeneratorSupport.isStrict(this);
				this.compressed = GeneratorSupport.isCompressed(this);
			}
			GeneratorSupport.log(8, "check output folder"); //$NON-NLS-1$

			String outputFolder = getImageOptions().outputFolder;
			try {
				// A null folder makes trim throw. That is caught below and reported as error 14
				// with the argument "null". mkdirs' result is ignored, so an existing folder is
				// accepted.
				outputFolder = outputFolder.trim();
				File target = new File(outputFolder);
				target.mkdirs();
			} catch (Throwable e) {
				ImageGeneratorException error = new ImageGeneratorException(false);
				error.code = 14;
				error.arguments = new String[] { outputFolder == null ? "null" //$NON-NLS-1$
						: outputFolder };
				throw error;
			}

			// Errors already reported, for example during initialize, also stop the generation.
			if (this.reporter.hasErrors()) {
				return false;
			}
			return true;
		} catch (ImageGeneratorException exception) {
			this.reporter.report(exception);
			return false;
		}
	}

	/**
	 * <p>
	 * Generates the image for the specified source file by using the specified image converter.
	 * <p>
	 * The generated file is added to the specified list as an {@link OutputFile} object.
	 * <p>
	 * The return value indicates if the converter has generated an output or not. If an {@link IOException} occurs
	 * during the image generation, an error is reported and <code>false</code> is returned.
	 *
	 * @param generatorSource
	 *            the source file of the image to generate
	 * @param converter
	 *            the converter used to generate the output from the image
	 * @param outputs
	 *            the generated files
	 * @return <code>true</code> if the generation was successful, <code>false</code> otherwise.
	 */
	private boolean generateImage(SourceImage generatorSource,
			ImageConverter converter, List<OutputFile> outputs) {
		// A source that is already generated is skipped. This way the first group and the first
		// converter to produce an output own the source, and later groups never convert it again.
		if (generatorSource.isGenerated()) {
			// already generated
			return false;
		}

		boolean result = false;

		// fetch the output folder from platform options
		File folder = new File(this.getImageOptions().outputFolder);

		try {
			File target = new File(folder, generatorSource.getRelativePath());
			// lets be sure the parent folder are correctly created
			target.getParentFile().mkdirs();
			OutputFile output = converter.generate(generatorSource, folder);
			if (output != null) {
				if (OutputFileType.RESOURCE == output.getType()) {
					// pad the resource file to the image alignment
					target = new File(folder, output.getRelativePath());
					// Pads a resource file to the image alignment from the platform configuration.
					// When align returns a larger size, the difference is appended as zero bytes.
					// The stream opens in append mode, so the converter's output stays intact.
					int fileLength = (int) target.length();
					try (FileOutputStream outputStream = new FileOutputStream(target, true)) {
						int expectedSize = GeneratorUtils.align(fileLength, this.alignment);
						if (expectedSize != fileLength) {
							outputStream.write(new byte[expectedSize - fileLength]);
						}
						outputStream.flush();
					}
				}
				outputs.add(output);
				generatorSource.setGenerated();
				result = true;
			}
		} catch (IOException e) {
			this.reporter.report(new ImageGeneratorException().withFile(new File(folder, generatorSource.getRelativePath()).getAbsolutePath()));
		}

		return result;
	}

	/**
	 * Returns the image section mode.
	 *
	 * @return the image section mode.
	 */
	public final int getMode() {
		return this.mode;
	}

	/**
	 * Returns the image depth.
	 *
	 * @return the image depth.
	 */
	public final int getDepth() {
		return this.depth;
	}

	/**
	 * Returns the image alignment.
	 *
	 * @return the image alignment.
	 */
	public final int getAlignment() {
		return this.alignment;
	}

	/**
	 * Returns whether the <code>Graphics Engine</code> is enabled or not.
	 *
	 * @return <code>true</code> if the <code>Graphics Engine</code> is enabled; <code>false</code> otherwise.
	 */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Returns whether the images can be compressed or not.
	 *
	 * @return <code>true</code> if the images can be compressed; <code>false</code> otherwise.
	 */
	public final boolean isCompressed() {
		return this.compressed;
	}

	/**
	 * Returns whether the <code>Graphics Engine</code> is in strict mode or not.
	 *
	 * @return <code>true</code> if the <code>Graphics Engine</code> is in strict mode; <code>false</code> otherwise.
	 */
	public final boolean isStrict() {
		return this.strict;
	}

	/**
	 * Creates sections from the specified outputs which are only the resources.
	 *
	 * @param outputs
	 *            the source outputs which is resources and immutables files
	 * @return the sections created from the resource outputs.
	 */
	private Section[] createSections(OutputFile[] outputs) {
		List<Section> sections = new ArrayList<>();
		for (OutputFile output : outputs) {
			if (OutputFileType.RESOURCE == output.getType()) {
				sections.add(new ImageSection(this, output));
			}
		}
		return sections.toArray(new Section[0]);
	}

	/**
	 * Writes the LSC fragment containing the linker section definition for the specified outputs.
	 *
	 * @param outputs
	 *            the outputs objects the LSC fragment must point to.
	 * @param folder
	 *            destination folder where the .lscf fragment file will be.
	 */
	private void writeLscFragment(OutputFile[] outputs, String folder) {

		File lscfFile = new File(folder, "generated_images.lscf"); //$NON-NLS-1$

		try (BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(lscfFile), "8859_1"))) { //$NON-NLS-1$
			writer.write("<lscFragment>"); //$NON-NLS-1$
			writer.newLine();
			// The linker section uses the same alignment as the padding applied to each resource
			// file.
			writer.write("<defSection name=\".rodata.images\" start=\"0\" end=\"0x7fffffff\" align=\"" + this.alignment //$NON-NLS-1$
					+ "\"/>"); //$NON-NLS-1$
			writer.newLine();
			writer.write("<memoryLayout ranges=\".rodata.images\" image=\"true\">"); //$NON-NLS-1$
			writer.newLine();

			for (int i = 0; i < outputs.length; i++) {
				OutputFile output = outputs[i];
				if (OutputFileType.RESOURCE == output.getType()) {
					String relativePath = output.getRelativePath();
					// remove the leading '/'
					if (relativePath.startsWith("/")) { //$NON-NLS-1$
						relativePath = relativePath.substring(1);
					}
					// symbol of the resource section
					String section = "_java_rodata_resource_java_P" + relativePath.replace("_", "_1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.replace("/", "_") //$NON-NLS-1$ //$NON-NLS-2$
							.replace("\\", "_"); //$NON-NLS-1$ //$NON-NLS-2$
					// The symbol escapes each '_' as '_1' before turning '/' and '\' into '_'.
					// This keeps an original underscore distinct from a separator. For example,
					// "images/my_logo.png" becomes
					// "_java_rodata_resource_java_Pimages_my_1logo.png". Swapping the order would
					// merge the two.
					writer.write("<sectionRef name=\"*\" symbol=\"" + section + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
					writer.newLine();
				}
			}

			writer.write("</memoryLayout>"); //$NON-NLS-1$
			writer.newLine();
			writer.write("</lscFragment>"); //$NON-NLS-1$
			writer.flush();
		} catch (Throwable throwable) {
			// Any failure while writing the fragment is reported against the output folder rather
			// than thrown.
			this.reporter.report(new GeneratorException().withFile(folder));
		}
	}

	/**
	 * <p>
	 * Writes the list of immutables files into a file.
	 * <p>
	 * This file lists the relative path of all the outputs that are "immutable" objects.
	 *
	 * @param outputs
	 *            the outputs objects to write in the list file.
	 * @param folder
	 *            destination folder where the .immutables.list file will be.
	 */
	private void writeImmutablesList(OutputFile[] outputs, String folder) {
		String fileName = folder + File.separator + "generated_images.immutables.list"; //$NON-NLS-1$
		try (FileWriter listWriter = new FileWriter(fileName);
				BufferedWriter bufferedListWriter = new BufferedWriter(listWriter);
				PrintWriter writer = new PrintWriter(bufferedListWriter)) {
			for (OutputFile output : outputs) {
				if (OutputFileType.IMMUTABLE == output.getType()) {
					// Immutable paths use '/' separators and are written without a leading '/',
					// one per line.
					String normalized = output.getRelativePath().replace('\\', '/');
					if (normalized.charAt(0) == '/') {
						normalized = normalized.substring(1);
					}
					writer.println(normalized);
				}
			}
		} catch (Exception e) {
			this.reporter.report(new GeneratorException().withFile(fileName));
		}
	}

	@Override
	protected final GeneratorException newException(
			boolean isError) {
		return new ImageGeneratorException(isError);
	}

	@Override
	public final GeneratorOptions getOptions() {
		return (ImageGeneratorOptions) super.getOptions();
	}

	@Override
	public final ProductOptions getProductOptions() {
		return super.getOptions();
	}

}
