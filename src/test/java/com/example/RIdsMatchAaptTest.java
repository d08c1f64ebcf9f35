package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * Plain JUnit: every resource aapt built (target/aapt/R.txt) must have the id the committed R.java gives it,
 * since the code is compiled against R.java and runs against aapt's resources.
 */
public class RIdsMatchAaptTest {
	@Test
	public void committedRMatchesAapt() throws Exception {
		Path rTxt = Paths.get("target/aapt/R.txt");
		assertTrue("missing " + rTxt + " (aapt step did not run?)", Files.exists(rTxt));
		List<String> lines = Files.readAllLines(rTxt, StandardCharsets.UTF_8);
		// A floor on the line count, so an empty or cut-off R.txt cannot pass with nothing
		// checked.
		assertTrue(lines.size() > 100);
		for (String line : lines) {
			// "int layout main 0x7f030017"
			String[] p = line.split(" ");
			// p[1] names the nested R class (layout gives R$layout). A resource missing from
			// R.java throws NoSuchFieldException.
			Class<?> type = Class.forName("com.example.zhuzhu.R$" + p[1]);
			int committed = type.getField(p[2]).getInt(null);
			// Parsed as long and then cast, so ids with the top bit set do not overflow. For
			// example, 0x7f030017 gives 2130903063.
			assertEquals(line, (int) Long.parseLong(p[3].substring(2), 16), committed);
		}
	}
}
