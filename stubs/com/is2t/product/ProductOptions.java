// Stand-in for the generator framework, which no registry serves: the options that a host fills.
package com.is2t.product;

/** The options of a product. */
public class ProductOptions {
}
