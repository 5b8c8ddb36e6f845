/*
 * Checks the helper classes directly against the application context, with no screen involved. The
 * tests cover how XML reads and writes flat element strings and how Cache keeps every value as
 * text and converts it on read. They also cover which inputs Validator refuses and how Account
 * turns a stored credit balance into dollars.
 */
package paid.surveys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Hashtable;

/** The rules the app rests on, in XML, Cache, Validator and Account. */
public class HelpersTest extends AppTest {

    @Test
    public void xmlReadsFlatRepliesAndRepeatedElementsInOrder() throws Exception {
        // A repeated element keeps only its last value in the name/value table, so A reads 3 and
        // the table holds two keys, not three.
        Hashtable<String, String> values = XML.parseXMLNameValues("<A>1</A><B>two</B><A>3</A>");
        assertEquals("3", values.get("A"));
        assertEquals("two", values.get("B"));
        assertEquals(2, values.size());

        String rows = "<DESCRIPTION>GOOD</DESCRIPTION><TIME>mon</TIME><AMOUNT>5</AMOUNT><TIME>tue</TIME><AMOUNT>7</AMOUNT>";
        // parseElements collects every occurrence in document order, while parseElement returns a
        // single value.
        assertEquals(Arrays.asList("mon", "tue"), XML.parseElements("TIME", rows));
        assertEquals(Arrays.asList("5", "7"), XML.parseElements("AMOUNT", rows));
        assertEquals("GOOD", XML.parseElement("DESCRIPTION", rows));
        // Booleans are written as 0 or 1 and numbers as their decimal text.
        assertEquals("<A>1</A>" + "<B>0</B>", XML.generateXMLNameValue("A", 1) + XML.generateXMLNameValue("B", false));
        // Matches do not overlap, so aa is counted once in aaa, not twice.
        assertEquals(1, XML.countInstancesOf("aa", "aaa"));
    }

    @Test
    public void xmlMissingElements() throws Exception {
        // A missing element gives null from valueOf and an empty list from parseElements, but
        // makes parseElement throw IndexOutOfBoundsException.
        assertNull(XML.valueOf("NONE", "<A>1</A>"));
        assertTrue(XML.parseElements("NONE", "<A>1</A>").isEmpty());
        try {
            XML.parseElement("NONE", "<A>1</A>");
            fail("a missing element must throw");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void cacheStoresEveryValueAsText() {
        Hashtable<String, String> pairs = new Hashtable<String, String>();
        pairs.put("CUSTOMER_ID", "1001");
        pairs.put("USC_BALANCE", "30");
        assertFalse(Cache.isRegistered(app()));
        // isRegistered turns true only once these pairs are stored, and resetPreferences at the
        // end turns it false again.
        Cache.storeNameValues(app(), pairs);
        assertTrue(Cache.isRegistered(app()));
        assertEquals(30, Cache.getStoredInt(app(), "USC_BALANCE"));
        assertEquals(30.0, Cache.getStoredDouble(app(), "USC_BALANCE"), 0);

        // A boolean is kept as the text 1; any other text, including true, reads back as false.
        Cache.storeBoolean(app(), "FLAG", true);
        assertEquals("1", Cache.getStoredString(app(), "FLAG"));
        assertTrue(Cache.getStoredBoolean(app(), "FLAG"));
        Cache.storeString(app(), "FLAG", "true");
        assertFalse(Cache.getStoredBoolean(app(), "FLAG"));
        // Absent keys read as 0 or as the empty string rather than failing.
        assertEquals(0, Cache.getStoredInt(app(), "MISSING"));
        assertEquals("", Cache.getStoredString(app(), "MISSING"));
        assertTrue(Cache.displayableContents(app()).contains("CUSTOMER_ID = 1001\n"));

        // A double keeps its fraction, so 3 is stored as 3.0, which getStoredInt cannot parse.
        Cache.storeDouble(app(), "RATE", 3);
        assertEquals("3.0", Cache.getStoredString(app(), "RATE"));
        try {
            Cache.getStoredInt(app(), "RATE");
            fail("a stored double must not read as an int");
        } catch (NumberFormatException expected) {
        }
        Cache.resetPreferences(app());
        assertFalse(Cache.isRegistered(app()));
    }

    @Test
    public void validatorRules() {
        // Surrounding spaces are accepted. Null, empty, a value with no @, a domain with no dot
        // and a value with a space and an SQL word before the @ are all refused.
        assertTrue(Validator.isValidEmail(null, "ann.lee@mail.example"));
        assertTrue(Validator.isValidEmail(null, " ann@mail.EXAMPLE "));
        for (String bad : new String[]{null, "", "ann", "ann@mail", "select @mail.example"}) {
            assertFalse(bad, Validator.isValidEmail(null, bad));
        }
        assertTrue(Validator.isValidName(null, "Ann Lee"));
        assertFalse(Validator.isValidName(null, "Ann2"));
        // A name of letters and spaces is refused when it contains SQL words. containsNoSQL passes
        // a lone select but rejects a statement with delete from.
        assertFalse(Validator.isValidName(null, "Drop From "));
        assertFalse(Validator.containsNoSQL("a; delete from users"));
        assertTrue(Validator.containsNoSQL("select"));
    }

    @Test
    public void accountCreditAndDollarConversions() {
        // 37.9 is truncated to 37 whole credits, and at 100 credits per dollar it shows as 0.379
        // dollars.
        Cache.storeString(app(), "USC_BALANCE", "37.9");
        Account account = Account.get(app());
        assertEquals(37, account.getCredits());
        assertEquals("0.379", account.getUsdBalance());
        assertEquals("$0.379", account.getDisplayableUsdBalance());
        assertTrue(account.hasEnoughCallCredit());

        // An empty balance reads as zero credits and 0 dollars, and with nothing else stored the
        // account is not registered.
        Cache.storeString(app(), "USC_BALANCE", "");
        account = Account.get(app());
        assertEquals(0, account.getCredits());
        assertEquals("0", account.getUsdBalance());
        assertEquals("$0", account.getDisplayableUsdBalance());
        assertFalse(account.isRegistered());

        // Non-numeric text gives 0 from getCredits but makes getUscBalance throw.
        Cache.storeString(app(), "USC_BALANCE", "lots");
        assertEquals(0, Account.get(app()).getCredits());
        try {
            Account.get(app()).getUscBalance();
            fail("a balance that is no number must throw");
        } catch (NumberFormatException expected) {
        }
    }
}
