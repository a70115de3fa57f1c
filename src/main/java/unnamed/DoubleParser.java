/*
 * Parses doubles without throwing: isDecimalString checks the string's shape before
 * Double.parseDouble runs, and parseDoubleOrNull turns both a failed check and any remaining
 * NumberFormatException into null.
 */
package unnamed;

public abstract class DoubleParser extends StringConversions {
    /**
     * Checks whether the string, ignoring surrounding whitespace, has the form of a decimal or
     * hexadecimal floating point number, NaN or Infinity.
     */
    public static final boolean isDecimalString(String s) {
        // Characters up to and including space count as whitespace on both ends; a blank or empty
        // string returns false.
        int end = s.length() - 1;
        int pos;
        for (pos = 0; pos <= end && s.charAt(pos) <= ' '; pos++) {}
        if (pos > end) {
            return false;
        }
        for (; end > pos && s.charAt(end) <= ' '; end--) {}
        // A single leading sign is allowed; a lone "+" or "-" fails the next check.
        if (s.charAt(pos) == '+' || s.charAt(pos) == '-') {
            pos++;
        }
        if (pos > end) {
            return false;
        }
        int hex;
        if (s.charAt(pos) == '0') {
            int next = pos + 1;
            // A lone "0" (after any sign) is accepted at once.
            if (next > end) {
                return true;
            }
            // Setting bit 0x20 folds case, so both 'x' and 'X' (code 120) start the hexadecimal
            // branch.
            if ((s.charAt(next) | 0x20) == 120) {
                pos += 2;
                int scan;
                for (scan = pos; scan <= end; scan++) {
                    char charAt = s.charAt(scan);
                    // The subtraction is read as an unsigned char, so one compare tests for
                    // '0'..'9' and the other for 'a'..'f' in either case; the scan stops at the
                    // first other character.
                    if ((charAt - 48 & 0xffff) >= 10 && ((charAt | 0x20) - 97 & 0xffff) >= 6) {
                        break;
                    }
                }
                int hasInteger = pos != scan ? 1 : 0;
                if (scan <= end) {
                    int hasFraction;
                    if (s.charAt(scan) == '.') {
                        scan++;
                        int fractionEnd;
                        for (fractionEnd = scan; fractionEnd <= end; fractionEnd++) {
                            char charAt = s.charAt(fractionEnd);
                            if ((charAt - 48 & 0xffff) >= 10 && ((charAt | 0x20) - 97 & 0xffff) >= 6) {
                                break;
                            }
                        }
                        hasFraction = scan != fractionEnd ? 1 : 0;
                        scan = fractionEnd;
                    } else {
                        hasFraction = 0;
                    }
                    // At least one hex digit is needed before or after the point, so "0x." fails
                    // while "0x.8p0" passes.
                    if (hasInteger != 0 || hasFraction != 0) {
                        pos = scan;
                    } else {
                        pos = -1;
                    }
                } else {
                    pos = -1;
                }
                // A hexadecimal number needs a binary exponent
                if (pos == -1 || pos > end) {
                    return false;
                }
                hex = 1;
            } else {
                hex = 0;
            }
        } else {
            hex = 0;
        }
        if (hex == 0) {
            int scan;
            // Decimal branch: scans integer digits, then an optional point and fraction digits.
            for (scan = pos; scan <= end && (s.charAt(scan) - 48 & 0xffff) < 10; scan++) {}
            int hasInteger = pos != scan ? 1 : 0;
            if (scan > end) {
                // Digits run to the end, e.g. "123", so pos moves past end and the string is
                // accepted below.
                pos = scan;
            } else {
                int hasFraction;
                if (s.charAt(scan) == '.') {
                    scan++;
                    for (pos = scan; pos <= end && (s.charAt(pos) - 48 & 0xffff) < 10; pos++) {}
                    if (scan != pos) {
                        hasFraction = 1;
                    } else {
                        hasFraction = 0;
                    }
                } else {
                    pos = scan;
                    hasFraction = 0;
                }
                // With no digits at all, only "NaN" or "Infinity" may fill the rest exactly: for
                // "-Infinity" pos is 1 and end is 8, which equals pos + 7.
                if (hasInteger == 0 && hasFraction == 0) {
                    String special;
                    if (end == pos + 2) {
                        special = "NaN";
                    } else if (end == pos + 7) {
                        special = "Infinity";
                    } else {
                        special = null;
                    }
                    // The match is case-sensitive, and pos becomes end + 1 on success so the
                    // string is accepted.
                    if (special == null || kotlin.text.StringsKt.indexOf(s, special, pos, false) != pos) {
                        pos = -1;
                    } else {
                        pos = end + 1;
                    }
                }
            }
            if (pos == -1) {
                return false;
            }
            if (pos > end) {
                return true;
            }
        }
        // A decimal number may go on to an 'e' exponent (code 101), a hexadecimal one to a 'p'
        // exponent (code 112).
        int expPos = pos + 1;
        int marker = s.charAt(pos) | 0x20;
        if (marker != (hex != 0 ? 112 : 101)) {
            // Without an exponent only a trailing 'f' or 'd' suffix may follow
            return hex == 0 && (marker == 102 || marker == 100) && expPos > end;
        }
        // An exponent marker with nothing after it, as in "1e", fails.
        if (expPos > end) {
            return false;
        }
        // An exponent sign must be followed by more characters, so "1e+" fails.
        if (s.charAt(expPos) == '+' || s.charAt(expPos) == '-') {
            expPos = pos + 2;
            if (expPos > end) {
                return false;
            }
        }
        // After the exponent digits the string may end, as in "1e5", or have a single 'f' or 'd'
        // suffix, as in "1e5d"; anything else fails.
        for (; expPos <= end && (s.charAt(expPos) - 48 & 0xffff) < 10; expPos++) {}
        if (expPos > end) {
            return true;
        }
        if (expPos == end) {
            int suffix = s.charAt(expPos) | 0x20;
            return suffix == 102 || suffix == 100;
        }
        return false;
    }

    /**
     * Parses the given [String] as a [Double] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     *
     * @param value the [String] to be parsed.
     * @return the decoded [Double] number or `null` if [value] does not represent a correct [Double] value.
     * @see isDecimalString
     */
    public static Double parseDoubleOrNull(final String value) {
        try {
            if (isDecimalString(value)) {
                // The shape check runs first so most malformed input never reaches parseDouble.
                return Double.parseDouble(value);
            }
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
