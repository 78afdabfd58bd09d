/*
 * Checks RomInfo's brand and version detection by overwriting the static Build fields through
 * reflection and clearing its cached result between cases.
 */
package app.rominfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class RomInfoTest {

    /**
     * Real values captured before any change, because Build fields are static and would otherwise
     * leak into later tests.
     */
    private final String brand = Build.BRAND;
    private final String display = Build.DISPLAY;

    @After
    public void restoreBuild() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        // RomInfo caches its result in romInfo; nulling it forces the next call to read Build
        // again.
        RomInfo.romInfo = null;
    }

    @Test
    public void readsTheRomNameAndVersionOfTheBrand() {
        // The brand keywords and property names are hidden strings; the brand is set to the keyword's token.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", StringDecoder.decode(new byte[]{}, 213));
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Rom.Build.7");
        RomInfo.romInfo = null;
        RomInfo.Result rom = RomInfo.getRomInfo();
        assertEquals(StringDecoder.decode(new byte[]{}, 213), rom.brand);
        // The version is DISPLAY lower-cased: "Rom.Build.7" becomes "rom.build.7".
        assertEquals("rom.build.7", rom.version);
        assertTrue(RomInfo.matchesRomBrand());

        ReflectionHelpers.setStaticField(Build.class, "BRAND", "other");
        RomInfo.romInfo = null;
        // For a brand that isn't recognised, the result falls back to the lower-cased
        // manufacturer.
        assertEquals(Build.MANUFACTURER.toLowerCase(), RomInfo.getRomInfo().brand);
        assertFalse(RomInfo.matchesRomBrand());
        // An empty property name yields an empty string, not null.
        assertEquals("", RomInfo.getSystemProperty(""));
    }
}
