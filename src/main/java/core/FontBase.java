package core;

import java.util.Vector;

/**
 * Base for fonts that can measure and draw text; wrapText depends only on getTextWidth.
 */
public abstract class FontBase {
	public abstract int getTextWidth(String text);
	public abstract int getLineHeight();
	public abstract void drawText(GraphicsContext graphics, String text, int x, int y);
	
	private static boolean isWhitespace(char c) {
		if (c == ' ' | c == '\n') {
			return true;
		}
		return false;
	}
	
	/**
	 * Splits the text into lines no wider than the given width, breaking at
	 * spaces and line feeds where possible.
	 * 
	 * @param widthLimit The maximum width of a line.
	 * @return A Vector of the line Strings.
	 */
	public final Vector wrapText(String text, int widthLimit) {
		int pointer = 0;
		int whitespaceCarry;
		int strLen = text.length();
		int currentLineWidth;
		char currentChar;
		boolean nextLine = false;
		Vector returnVector = new Vector();
		// Each pass emits one line from startPointer to endPointer and leaves pointer at the start
		// of the next.
		while (pointer < strLen) {
			int startPointer = pointer;
			int endPointer = startPointer;
			while (pointer < strLen) {
				currentChar = text.charAt(pointer);
				if (isWhitespace(currentChar)) {
					break;
				}
				pointer++;
			}
			currentLineWidth = getTextWidth(text.substring(startPointer, pointer));
			// A single word wider than the limit is cut a character at a time until it fits,
			// splitting the word; a line keeps at least its first character.
			if (currentLineWidth > widthLimit) {
				while (pointer > startPointer + 1) {
					pointer--;
					currentLineWidth -= getTextWidth(String.valueOf(text.charAt(pointer)));
					if (currentLineWidth <= widthLimit) {
						break;
					}
				}
				endPointer = pointer;
			} else {
				// Adds word after word, with the spaces before it, until a line feed, the end of
				// text, or the width limit ends the line.
				for (;;) {
					whitespaceCarry = pointer;
					while (pointer < strLen) {
						currentChar = text.charAt(pointer);
						if (currentChar != ' ') {
							break;
						}
						pointer++;
					}
					// Only spaces remain, so the trailing spaces are left out of the last line.
					if (pointer == strLen) {
						nextLine = true;
						endPointer = whitespaceCarry;
						break;
					}
					currentChar = text.charAt(pointer);
					switch (currentChar) {
					case '\n':
						// The line feed is consumed and not kept in the line.
						pointer++;
						endPointer = whitespaceCarry;
						nextLine = true;
						break;
					case '\r':
					default:
						if (getTextWidth(text.substring(startPointer, pointer)) > widthLimit) {
							endPointer = whitespaceCarry;
							nextLine = true;
						}
					}
					if (!nextLine) {
						whitespaceCarry = pointer;
						pointer++;
						while (pointer < strLen) {
							currentChar = text.charAt(pointer);
							if (isWhitespace(currentChar)) {
								break;
							}
							pointer++;
						}
						if (getTextWidth(text.substring(startPointer, pointer)) > widthLimit) {
							endPointer = whitespaceCarry;
							// The word that overflows is pushed back so the next line starts with
							// its leading spaces.
							pointer = whitespaceCarry;
							nextLine = true;
						}
					}
					if (nextLine) {
						break;
					}
				}
			}
			returnVector.addElement(text.substring(startPointer, endPointer));
			nextLine = false;
		}
		return returnVector;
	}
	
}
