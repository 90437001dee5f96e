/*
 * Checks that JavaPersistence keeps int, double, boolean and string values in a properties file
 * under a subdirectory that does not yet exist. It also checks that a second instance on the same
 * path reads the values back typed, with removed keys gone.
 */
package com.dalmeto.sdk.util.persis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaPersistenceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valuesWrittenAreReadBackTypedByAnotherInstance() {
        // The temporary root is new for each test, so the first instance creates both the
        // directory and the file.
        String path = new File(folder.getRoot(), "a/pref.properties").getPath();
        Persistence written = new JavaPersistence(path);
        written.putInt("languageType", 8);
        written.putDouble("ratio", 1.5);
        written.putBoolean("flag", true);
        written.putString("doid", "x1");
        written.putString("gone", "y");
        written.remove("gone");

        Persistence read = new JavaPersistence(path);
        assertEquals(8, read.getInt("languageType", -1));
        // 1.5 is exact in binary, so a delta of 0 is enough.
        assertEquals(1.5, read.getDouble("ratio", 0), 0);
        assertTrue(read.getBoolean("flag", false));
        assertEquals("x1", read.getString("doid", null));
        assertNull(read.getString("gone", null));
        // a stored value of another type gives the default
        assertEquals(-1, read.getInt("doid", -1));
    }
}
