/* Library fragment's stand-in: the input filter that reprocesses text. */
package unnamed;

import android.text.InputFilter;

public interface InputFilterHolder extends InputFilter {
}
