/*
 * Decodes a tagged binary image format from a file, URL or byte array and hands the pixels
 * straight to an ImageConsumer. createImage passes this producer to imageUtil to build and load an
 * Image, and the consumer it receives is then served by startProduction. startProduction opens the
 * source, checks a fixed header, reads a type byte and, for type 1, lets readImage parse header
 * tags and pick raw or run-length pixel decoding, both sized by pixelCount. No consumers are
 * stored, so each startProduction call serves only the consumer passed to it.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.util.CezanneDataInput;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

@CodeGroup("cezanne-core")
public class EncodedImageProducer implements ImageCreator, ImageProducer {
	/**
	 * Checked first in startProduction, so when set it is used instead of url and data.
	 */
	protected File file;
	protected URL url;
	/**
	 * Used only when both file and url are null.
	 */
	protected byte[] data;
	protected CezanneImageUtil imageUtil;

	public EncodedImageProducer(final URL url, final CezanneImageUtil imageUtil) {
		this.url = url;
		this.imageUtil = imageUtil;
	}

	@Override
	public Image createImage() {
		// The Image is built with this object as its producer; 1 is the highest acceleration
		// priority Image accepts.
		final Image image = imageUtil.createImage(this);
		image.setAccelerationPriority(1f);
		imageUtil.loadImage(image);
		return image;
	}

	/**
	 * Registration keeps no state, which is why isConsumer answers false for every consumer.
	 */
	@Override
	public void addConsumer(final ImageConsumer ic) {
	}

	@Override
	public boolean isConsumer(final ImageConsumer ic) {
		return false;
	}

	@Override
	public void removeConsumer(final ImageConsumer ic) {

	}

	@Override
	public void requestTopDownLeftRightResend(final ImageConsumer ic) {
	}

	@Override
	public void startProduction(final ImageConsumer target) {
		// Both are declared outside the try so the finally block can close whichever was created.
		InputStream in = null;
		CezanneDataInput dataInput = null;
		try {
			if (file != null) {
				in = new BufferedInputStream(new FileInputStream(file));
			} else if (url != null) {
				in = new BufferedInputStream(url.openStream());
			} else if (data != null) {
				in = new ByteArrayInputStream(data);
			} else {
				// Reached only when none of the three sources is set.
				throw new IllegalArgumentException(strings[4]);
			}
			final byte[] nextBytes = new byte[HEADER.length];
			Util.readFully(in, nextBytes);
			if (!Util.bytesMatch(nextBytes, HEADER)) {
				// The header bytes that did not match are put into the error message as text.
				final String actual = new String(nextBytes, Charset.forName(strings[3]));
				throw new ImageFormatException(strings[1]  + actual + strings[2]);
			}
			// At end of stream read returns -1, which the mask turns into 255, so it falls into
			// the default branch and fails.
			final int type = in.read() & 0xff;
			// The wrapper is created only after the header and type byte, so it starts at the
			// first tag.
			dataInput = new CezanneDataInput(in);
			switch (type) {
			case 1:
				final DecodedImage decodedImage = readImage(dataInput);
				final ColorModel rgb = ColorModel.getRGBdefault();
				target.setDimensions(decodedImage.width, decodedImage.height);
				// Offset 0 with scansize width makes the array row-major: for width 4, pixel x=1,
				// y=2 is at index 2*4+1 = 9, read as default ARGB.
				target.setPixels(0, 0, decodedImage.width, decodedImage.height, rgb, decodedImage.pixels, 0, decodedImage.width);
				target.imageComplete(ImageConsumer.STATICIMAGEDONE);
				break;
			default:
				throw new IOException(strings[0]  + type  + "");
			}
		} catch (final Throwable t) {
			// The consumer learns of the failure before the exception leaves; checked exceptions
			// and errors are wrapped because startProduction declares none.
			target.imageComplete(ImageConsumer.IMAGEERROR);
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			throw new RuntimeException(t);
		} finally {
			// Once the wrapper exists only it is closed; the raw stream is closed directly only
			// when the failure came before the wrapper was built.
			if (dataInput != null) {
				try {
					dataInput.close();
				} catch (final Exception e) {
					// ignore
				}
			} else if (in != null) {
				try {
					in.close();
				} catch (final Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Tags that come later overwrite earlier values, tags other than 1 to 4 consume no payload,
	 * and without tag 1 width and height stay 0, giving an empty pixel array.
	 */
	protected DecodedImage readImage(final CezanneDataInput input) throws IOException {
		final DecodedImage decoded = new DecodedImage();
		// Stays 0 when no tag 3 appears, which ends in the IOException below.
		int imageType = 0;
		// tags are read until tag 4 marks the start of the pixel data
		header: while (true) {
			switch (input.readTag().type) {
			case 1:
				decoded.width = input.readInt();
				decoded.height = input.readInt();
				break;
			case 2:
				// Mode 1 stores two bytes on the input and mode 2 two ints; any other mode byte
				// leaves the input unchanged.
				switch (input.read() & 0xff) {
				case 1:
					input.setFirstByte((byte) input.read());
					input.setSecondByte((byte) input.read());
					input.setMode(1);
					break;
				case 2:
					input.setFirstInt(input.readInt());
					input.setSecondInt(input.readInt());
					input.setMode(2);
					break;
				default:
					break;
				}
				break;
			case 3:
				imageType = input.read();
				break;
			case 4:
				break header;
			default:
				break;
			}
		}
		switch (imageType) {
		case 1:
			readRawPixels(input, decoded);
			break;
		case 2:
			readRunLengthPixels(input, decoded);
			break;
		default:
			throw new IOException(strings[5]  + imageType  + "");
		}
		return decoded;
	}

	protected void readRawPixels(final CezanneDataInput input, final DecodedImage decoded) throws IOException {
		final int len = pixelCount(decoded);
		final int[] pixels = new int[len];
		// Reads exactly width*height ints, one per pixel.
		input.readInts(pixels);
		decoded.pixels = pixels;
	}

	/**
	 * Reads run-length encoded pixels: a control byte without the high bit is followed by one value
	 * repeated that many times, otherwise its low seven bits count the literal values that follow.
	 */
	protected void readRunLengthPixels(final CezanneDataInput input, final DecodedImage decoded) throws IOException {
		final int len = pixelCount(decoded);
		final int[] pixels = new int[len];
		int i = 0;
		while (i < len) {
			final int byte0 = input.read();
			if (byte0 < 0) {
				throw new EOFException();
			}
			// Checked before any write; with len 10 and i 8, control 0x83 asks for 3 literals
			// where 2 remain, so decoding stops.
			if ((byte0 & 0x7f) > len - i) {
				throw new IOException("Run of " + (byte0 & 0x7f) + " pixels exceeds image size");
			}
			if ((byte0 & 0x80) == 0) {
				// A run of 0 still consumes one value but writes nothing, while 0x80 consumes
				// nothing.
				final int amount = byte0;
				final int value = input.readInt();
				for (int j = 0; j < amount; j++) {
					pixels[i++] = value;
				}
			} else {
				final int amount = byte0 & ~0x80;
				for (int j = 0; j < amount; j++) {
					pixels[i++] = input.readInt();
				}
			}
		}
		decoded.pixels = pixels;
	}

	private static int pixelCount(final DecodedImage decoded) throws IOException {
		// Multiplying as long catches sizes whose product would wrap, such as 70000x70000 =
		// 4,900,000,000; a zero side is allowed and yields an empty array.
		final long count = (long) decoded.width * (long) decoded.height;
		if (decoded.width < 0 || decoded.height < 0 || count > Integer.MAX_VALUE) {
			throw new IOException("Invalid image size: " + decoded.width + "x" + decoded.height);
		}
		return (int) count;
	}

	/**
	 * Unchecked, so startProduction rethrows it unchanged rather than wrapping it.
	 */
	public static class ImageFormatException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public ImageFormatException(final String message) {
			super(message);
		}
	}

	/**
	 * Filled by readImage: size from tag 1, then pixels of length width*height.
	 */
	protected static class DecodedImage {
		public int width;
		public int height;
		public int[] pixels;
	}

	private static final String[] strings;

	static {
		// Entries are converted once at class load; the key byte is chosen by index mod 5, so
		// index 7 uses the case 2 value.
		final String[] encoded = { "", "", "", "", "", "" };
		final String[] stringArray = new String[encoded.length];
		for (int stringIndex = 0; stringIndex < encoded.length; stringIndex++) {
			final char[] chars = encoded[stringIndex].toCharArray();
			int index = 0;
			// each char is xor-ed with a five-byte key
			while (index < chars.length) {
				final int byte0;
				switch (index % 5) {
				case 0:
					byte0 = 14;
					break;
				case 1:
					byte0 = 96;
					break;
				case 2:
					byte0 = 126;
					break;
				case 3:
					byte0 = 82;
					break;
				default:
					byte0 = 96;
					break;
				}
				chars[index] = (char) (chars[index] ^ byte0);
				index++;
			}
			stringArray[stringIndex] = new String(chars).intern();
		}

		strings = stringArray;
	}
}
