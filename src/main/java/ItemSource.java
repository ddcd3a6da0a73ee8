/**
 * A component that items are picked from: a form's soft keys, a list or
 * an ad item.
 */
public interface ItemSource {
}
