/*
 * Collects the images named by list files into a static, insertion-ordered map that holds every
 * source seen during one generation, and wraps the image options in static getters. Each
 * listSources call reads the list files of the group named by options.groupName. It clears the
 * mandatory flag of every known source, then sets it again only for the entries those files name,
 * creating a source the first time a path appears. listSources and log read
 * ImageGenerator.instance, so that field must hold the running generator.
 */
package imageGenerator;

import com.bravetor.graphicalengine.generator.ImageGenerator;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** One entry of a list file, and the helpers that read the generator's options. */
public class GeneratorSupport {

	/** The sources listed in the current generation, by path, in the order first listed. */
	static final Map<String, SourceImage> SOURCES = new LinkedHashMap<>();

	/** The image path. */
	public final String key;

	/** The image format, or "" when none. */
	public final String value;

	/** Creates a list entry. */
	public GeneratorSupport(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Reads the list files of the current group: the image list file when set, else the files under the input
	 * folders whose name ends with the group name.
	 *
	 * @param inputs
	 *            the input folders.
	 * @return the sources listed so far in this generation; those that the current group names are mandatory.
	 */
	public static SourceImage[] listSources(File[] inputs) {
		GeneratorOptions options = ImageGenerator.instance.getOptions();
		List<File> listFiles = new ArrayList<>();
		// A blank image list file counts as unset. When it is set, only that file is read and
		// groupName is not used to find files.
		if (options.imageListFile != null && options.imageListFile.trim().length() > 0) {
			listFiles.add(new File(options.imageListFile.trim()));
		} else {
			for (File input : inputs) {
				findListFiles(input, options.groupName, listFiles);
			}
		}
		// Sources from earlier groups stay in the map but lose their mandatory flag. The returned
		// array still holds them all.
		for (SourceImage source : SOURCES.values()) {
			source.setMandatory(false);
		}
		for (File listFile : listFiles) {
			// the paths in the order of the file, as Properties keeps none
			List<String> paths = new ArrayList<>();
			// Properties.load calls put once per entry in file order, and this override records
			// that order. The usual syntax applies: the first ':', '=' or space ends the path, '#'
			// starts a comment and a backslash escapes. For example, icons/my_logo.png:RGB565
			// gives the path icons/my_logo.png and the format RGB565. A path listed twice appears
			// twice in paths and keeps the last value.
			Properties entries = new Properties() {
				@Override
				public synchronized Object put(Object path, Object format) {
					paths.add((String) path);
					return super.put(path, format);
				}
			};
			try (FileReader reader = new FileReader(listFile)) {
				entries.load(reader);
			} catch (IOException e) {
				// A list file that cannot be read is reported with its path, and its entries, if
				// any, are still processed.
				ImageGenerator.instance.getReporter().report(new ImageGeneratorException().withFile(listFile.getPath()));
			}
			for (String path : paths) {
				// Only the first list that names a path creates its source, so its file and format
				// are fixed then. A later group naming the same path reuses that source, and the
				// path is marked mandatory again.
				SOURCES.computeIfAbsent(path, p -> new SourceImage(findImage(inputs, p), new SourceContext(
						new MessageWriter(ImageGenerator.instance), new GeneratorSupport(p, entries.getProperty(p)))))
						.setMandatory(true);
			}
		}
		return SOURCES.values().toArray(new SourceImage[0]);
	}

	private static void findListFiles(File file, String name, List<File> found) {
		// listFiles gives null for anything that is not a readable folder, and such a path is then
		// matched by its name ending. Children are sorted so that list files are always found in
		// the same order.
		File[] children = file.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				findListFiles(child, name, found);
			}
		} else if (file.getName().endsWith(name)) {
			found.add(file);
		}
	}

	/**
	 * The first input folder that holds the path wins. A folder with that path also counts as
	 * found.
	 */
	private static File findImage(File[] inputs, String path) {
		for (File input : inputs) {
			File file = new File(input, path);
			if (file.exists()) {
				return file;
			}
		}
		return null;
	}

	/** Returns whether the images are used with the Graphics Engine. */
	public static boolean isEnabled(ImageGenerator generator) {
		return generator.getImageOptions().enabled;
	}

	/** Returns the bits per pixel of the platform. */
	public static int getDepth(ImageGenerator generator) {
		return generator.getImageOptions().depth;
	}

	/** Returns the image alignment of the platform. */
	public static int getAlignment(ImageGenerator generator) {
		return generator.getImageOptions().alignment;
	}

	/** Returns the image section mode. */
	public static int getMode(ImageGenerator generator) {
		return generator.getImageOptions().mode;
	}

	/** Returns whether the platform is in strict mode. */
	public static boolean isStrict(ImageGenerator generator) {
		return generator.getImageOptions().strict;
	}

	/** Returns whether image data may be compressed. */
	public static boolean isCompressed(ImageGenerator generator) {
		return generator.getImageOptions().compressed;
	}

	/** Prints a message when its level is at most the log level. */
	public static void log(int level, String message) {
		// A message prints when its level is at most logLevel, so raising logLevel prints more.
		if (level <= ImageGenerator.instance.getImageOptions().logLevel) {
			System.out.println(message);
		}
	}
}
