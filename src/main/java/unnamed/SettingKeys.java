/* Stand-in for a library fragment: keys of the two flags ConfigurationController reads. */
package unnamed;

public final class SettingKeys {
    public static Object flagOne;
    public static Object flagTwo;
}
