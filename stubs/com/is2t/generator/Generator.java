// Stand-in for the generator framework, which no registry serves. Its section writer is a plain stand-in
// too: it writes a listing of the sections instead of the framework's object file.
package com.is2t.generator;

import com.is2t.product.ProductOptions;

import imageGenerator.GeneratorException;
import imageGenerator.GeneratorOptions;
import imageGenerator.Reporter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/** A generator that a host creates, fills with options and inputs, then runs. */
public abstract class Generator {

	/** The options of the generator. */
	protected ProductOptions options;

	/** The reporter of the current generation. */
	protected Reporter reporter;

	/** The input folders. */
	private File[] inputs = new File[0];

	/** Creates the generator and its options. */
	public Generator() {
		this.options = createOptions();
	}

	/** Creates the reporter of a generation. */
	public abstract Reporter createReporter();

	/** Creates the options of the generator. */
	public abstract ProductOptions createOptions();

	/** Runs the generation. */
	public abstract void generate();

	/** Creates an exception of this generator. */
	protected abstract GeneratorException newException(boolean isError);

	/** Returns the options. */
	public ProductOptions getOptions() {
		return this.options;
	}

	/** Returns the product options. */
	public ProductOptions getProductOptions() {
		return this.options;
	}

	/** Starts a new reporter and reports each input folder that does not exist. */
	public void initialize() {
		this.reporter = createReporter();
		for (File input : this.inputs) {
			if (!input.exists()) {
				this.reporter.report(newException(true).withFile(input.getPath()));
			}
		}
	}

	/** Returns the input folders. */
	public File[] getInputs() {
		return this.inputs;
	}

	/** Sets the input folders. */
	public void setInputs(File... inputs) {
		this.inputs = inputs;
	}

	/** Returns the reporter of the current generation. */
	public Reporter getReporter() {
		return this.reporter;
	}

	/** Writes <code>name.sections</code> into the output folder: one line per section, its name and size. */
	public void writeSections(Section[] sections, String name) {
		File file = new File(((GeneratorOptions) this.options).outputFolder, name + ".sections"); //$NON-NLS-1$
		try (PrintWriter writer = new PrintWriter(file, "UTF-8")) { //$NON-NLS-1$
			for (Section section : sections) {
				writer.println(section.getName() + ' ' + section.getSize());
			}
		} catch (IOException e) {
			this.reporter.report(newException(true).withFile(file.getPath()));
		}
	}
}
