/*
 * Turns a station playlist's text into {url, title} pairs in a single pass over its lines. A
 * "[playlist]" marker anywhere picks pls handling: numbered File and Title lines are gathered into
 * a map by number. Otherwise m3u lines are used: each URL line takes the title of the #EXTINF line
 * before it. Callers read count or getEntries after construction, and null text leaves both empty.
 */
package app.obdevan.and.wpmusic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a station playlist, pls (File1=, Title1=) or m3u (#EXTINF:len,title, then the URL). Each
 * entry is {url, title}; count is the number of entries with a URL.
 */
final class PlaylistParser {
	int count;
	/**
	 * Case-insensitive, so FILE3= and file3= fill the same slot; group 2 is the entry number and
	 * group 3 the value.
	 */
	private static final Pattern PLS = Pattern.compile("(?i)(file|title)(\\d+)=(.*)");
	private final List<String[]> entries = new ArrayList<String[]>();

	PlaylistParser(String text) {
		if (text == null)
			return;
		Map<String, String[]> pls = new LinkedHashMap<String, String[]>();
		String title = null;
		boolean isPls = text.toLowerCase().contains("[playlist]");
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			Matcher m = PLS.matcher(line);
			if (line.toLowerCase().startsWith("#extinf:")) {
				// The title is the text after the first comma: "#EXTINF:-1,Jazz" gives "Jazz".
				// With no comma, indexOf returns -1, so the whole line becomes the title. It is
				// held until the next URL line.
				title = line.substring(line.indexOf(',') + 1).trim();
			} else if (isPls && m.matches()) {
				String[] e = pls.get(m.group(2));
				if (e == null)
					pls.put(m.group(2), e = new String[2]);
				// "file" has four letters and "title" five, so the slot is 0 for the URL and 1 for
				// the title. File2=a and Title2=b build {a, b} under key "2".
				e[m.group(1).length() - 4] = m.group(3).trim();
			} else if (!isPls && !line.startsWith("#") && line.contains("://")) {
				entries.add(new String[] {line, title});
				// A title is used by one URL only; a URL with no #EXTINF before it gets a null
				// title.
				title = null;
			}
		}
		// Numbers with a Title but no File line are dropped; the LinkedHashMap keeps the others in
		// the order their numbers first appeared.
		for (String[] e : pls.values())
			if (e[0] != null)
				entries.add(e);
		count = entries.size();
	}

	String[][] getEntries() {
		// Returns null rather than an empty array when no entry has a URL.
		return count == 0 ? null : entries.toArray(new String[count][]);
	}
}
