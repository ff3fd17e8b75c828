/*
 * Answering NO on the licence form ends the MIDlet and leaves the agreement record store with zero
 * records.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LicenceNoTest {

	@Test
	public void noEndsTheMidletAndStoresNothing() throws Exception {
		Phone.start();
		Phone.command("NO");
		Phone.waitFor("the MIDlet to end", Phone::ended);
		assertEquals(0, RecordStore.openRecordStore("License Agreement", false).getNumRecords());
	}
}
