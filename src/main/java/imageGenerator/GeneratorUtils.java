/*
 * Static helpers. initialize empties the shared source map so that a generation starts with no
 * sources, loadServices lists service providers, and align rounds sizes up.
 */
package imageGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/** Helpers of the generation. */
public class GeneratorUtils {

	/** Starts a new generation: no source is listed yet. */
	public static void initialize() {
		GeneratorSupport.SOURCES.clear();
	}

	/** Loads every service of the given type that {@link ServiceLoader} finds, in order. */
	public static <T> List<T> loadServices(Class<T> service) {
		List<T> services = new ArrayList<>();
		for (T loaded : ServiceLoader.load(service)) {
			services.add(loaded);
		}
		return services;
	}

	/** Rounds a size up to a multiple of the alignment. */
	public static int align(int size, int alignment) {
		// This uses integer division, so align(13, 8) = 20 / 8 × 8 = 16 and align(16, 8) stays 16.
		// An alignment of 0 throws.
		return (size + alignment - 1) / alignment * alignment;
	}
}
