/*
 * Comparator with three behaviours chosen by kind, where argument holds what that behaviour needs.
 * Kind 0 uses a chain of property selectors, kind 1 ranks codecs by type and uses no argument, and
 * any other kind matches sizes against a target Rect.
 */
package unnamed;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.util.Size;

import java.util.Comparator;
import kotlin.jvm.functions.Function1;

public final class MultiComparator implements Comparator {
   public final int kind;
   public final Object argument;

   public MultiComparator(Object argument, int kind) {
      super();
      this.kind = kind;
      this.argument = argument;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = 0;
      switch (this.kind) {
         case 0:
            // Selectors are tried in order and the first non-zero comparison decides; if all are
            // equal, or the array is empty, the result is 0.
            Function1[] selectors = (Function1[]) this.argument;
            int i = 0;
            int length = selectors.length;
            while (i < length) {
               Function1 selector = selectors[i];
               i++;
               int v = ComparisonUtils.compareValues(
                     (Comparable) selector.invoke(first),
                     (Comparable) selector.invoke(second));
               if (v != 0) {
                  result = v;
                  break;
               }
            }

            return result;
         case 1:
            CodecInfo firstInfo = (CodecInfo) first;
            CodecInfo secondInfo = (CodecInfo) second;
            Class firstType = firstInfo.codec.type;
            // Ranks are SoftwareCodec 0, other types 1 and MediaCodec 2, so an ascending sort
            // places SoftwareCodec entries first and MediaCodec entries last.
            int firstRank = firstType == MediaCodec.class ? 2
                  : (firstType == SoftwareCodec.class ? 0 : 1);
            Class secondType = secondInfo.codec.type;
            if (secondType == MediaCodec.class) {
               result = 2;
            } else if (secondType != SoftwareCodec.class) {
               result = 1;
            }

            return firstRank - result;
         default:
            // Sizes are ordered by Manhattan distance to the target's width and height. For a
            // 1920x1080 target, 1920x1080 scores 0 and 1280x720 scores 640+360=1000, so the exact
            // match sorts first.
            Rect target = (Rect) this.argument;
            Size firstSize = (Size) first;
            Size secondSize = (Size) second;
            return Math.abs(firstSize.getWidth() - target.width())
                        + Math.abs(firstSize.getHeight() - target.height())
                  - (Math.abs(secondSize.getWidth() - target.width())
                        + Math.abs(secondSize.getHeight() - target.height()));
      }
   }
}
