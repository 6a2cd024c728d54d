/*
 * Holds a selection flag that Menu clears, and its toString returns null.
 */
package unnamed;

public final class MenuItem {
	private boolean selected;

	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public final String toString() {
		return null;
	}
}
