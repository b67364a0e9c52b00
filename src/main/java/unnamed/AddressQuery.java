/* A cleaned address query handed to the lookup tasks: the CEP digits, the house number and the rest of the text. */
package unnamed;

public final class AddressQuery {
    public final String cep;
    public final String number;
    public final String query;

    public AddressQuery(String cep, String number, String query) {
        this.cep = cep;
        this.number = number;
        this.query = query;
    }
}
