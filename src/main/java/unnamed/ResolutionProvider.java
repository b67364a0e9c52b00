/*
 * Supplies the supported output sizes for a dynamic-range profile. Both result lookups default to
 * null, so an implementer must provide only getSupportedSizes.
 */
package unnamed;

import android.util.Size;

import java.util.ArrayList;

public interface ResolutionProvider {
   ResolutionHolder EMPTY_HOLDER = new ResolutionHolder();

   ArrayList getSupportedSizes(DynamicRangeProfile profile);

   default ResolutionResult getPreviewResult(SizeReference requestedSizeRef, DynamicRangeProfile limitedSizeSupportedRef) {
      return null;
   }

   default ResolutionResult getCaptureResult(Size requestedSize, DynamicRangeProfile limitedSizeSupportedRef) {
      return null;
   }
}
