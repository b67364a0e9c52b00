/* Library fragment's stand-in: a submenu. */
package unnamed;

public interface SubMenuEntry {
}
