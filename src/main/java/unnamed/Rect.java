/*
 * Mutable rectangle kept as four public edge coordinates. The no-argument constructor sets every
 * edge to zero.
 */
package unnamed;

public final class Rect{
    
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect(){         
        this(0, 0, 0, 0);
    }

    public Rect(final int l, final int t, final int r, final int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }
}
