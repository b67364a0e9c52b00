/* Library fragment's stand-in: an action view that can collapse. */
package unnamed;

public interface CollapsibleView {
}
