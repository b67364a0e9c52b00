/* Stand-in for the library annotation com.google.errorprone.annotations.ResultIgnorabilityUnspecified, not in the served jars. */
package com.google.errorprone.annotations;

public @interface ResultIgnorabilityUnspecified {
}
