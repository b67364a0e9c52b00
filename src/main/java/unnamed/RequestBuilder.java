/*
 * Collects a scope set, a label and a real client package name, then build() places them into a
 * ClientConfig. The other positions are null or 0, plus SignInDefaults.DEFAULT. Only
 * setRealClientPackageName offers a chained setter.
 */
package unnamed;

public final class RequestBuilder {
    public ScopeSet clientPackageName;
    public String label;
    public String realClientPackageName;

    public ClientConfig build() {
        return new ClientConfig(null, this.clientPackageName, null, 0, null, this.realClientPackageName, this.label, SignInDefaults.DEFAULT, 0);
    }

    public RequestBuilder setRealClientPackageName(String str) {
        this.realClientPackageName = str;
        return this;
    }
}
