/*
 * Callback that receives a ResultPayload.
 */
package unnamed;

public interface ResultPayloadCallback {
    void onResult(ResultPayload result);
}
