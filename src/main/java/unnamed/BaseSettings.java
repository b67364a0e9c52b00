/*
 * Abstract BaseConfig subclass whose only member is a zero default value constant.
 */
package unnamed;

public abstract class BaseSettings extends BaseConfig {
    public static final int DEFAULT_VALUE = 0;
}
