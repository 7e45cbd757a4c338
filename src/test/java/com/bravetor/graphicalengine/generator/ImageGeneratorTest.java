/*
 * End-to-end tests that run the whole generator on files in a temporary folder and check what it
 * writes under out/. Each test creates PNGs and list files, runs one generation at a chosen depth,
 * then compares output bytes and listings. They cover raw conversion and padding, low-depth
 * packing, copying of undecodable files, plug-in groups with immutables, and errors that suppress
 * the sections listing.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import imageGenerator.ImageGeneratorOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageGeneratorTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The alignment is always 8 and the output goes to out/ under the temporary root. With no
	 * inputs given, the root is the only input folder.
	 */
	private ImageGenerator generate(int depth, String imageListFile, File... inputs) throws IOException {
		ImageGenerator generator = new ImageGenerator();
		ImageGeneratorOptions options = generator.getImageOptions();
		options.outputFolder = new File(this.temp.getRoot(), "out").getPath();
		options.imageListFile = imageListFile;
		options.depth = depth;
		options.alignment = 8;
		options.enabled = true;
		generator.setInputs(inputs.length == 0 ? new File[] { this.temp.getRoot() } : inputs);
		generator.generate();
		return generator;
	}

	private void png(String path, int width, int height, int rgb) throws IOException {
		// TYPE_INT_RGB has no alpha channel, so getRGB reads back alpha 0xFF for every pixel.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		File file = new File(this.temp.getRoot(), path);
		// mkdirs lets nested paths such as icons/my_logo.png be written.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	private File write(String path, String text) throws IOException {
		// Unlike png, this creates no parent folders, so the path's folder must already exist.
		return Files.writeString(new File(this.temp.getRoot(), path).toPath(), text).toFile();
	}

	private String read(String path) throws IOException {
		return Files.readString(new File(this.temp.getRoot(), "out/" + path).toPath());
	}

	@Test
	public void generatesPaddedRawImagesAndTheirSections() throws IOException {
		png("red.png", 3, 2, 0xFF0000);
		png("icons/my_logo.png", 5, 1, 0x00FF00);
		// The second entry has the format RGB565 after the colon; the first has an empty format.
		write("app.images.list", "red.png\nicons/my_logo.png:RGB565\n");

		assertFalse(generate(16, null).getReporter().hasErrors());

		byte[] red = Files.readAllBytes(new File(this.temp.getRoot(), "out/red.png").toPath());
		// 0,3 and 0,2 are a width of 3 and a height of 2, and F8 00 is pure red in the 16-bit
		// format.
		assertArrayEquals(new byte[] { 0, 3, 0, 2, (byte) 0xF8, 0 }, Arrays.copyOf(red, 6));
		// 4 header bytes + 3 × 2 pixels × 2 bytes = 16, already a multiple of 8.
		assertEquals(16, red.length);
		// my_logo holds 4 + 5 × 2 = 14 bytes but is listed as 16, so its file is padded to the
		// alignment of 8.
		assertEquals("red.png 16\nicons/my_logo.png 16\n", read("generated_images.sections"));
		String lscf = read("generated_images.lscf");
		assertTrue(lscf.contains("align=\"8\""));
		// The expected symbols put P before the path, write '/' as '_' and '_' as '_1'.
		assertTrue(lscf.contains("symbol=\"_java_rodata_resource_java_Pred.png\""));
		assertTrue(lscf.contains("symbol=\"_java_rodata_resource_java_Picons_my_1logo.png\""));
	}

	@Test
	public void packsLowDepthsAndCopiesWhatNoConverterDecodes() throws IOException {
		png("white.png", 10, 1, 0xFFFFFF);
		write("notes.txt", "hello");
		// Passed as imageListFile, my.list is read even though its name matches no group ending.
		File list = write("my.list", "white.png\nnotes.txt\n");

		generate(1, list.getPath());

		// 4 header bytes, then FF for the first eight white pixels and C0 for the last two, padded
		// with two zeros to 8 bytes.
		assertArrayEquals(new byte[] { 0, 10, 0, 1, (byte) 0xFF, (byte) 0xC0, 0, 0 },
				Files.readAllBytes(new File(this.temp.getRoot(), "out/white.png").toPath()));
		// ImageIO cannot decode the text file, so it is copied unchanged and padded from 5 bytes
		// to 8 with three NULs.
		assertEquals("hello\0\0\0", read("notes.txt"));
	}

	@Test
	public void givesPlugInsTheirGroupAndListsImmutables() throws IOException {
		png("red.png", 1, 1, 0xFF0000);
		// red.png is in both lists. VectorConverter declines it, and logo.svg, which has no file,
		// still becomes an immutable.
		write("app.vectors.list", "logo.svg\nred.png\n");
		write("app.images.list", "red.png\n");

		assertFalse(generate(32, null).getReporter().hasErrors());

		assertEquals("logo.svg\n", read("generated_images.immutables.list"));
		// 4 header bytes + 1 pixel × 4 bytes = 8. red.png is listed once although two lists name
		// it.
		assertEquals("red.png 8\n", read("generated_images.sections"));
		assertFalse(read("generated_images.lscf").contains("logo.svg"));
	}

	@Test
	public void reportsErrorsAndWritesNothing() throws IOException {
		png("red.png", 1, 1, 0xFF0000);
		// missing.png is in no input folder, so no converter generates it.
		write("app.images.list", "red.png\nmissing.png\n");
		PrintStream err = System.err;
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		// Standard error is captured with autoflush so the reporter's messages can be searched.
		System.setErr(new PrintStream(messages, true));
		try {
			assertTrue(generate(32, null).getReporter().hasErrors());
			assertTrue(messages.toString().contains("ERROR: no converter generated the image missing.png"));
			assertFalse(new File(this.temp.getRoot(), "out/generated_images.sections").exists());

			write("app.images.list", "red.png\n");
			// The list is now valid, but the input folder nope does not exist, and that alone must
			// make the run fail.
			assertTrue(generate(32, null, this.temp.getRoot(), new File(this.temp.getRoot(), "nope")).getReporter()
					.hasErrors());
			assertTrue(messages.toString().contains("nope"));
			assertFalse(new File(this.temp.getRoot(), "out/generated_images.sections").exists());
		} finally {
			// Restoring in finally keeps a failed assertion from leaving standard error captured
			// for later tests.
			System.setErr(err);
		}
	}
}
