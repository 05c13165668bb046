/*
 * Stand-in for the Gracenote SDK's table of user languages, which the app reaches under its
 * obfuscated name b.a.a.e: a holds the language codes the SDK takes, b their names, index for index.
 */
package b.a.a;

public final class e {
	public static final String[] a = { "eng", "ger", "fre", "spa", "ita", "dut", "por", "swe", "jpn", "kor", "chi" };
	public static final String[] b = { "English", "German", "French", "Spanish", "Italian", "Dutch", "Portuguese",
			"Swedish", "Japanese", "Korean", "Chinese" };
}
