package in.ubee.private_;

import java.util.regex.Pattern;

/**
 * Holds a pattern for one or more consecutive Unicode combining marks, the kind left behind when
 * accented letters are decomposed.
 */
public final class DiacriticsPatterns {

    // Pattern for matching diacritical marks.
    private static final Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
}
