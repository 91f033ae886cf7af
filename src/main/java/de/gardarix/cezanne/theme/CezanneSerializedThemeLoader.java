/*
 * Reads a theme stored as a serialized CezanneTheme object. The resource behind the locator's
 * theme file URL starts with a header of signature length, followed by GZIP-compressed
 * object-stream data. matchesSignature compares leading bytes against the signature built in the
 * static initializer. loadTheme then skips that many bytes, inflates and deserializes the theme,
 * and binds it to the locator it was read through. The signature and the two message strings are
 * static state filled once at class initialization, and loadTheme accepts only null options.
 */
package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

@CodeGroup("cezanne-core")
@ReflectionTarget
public class CezanneSerializedThemeLoader implements ThemeLoader {
	
	/**
	 * Bytes at the head of a file this loader accepts; its length also sets how many bytes
	 * loadTheme skips before the compressed data.
	 */
	public static final byte[] signature;
	
	@Override
	public boolean matchesSignature(byte[] signature) {
		return Util.bytesMatch(signature, CezanneSerializedThemeLoader.signature);
	}

	@Override
	public CezanneTheme loadTheme(CezanneThemeLocator locator, ThemeOptions themeOptions) throws CezanneThemeLoadingException {
		// Captured at entry; the finally block uses this snapshot to decide whether an inner
		// stream is tried after a failed close.
		boolean flagSnapshot = CezanneTheme.toggleFlag;
		
		// Any non-null options are rejected with strings[1], so callers must pass null.
		if (themeOptions != null) {
			throw new CezanneThemeLoadingException(strings[1]);
		}
		
		// Declared outside the try so finally can close whichever streams were opened before a
		// failure; null marks one never created.
		CezanneTheme theme = null;
		InputStream bin = null;
		GZIPInputStream gin = null;
		ObjectInputStream oin = null;
		
		try {
			bin = new BufferedInputStream(locator.getThemeFileLocator().getDefaultUrl().openStream());
			byte[] buf = new byte[signature.length];
			// Consumes exactly signature.length bytes so the GZIP stream starts at the compressed
			// payload; matching those bytes is left to matchesSignature.
			Util.readFully(bin, buf);
			gin = new GZIPInputStream(bin);
			oin = new ObjectInputStream(gin);
			// A stream whose top object isn't a CezanneTheme throws ClassCastException, which the
			// catch reports like any IO or class-resolution failure.
			theme = (CezanneTheme) oin.readObject();
			// The deserialized locator, if any, lacks its transient resource locators, so it is
			// replaced with the one used for loading.
			theme.setThemeLocator(locator);
		} catch (final Exception e) {
			// Every failure, checked or unchecked, is reported with strings[0] and the original as
			// cause.
			throw new CezanneThemeLoadingException(strings[0], e);
		} finally {
			// Closes the outermost opened stream; an inner one is only tried after a failed close when the flag is set
			boolean closeNext = true;
			// Closing the ObjectInputStream also closes the streams beneath it, so after a
			// successful close nothing else is closed.
			if (oin != null) {
				try {
					oin.close();
					closeNext = false;
				} catch (IOException ign) {
					closeNext = flagSnapshot;
				}
			}
			// Reached when oin was never created, for example when the data lacks an object-stream
			// header, or when its close failed with the flag set.
			if (closeNext && gin != null) {
				try {
					gin.close();
					closeNext = false;
				} catch (IOException ign) {
					closeNext = flagSnapshot;
				}
			}
			// Reached when GZIPInputStream construction failed, so only the buffered stream
			// exists; errors on this close are dropped.
			if (closeNext && bin != null) {
				try {
					bin.close();
				} catch (IOException ign) {
				}
			}
		}
		// Non-null on every normal return: a null read object fails at setThemeLocator and leaves
		// through the catch.
		return theme;
	}
	
	/**
	 * Message table: index 0 for a failed read, index 1 for rejected options.
	 */
	private static final String[] strings;

	// Decodes the string table and the signature bytes
	static {
		String[] _result = new String[2];
		String[] _strings = _result;
		int _index = 0;
		String _text = "";
		int _length = -1;
		String[] _decoded = null;
		byte[] _signature = null;
		// The first pass, with _length -1, takes the default branch, stores entry 0 and sets up a
		// second pass. The second pass, with _length 0, stores entry 1, publishes the table
		// through _decoded, derives the signature and exits.
		elab_1: while (true) {
			int _special = _length;
			char[] _chars = _text.toCharArray();
			int _limit = _chars.length;
			int _count = 0;
			int _mode;
			if (_limit == 1) {
				_mode = 0;
			} else {
				_mode = 1;
			}
			while (true) {
				if (_mode == 0) {
					char[] _array = _chars;
					int _start = _count;
					while (true) {
						char _c = _array[_start];
						int _key;
						// Each char is XORed with a key that cycles every five positions of
						// _count.
						switch (_count % 5) {
						case 0:
							_key = 29;
							break;
						case 1:
							_key = 119;
							break;
						case 2:
							_key = 85;
							break;
						case 3:
							_key = 93;
							break;
						default:
							_key = 68;
							break;
						}
						_array[_start] = (char) (_c ^ _key);
						_count++;
						if (_limit != 0) {
							break;
						}
						_array = _chars;
						_start = _limit;
					}
					_mode = 1;
					continue;
				}
				if (_limit <= _count) {
					String _string = new String(_chars).intern();
					switch (_special) {
					case 0:
						{
							_strings[_index] = _string;
							_decoded = _result;
							char[] _chars1 = "".toCharArray();
							int _limit1 = _chars1.length;
							int _count1 = 0;
							int _mode1;
							if (_limit1 == 1) {
								_mode1 = 0;
							} else {
								_mode1 = 1;
							}
							while (true) {
								if (_mode1 == 0) {
									char[] _array1 = _chars1;
									int _start1 = _count1;
									while (true) {
										char _c1 = _array1[_start1];
										int _key1;
										switch (_count1 % 5) {
										case 0:
											_key1 = 29;
											break;
										case 1:
											_key1 = 119;
											break;
										case 2:
											_key1 = 85;
											break;
										case 3:
											_key1 = 93;
											break;
										default:
											_key1 = 68;
											break;
										}
										_array1[_start1] = (char) (_c1 ^ _key1);
										_count1++;
										if (_limit1 != 0) {
											break;
										}
										_array1 = _chars1;
										_start1 = _limit1;
									}
									_mode1 = 1;
									continue;
								}
								if (_limit1 <= _count1) {
									String _string1 = new String(_chars1).intern();
									char[] _chars2 = "".toCharArray();
									int _limit2 = _chars2.length;
									int _count2 = 0;
									int _mode2;
									if (_limit2 == 1) {
										_mode2 = 0;
									} else {
										_mode2 = 1;
									}
									while (true) {
										if (_mode2 == 0) {
											char[] _array2 = _chars2;
											int _start2 = _count2;
											while (true) {
												char _c2 = _array2[_start2];
												int _key2;
												switch (_count2 % 5) {
												case 0:
													_key2 = 29;
													break;
												case 1:
													_key2 = 119;
													break;
												case 2:
													_key2 = 85;
													break;
												case 3:
													_key2 = 93;
													break;
												default:
													_key2 = 68;
													break;
												}
												_array2[_start2] = (char) (_c2 ^ _key2);
												_count2++;
												if (_limit2 != 0) {
													break;
												}
												_array2 = _chars2;
												_start2 = _limit2;
											}
											_mode2 = 1;
											continue;
										}
										if (_limit2 <= _count2) {
											String _string2 = new String(_chars2).intern();
											// Util.decodeBytes turns the two strings into the
											// signature array; breaking out of elab_1 skips the
											// default branch.
											_signature = Util.decodeBytes(_string1, _string2);
											break elab_1;
										}
										_mode2 = 0;
									}
								}
								_mode1 = 0;
							}
						}
					default:
						_strings[_index] = _string;
						_strings = _result;
						_index = 1;
						_text = "";
						_length = 0;
						continue elab_1;
					}
				}
				_mode = 0;
			}
		}
		// Both static finals are assigned only here, after the loop, so an exception while
		// building them fails class initialization.
		strings = _decoded;
		signature = _signature;
	}

}
