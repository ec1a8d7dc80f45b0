/*
 * Tests the ATM plugin end to end on StandInServer: each test gets a fresh server over a JUnit
 * temporary folder, loads the plugin through the plugin.yml on the test class path, plays console
 * lines and checks the UTF-8 text they print. start loads and then plays lines, run only plays
 * lines and returns just their output, and edit changes the saved config by plain text
 * replacement. Click lines take raw slots, with the window's slots first and then the player's 36
 * inventory slots.
 */
package me.welmeno.ATM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each feature through the plugin as the stand-in server loads it from plugin.yml. */
public class AtmTest {
    /**
     * Expected start of the window line from look: the title, then slot 0 as one iron ingot whose
     * name shows the amount 1 and ends in the config's add text, which the reload test changes to
     * in.
     */
    private static final String WINDOW = "window §a§lATM: 0=IRON_INGOT x1 §a$1add;";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by the server, every player and the console; run resets it so each call returns only
     * its own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private File config;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        // The server makes plugins/ plus the name from plugin.yml the data folder, and JavaPlugin
        // keeps config.yml there.
        config = new File(folder.getRoot(), "plugins/ATM/config.yml");
    }

    private String start(String... lines) throws Exception {
        server.load(getClass().getClassLoader());
        return run(lines);
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    /**
     * from must match the YAML as saved, quotes included, or the file stays the same.
     */
    private void edit(String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        Files.write(config.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enableWritesMissingKeysAndKeepsEditedValues() throws Exception {
        config.getParentFile().mkdirs();
        // Written before loading, so the plugin starts from a file holding only value1.
        Files.write(config.toPath(), "value1: 7\n".getBytes(StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
        assertTrue(out.toString("UTF-8").startsWith("console: §aThis server is using the LITE version of ATM"));
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // The edited 7 survives, while missing keys such as value8 come from the defaults.
        assertTrue(text.contains("value1: 7") && text.contains("value8: 5000") && text.contains("guiTitle: '&a&lATM'"));
        // The deposit then pays the edited value1: €7 for one iron ingot.
        assertTrue(run("join a atm.member", "a give IRON_INGOT", "a place 0 0 0 SEA_LANTERN", "a rightclick 0 0 0", "a click 0")
                .contains("a: §a€7 added to your account!"));
    }

    @Test
    public void disableSavesTheConfig() throws Exception {
        start();
        // Deleting first shows that stop, through onDisable, writes the file again.
        assertTrue(config.delete());
        server.stop();
        assertTrue(config.exists());
    }

    @Test
    public void reloadTakesUpEditedValuesForAdminsAndTheConsoleOnly() throws Exception {
        start();
        edit("add: add", "add: in");
        assertEquals("b: §4No permission!\n", run("join b", "b /atm reload"));
        assertEquals("console: §aATM config reloaded!\n", run("console atm reload"));
        // The window shows the edited in text, so the reload read the file again.
        assertTrue(run("join a atm.admin", "a /atm", "a look").contains("window §a§lATM: 0=IRON_INGOT x1 §a$1in;"));
    }

    @Test
    public void atmCommandOpensTheWindowForAdmins() throws Exception {
        String shown = start("join a atm.admin", "a /atm", "a look");
        assertTrue(shown.startsWith("a: §aThis server is using the LITE version of ATM"));
        assertTrue(shown.contains(WINDOW) && shown.contains("7=EMERALD_BLOCK x1 §a$5000add; 9=IRON_INGOT x1 §c$1take;")
                && shown.contains("16=EMERALD_BLOCK x1 §c$5000take;\n"));
    }

    @Test
    public void atmCommandRefusesOthersTheConsoleAndWrongArguments() throws Exception {
        start("join a atm.admin", "join b");
        assertEquals("b: §4No Permission!\nb window: none\nb inventory:\n", run("b /atm", "b look"));
        assertEquals("console: §cOnly players can run this command!\n", run("console atm"));
        // One unknown argument and two arguments both give the usage line.
        assertEquals("a: §c/atm [reload]\na: §c/atm [reload]\n", run("a /atm foo", "a /atm a b"));
    }

    @Test
    public void atmBlockOpensTheWindowForMembers() throws Exception {
        start("join m atm.member", "join b", "m place 0 0 0 SEA_LANTERN", "m place 1 0 0 IRON_BLOCK");
        assertTrue(run("m rightclick 0 0 0", "m look").contains("m " + WINDOW));
        assertEquals("b: §4No Permission!\nb window: none\nb inventory:\n", run("b rightclick 0 0 0", "b look"));
        // Even with the permission, a left click on the lantern and a right click on an iron block
        // open nothing.
        assertEquals("b window: none\nb inventory:\n", run("join b atm.member", "b leftclick 0 0 0", "b rightclick 1 0 0", "b look"));
    }

    @Test
    public void atmSignIsWrittenByAdminsAndOpensForMembers() throws Exception {
        start("join a atm.admin", "join m atm.member");
        // An admin's typed [atm] sign is rewritten into the four ATM lines.
        assertEquals("a sign 0 0 0: §1[ATM]|Click to|open the|ATM\n", run("a sign 0 0 0 [atm]|x"));
        assertTrue(run("m rightclick 0 0 0", "m look").contains("m " + WINDOW));
        // A member without atm.admin keeps the sign as typed, and it opens nothing.
        assertEquals("n sign 1 0 0: [ATM]|||\nn window: none\nn inventory:\n", run("join n atm.member", "n sign 1 0 0 [ATM]", "n rightclick 1 0 0", "n look"));
    }

    @Test
    public void depositTradesOneItemForItsValue() throws Exception {
        String shown = start("join m atm.member", "m give IRON_INGOT 2", "m place 0 0 0 SEA_LANTERN", "m rightclick 0 0 0",
                "m click 0", "m click 1", "m balance", "m look");
        assertTrue(shown.contains("m: §a€1 added to your account!\n"));
        assertTrue(shown.contains("m: §cYou don't have enough money to add\n"));
        // Balance 1.0 and one ingot left show a single trade.
        assertTrue(shown.contains("m balance: 1.0\nm " + WINDOW) && shown.endsWith("m inventory: 0=IRON_INGOT x1;\n"));
    }

    @Test
    public void withdrawPaysOutWhenTheBalanceCoversIt() throws Exception {
        // Click 3 deposits the emerald for 50, click 12 withdraws 50 and returns it, and click 9
        // asks for 1 from a balance of 0.
        String shown = start("join m atm.member", "m give EMERALD", "m place 0 0 0 SEA_LANTERN", "m rightclick 0 0 0",
                "m click 3", "m click 12", "m click 9", "m balance", "m look");
        assertTrue(shown.contains("m: §a€50 taken from your account!\n"));
        assertTrue(shown.contains("m: §cYou don't have enough money to take\n"));
        assertTrue(shown.contains("m balance: 0.0\n") && shown.endsWith("m inventory: 0=EMERALD x1;\n"));
        // With no room for the item nothing is withdrawn
        shown = run("m click 3", "m give IRON_BLOCK 2304", "m click 12", "m balance");
        assertTrue(!shown.contains("taken") && shown.endsWith("m balance: 50.0\n"));
    }

    @Test
    public void windowOpenedByCommandKeepsItsButtonsAndTrades() throws Exception {
        // Clicks on 8, 17, 18 and outside at -999 must neither trade nor throw.
        String shown = start("join a atm.admin", "a give IRON_INGOT", "a /atm", "a click 0", "a balance", "a click 9",
                "a click 8", "a click 17", "a click 18", "a click -999", "a balance", "a look");
        assertTrue(shown.contains("a balance: 1.0\n") && shown.contains("a: §a€1 taken from your account!\n"));
        assertTrue(shown.contains("a balance: 0.0\na " + WINDOW) && shown.endsWith("a inventory: 0=IRON_INGOT x1;\n"));
        // Handler exceptions are printed into the output, so none may appear.
        assertFalse(shown.contains("Exception"));
    }
}
