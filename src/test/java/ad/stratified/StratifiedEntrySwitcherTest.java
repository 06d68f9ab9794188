/*
 * Drives StratifiedEntrySwitcher with a fixed roll and CSJ entries, checking which id is picked
 * first, the order of fallbacks and what reset restores.
 */
package ad.stratified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrovex.adbase.TestAds;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.PosIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The switch rule: an id is skipped when its jump is below the roll, unless it is the only one
 * left; failed ids drop out until none is left, and reset restores the order.
 */
@RunWith(RobolectricTestRunner.class)
public class StratifiedEntrySwitcherTest {

    /**
     * Entries pass through PosIdUtils.generateIdsEntry, which also records each id in its static
     * map shared by all tests.
     */
    private static StratifiedEntrySwitcher switcher(int roll, ADVendorEntry... entries) {
        StratifiedEntrySwitcher switcher = new StratifiedEntrySwitcher(PosIdUtils.generateIdsEntry(Arrays.asList(entries)));
        // nextInt always returns roll - 1, so a test names the roll itself; for example, 51 makes
        // nextInt return 50 whatever the bound.
        switcher.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return roll - 1;
            }
        };
        return switcher;
    }

    private static ADVendorEntry entry(String id, int jump) {
        return new ADVendorEntry(ADVendorType.CSJ, id, jump);
    }

    @Test
    public void idIsSkippedOnlyWhenItsJumpIsBelowTheRoll() {
        // Roll 51 is above A's jump of 50, so A is skipped for B; roll 50 equals it, so A is kept.
        assertEquals("B", switcher(51, entry("A", 50), entry("B", 0)).nextEntry(false).getPosId());
        assertEquals("A", switcher(50, entry("A", 50), entry("B", 0)).nextEntry(false).getPosId());
    }

    @Test
    public void lastIdLeftIsUsedWhateverTheRoll() {
        // A single id is used even at roll 100, well above its jump of 50.
        assertEquals("A", switcher(100, entry("A", 50)).nextEntry(false).getPosId());

        // Both jumps are below roll 100, yet A comes first; once A is dropped as failed, B is the
        // only id left and is used.
        StratifiedEntrySwitcher switcher = switcher(100, entry("A", 0), entry("B", 50));
        assertEquals("A", switcher.nextEntry(false).getPosId());
        assertEquals("B", switcher.nextEntry(true).getPosId());
    }

    @Test
    public void failedIdsRunOutInOrderAndResetRestoresTheOrder() throws InterruptedException {
        // With removeFailed true, each call drops the previous pick, so B and C follow A, then
        // null once all three are gone.
        StratifiedEntrySwitcher switcher = switcher(1, entry("A", 0), entry("B", 0), entry("C", 0));
        switcher.nextEntry(false);
        assertEquals("B", switcher.nextEntry(true).getPosId());
        assertEquals("C", switcher.nextEntry(true).getPosId());
        assertNull(switcher.nextEntry(true));

        switcher.reset();
        assertEquals("A", switcher.nextEntry(false).getPosId());

        List<String> picked = new ArrayList<>();
        // fetchAsync hands its pick to the callback later, so the test idles until the list fills;
        // A was picked after reset, so dropping it yields B.
        switcher.fetchAsync(true, entry -> picked.add(entry.getPosId()));
        TestAds.idleUntil(() -> !picked.isEmpty());
        assertEquals(Arrays.asList("B"), picked);
    }
}
