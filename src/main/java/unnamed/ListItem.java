package unnamed;

/**
 * An entry of a list that is not a MenuItem; Menu only tells the two apart.
 */
public final class ListItem {
}
