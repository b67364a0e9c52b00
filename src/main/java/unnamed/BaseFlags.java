/*
 * Abstract BaseOptions subclass whose only member is a zero default flags constant.
 */
package unnamed;

public abstract class BaseFlags extends BaseOptions {
    public static final int DEFAULT_FLAGS = 0;
}
