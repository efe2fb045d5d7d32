/*
 * Fluent SpannableStringBuilder that appends text and applies the given spans to exactly the
 * appended range.
 */
package com.gl.internal.utils;

import android.text.SpannableStringBuilder;

public class StyledTextBuilder extends SpannableStringBuilder {

    public StyledTextBuilder appendText(Object text) {
        append(String.valueOf(text));
        return this;
    }

    public StyledTextBuilder appendSpan(Object text, Object... spans) {
        int from = length();
        append(String.valueOf(text));
        // from and to bracket only the new characters: if the builder holds "ab" and "cd" is
        // appended, the spans cover 2 to 4.
        int to = length();

        for (Object span : spans) {
            // Each span object marks one range, so passing the same instance in a later call moves
            // it to the new text.
            setSpan(span, from, to, 0);
        }
        return this;
    }

    public StyledTextBuilder appendUpperSpan(Object text, Object... spans) {
        int from = length();
        // Uses text.toString(), so null text throws here, while appendSpan writes "null".
        // Uppercasing follows the default locale.
        append(text.toString().toUpperCase());
        int to = length();

        for (Object span : spans) {
            setSpan(span, from, to, 0);
        }
        return this;
    }

    public StyledTextBuilder appendLine(Object text, Object... spans) {
        // The newline is appended before uppercasing, so the spans cover the line break too.
        return appendUpperSpan(text + "\n", spans);
    }
}
