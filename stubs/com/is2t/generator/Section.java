// Stand-in for the generator framework, which no registry serves: what its section writer reads.
package com.is2t.generator;

/** A section of the generated object file. */
public abstract class Section {

	/** Returns the name of the section. */
	public abstract String getName();

	/** Returns the size of the section. */
	public abstract long getSize();
}
