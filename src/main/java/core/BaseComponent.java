/*
 * Declares an empty abstract base type with only a no-argument constructor.
 */
package core;

public abstract class BaseComponent{

    public BaseComponent() {
    }
}
