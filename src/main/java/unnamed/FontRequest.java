/* Library fragment's stand-in: a downloadable-font request. */
package unnamed;

public interface FontRequest {
}
