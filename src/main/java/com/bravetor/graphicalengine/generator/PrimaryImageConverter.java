/*
 * Decodes a listed file with ImageIO and writes it as a raw bitmap at the depth the generator
 * reports. Depths 32, 24 and 16 write whole bytes per pixel. Depths 1, 2, 4 and 8 reduce each
 * pixel to a grey level and pack pixels into bytes. The converter returns null and writes nothing
 * when the generator is disabled, the file is missing, the depth is not listed or ImageIO cannot
 * decode the file.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.ImageConverter;

import imageGenerator.SourceImage;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Converts a decodable image to the raw format of the platform: its width and height as 16-bit big-endian values,
 * then its rows at the platform's depth.
 */
public class PrimaryImageConverter implements ImageConverter {

	/** The depths this converter writes, sorted. */
	private static final int[] DEPTHS = { 1, 2, 4, 8, 16, 24, 32 };

	@Override
	public String[] getListFileExtensions() {
		return null;
	}

	@Override
	public OutputFile generate(SourceImage source, File folder) throws IOException {
		ImageGenerator generator = ImageGenerator.instance;
		int depth = generator.getDepth();
		// binarySearch needs DEPTHS sorted. A depth such as 12 gives a negative index, so the
		// image is declined.
		if (!generator.isEnabled() || source.getFile() == null || Arrays.binarySearch(DEPTHS, depth) < 0) {
			return null;
		}
		BufferedImage image = ImageIO.read(source.getFile());
		if (image == null) {
			return null;
		}
		try (DataOutputStream out = new DataOutputStream(
				new BufferedOutputStream(new FileOutputStream(new File(folder, source.getRelativePath()))))) {
			// Width and height are kept on 16 bits, so only sizes up to 65535 read back unchanged.
			out.writeShort(image.getWidth());
			out.writeShort(image.getHeight());
			for (int y = 0; y < image.getHeight(); y++) {
				// pixels below 8 bits are packed from the high bit; each row ends on a whole byte
				int bits = 0;
				int count = 0;
				for (int x = 0; x < image.getWidth(); x++) {
					int argb = image.getRGB(x, y);
					if (depth == 32) {
						out.writeInt(argb);
					} else if (depth == 24) {
						// At 24 bits the red byte comes first, then green and blue from the low 16
						// bits; alpha is dropped.
						out.writeByte(argb >> 16);
						out.writeShort(argb);
					} else if (depth == 16) {
						// RGB565 keeps the top 5, 6 and 5 bits of red, green and blue. Opaque red
						// 0xFFFF0000 gives 0xF800, written as the bytes F8 00.
						out.writeShort(((argb >> 8) & 0xF800) | ((argb >> 5) & 0x07E0) | ((argb >> 3) & 0x001F));
					} else {
						// The weights 77, 150 and 29 sum to 256, so white gives (256 × 255) >> 8 =
						// 255.
						int grey = (77 * ((argb >> 16) & 0xFF) + 150 * ((argb >> 8) & 0xFF) + 29 * (argb & 0xFF)) >> 8;
						bits = (bits << depth) | (grey >> (8 - depth));
						count += depth;
						// Each of 1, 2, 4 and 8 divides 8, so count reaches exactly 8 and never
						// passes it.
						if (count == 8) {
							out.writeByte(bits);
							bits = 0;
							count = 0;
						}
					}
				}
				if (count != 0) {
					// A partial last byte is left-aligned and zero-filled. Ten white pixels at
					// depth 1 give FF, then the two remaining bits 11 shifted left by 6, which is
					// C0.
					out.writeByte(bits << (8 - count));
				}
			}
		}
		// The output keeps the source's relative path, so red.png holds raw data under its
		// original name.
		return new OutputFile(OutputFileType.RESOURCE, source.getRelativePath());
	}
}
