package unnamed;

public interface ResultListener2 {
   void onStart(ResultSource source);
   void onStop(ResultSource source);
   void onError(ResultSource source);
   void onFinish(ResultSource source);
}
