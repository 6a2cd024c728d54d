package core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Creates image font from existing image and character
 * string specifying character locations.
 */
public final class BitmapFont extends FontBase {
	/**
	 * Contains all width data of characters contained in {@link #image}
	 * of this {@link BitmapFont}. The width data of a certain character can be
	 * accessed by using <code>charWidths[charMap.indexOf(char)]</code> and is used
	 * to calculate string width and horizontal offset chars.
	 */
	private byte[] charWidths;
	
	/**
	 * The horizontal offsets of all characters contained in {@link #image}
	 * of this {@link BitmapFont}. Similarly to {@link #charWidths}, this property
	 * is accessed using <code>charMap.indexOf(char)</code>.
	 */
	private short[] charOffsets;
	
	/**
	 * A {@link String} containing all individual characters that the {@link #image}
	 * of this {@link BitmapFont} contains, followed by {@link #terminator}.
	 */
	private String charMap;
	
	/** The {@link Image} containing characters mapped by {@link #charMap} */
	private Image image;
	
	/** A character appended to the end of {@link #charMap} after the loaded characters. */
	private static char terminator = '\u0001';
	
	/** The path of the image this {@link BitmapFont} should lead character graphics from */
	private String resourcePath;
	
	private int imageHeight;
	
	/**
	 * The index of the character <code>(char) 297</code> in {@link #charMap}.
	 * That character is drawn with a clip one pixel wider than the others.
	 */
	private int wideCharIndex;
	
	public BitmapFont(String resourcePath) {
		this.resourcePath = resourcePath;
		load();
	}
	
	private void load() {
		InputStream glyphStream = null;
		DataInputStream dataStream;
		try {
			glyphStream = getClass().getResourceAsStream(resourcePath);
			if (glyphStream == null) {
				throw new IOException(resourcePath);
			}
			dataStream = new DataInputStream(glyphStream);
			dataStream.readBoolean();
			String chars = dataStream.readUTF();

			charMap = chars + terminator; // (char) 0x0001 is the terminator char
			wideCharIndex = chars.indexOf((char) 0x129);
			byte width = 0;
			short offset = 0;
			charWidths = new byte[chars.length() + 1];
			charOffsets = new short[chars.length() + 1];
			int index = 0;
			while (index < chars.length()) {
				width = dataStream.readByte();
				charWidths[index] = width;
				charWidths[index]--;
				// offsets add up the widths as read, before the decrement
				charOffsets[index] = offset;
				offset += width;
				index++;
			}
			charOffsets[chars.length()] = offset;
			image = Image.createImage(glyphStream);
			imageHeight = image.getHeight();
			this.resourcePath = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (glyphStream != null) {
				try {
					glyphStream.close();
				} catch (IOException e1) {
				}
			}
		}
	}
	
	public final void drawText(GraphicsContext context, String string, int x, int y) {
		drawTextAligned(context, string, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public final void drawTextAligned(GraphicsContext context, String string, int x, int y, int alignment) {
		if (getLineHeight() == -1) {
			return;
		}
		int clipX = context.getClipX();
		int clipY = context.getClipY();
		int clipWidth = context.getClipWidth();
		int clipHeight = context.getClipHeight();
		int charLimiter = clipX + clipWidth;
		boolean right = (alignment & Graphics.RIGHT) > 0;
		boolean horizontalCentre = (alignment & Graphics.HCENTER) > 0;
		if (horizontalCentre) {
			x -= getTextWidth(string) / 2;
		} else {
			if (right) {
				x -= getTextWidth(string);
			}
		}
		if ((alignment & Graphics.BOTTOM) > 0) {
			y -= getLineHeight();
		} else {
			if ((alignment & Graphics.VCENTER) > 0) {
				y -= getLineHeight() / 2;
			}
		}
		char stringChar;
		short charWidth;
		int splitIndex;
		for (int i = 0; i < string.length(); i++) {
			stringChar = string.charAt(i);
			splitIndex = charMap.indexOf(stringChar);
			if (splitIndex != -1) {
				charWidth = charWidths[splitIndex];
				if(charWidth == 0 || charWidth < 0) {
					continue;
				}
				boolean wide = splitIndex == wideCharIndex;
				if (x < charLimiter) {
					context.clipRect(x - 1, y, charWidth + (wide ? 2 : 1), imageHeight);
					context.drawImage(image, x - charOffsets[splitIndex], y, Graphics.TOP | Graphics.LEFT);
					x += charWidth;
					context.setClip(clipX, clipY, clipWidth, clipHeight);
				}
			}
		}
	}
	
	public final int getLineHeight() {
		if (image == null) {
			load();
			if (image == null) {
				return -1;
			}
		}
		return imageHeight;
	}
	
	/**
	 * Gets the width of the given text when drawn with this {@link BitmapFont}.
	 * @return The summed character widths, or <code>-1</code> if the font image
	 *         could not be loaded.
	 */
	public final int getTextWidth(String text) {
		if (image == null) {
			load();
			if (image == null) {
				return -1;
			}
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char stringChar = text.charAt(i);
			int splitIndex = charMap.indexOf(stringChar);
			if (splitIndex != -1) {
				short charWidth = charWidths[splitIndex];
				width += charWidth;
			}
		}
		return width;
	}
}
