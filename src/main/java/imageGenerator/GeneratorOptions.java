package imageGenerator;

import com.is2t.product.ProductOptions;

/** The options of a generator. */
public class GeneratorOptions extends ProductOptions {

	/** The folder that receives the generated files. */
	public String outputFolder;

	/** The single list file to read, or <code>null</code> to read the list files of the input folders. */
	public String imageListFile;

	/** The name ending of the list files of the current group. */
	public String groupName;
}
