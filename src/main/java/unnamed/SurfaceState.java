/* Stand-in for a library fragment: surface request listener state, only what SurfaceTextureReleaser writes. */
package unnamed;

public final class SurfaceState {
    public final Object lock = new Object();
    public Object listener;
    public Object listenerExecutor;
}
