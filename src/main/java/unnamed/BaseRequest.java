/*
 * Abstract request whose constructor passes null for both BaseRequestHolder arguments.
 */
package unnamed;

public abstract class BaseRequest extends BaseRequestHolder {
    protected BaseRequest() {
        super(null, null);
    }
}
