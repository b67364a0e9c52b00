/*
 * Observer of a ResultSource, told when it starts, stops, fails or finishes.
 */
package unnamed;

public interface ResultSourceListener {
   void onStart(ResultSource source);
   void onStop(ResultSource source);
   void onError(ResultSource source);
   void onFinish(ResultSource source);
}
