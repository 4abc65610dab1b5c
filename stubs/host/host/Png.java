package host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in support: draws the pictures the unreachable image hosts would send, as small solid PNGs
 * whose colour comes from the requested path, so each image differs but stays the same across runs.
 */
final class Png {
	private Png() {
	}

	static byte[] solid(String seed, int width, int height) throws IOException {
		int rgb = seed.hashCode() & 0xffffff;
		// Each row is a filter byte and three bytes per pixel, so a 64 by 64 image needs 64 × 193
		// = 12352 bytes.
		byte[] rows = new byte[height * (1 + 3 * width)];
		for (int i = 0; i < rows.length; i += 3 * width + 1)
			for (int x = 0; x < width; x++) {
				// the first byte of each row (filter type 0) stays zero
				rows[i + 1 + 3 * x] = (byte) (rgb >> 16);
				rows[i + 2 + 3 * x] = (byte) (rgb >> 8);
				rows[i + 3 + 3 * x] = (byte) rgb;
			}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
			deflater.write(rows);
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB, no interlace

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(png, data.length);
		png.write(name);
		png.write(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
