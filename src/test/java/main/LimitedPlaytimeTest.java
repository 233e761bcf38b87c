/*
 * Runs the playtime plug-in end to end: each test builds a ConsoleServer, which resets the shared
 * Bukkit state and enables the plug-in named in plugin.yml, then feeds it typed lines and ticks.
 * Results are checked in three places: captured console output, the plug-in's static cfg_data, and
 * the YAML files written to plugins/LimitedPlaytime. The expected values show that times are
 * seconds, with 3600 for a plain player and 7200 for playtime.premium, and that dates are
 * day-of-year numbers. The folder must be wiped and stdout redirected before the server starts, so
 * that what onEnable writes is both fresh and captured.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.ConsoleServer;

/** Starts the plug-in through the console server, in a fresh plugins/ folder; each test has its own players. */
class LimitedPlaytimeTest {
    private static final File FOLDER = new File("plugins/LimitedPlaytime");
    /**
     * Day of year, 1 to 366, taken once when the class loads; stored and expected date fields use
     * this numbering.
     */
    private static final int TODAY = new GregorianCalendar().get(Calendar.DAY_OF_YEAR);
    /**
     * Kept so restoreStdout can put the real stream back after each test.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void freshServerFolder() throws IOException {
        if (FOLDER.exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(FOLDER.toPath())) {
                // Reverse order deletes each file before its folder, since File.delete quietly
                // fails on a folder that is not empty.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Autoflush makes each println reach the buffer at once, so output() sees it without an
        // explicit flush.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreStdout() {
        System.setOut(stdout);
    }

    private String output() {
        // Holds everything printed since the test began, so a contains check also matches lines
        // from earlier commands.
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String key(String name, String field) {
        // uuidOf gives the same UUID for a name whether the player is online or not, so this also
        // reaches players who never joined, such as Rex.
        return Bukkit.uuidOf(name) + "." + field;
    }

    private static int time(String name) {
        // Reads the live static cfg_data rather than data.yml, so it sees changes that have not
        // been saved yet.
        return LimitedPlaytime.cfg_data.getInt(key(name, "time"));
    }

    private static void store(String name, int time, int date) {
        // Plants an entry before the player joins, so the join handler finds a stored time and
        // date to judge.
        LimitedPlaytime.cfg_data.set(key(name, "time"), time);
        LimitedPlaytime.cfg_data.set(key(name, "date"), date);
    }

    private static YamlConfiguration saved(String file) {
        // Reads the file back from disk to prove the plug-in wrote it; a missing file gives an
        // empty configuration.
        return YamlConfiguration.loadConfiguration(new File(FOLDER, file));
    }

    @Test
    void startNormalisesConfigFillsMessagesCreatesDataAndRegisters() throws Exception {
        FOLDER.mkdirs();
        String allowance = "  hours: 0\n  minutes: 90\n  seconds: 75\n";
        // Written before the server starts so the plug-in reads these values while it enables.
        Files.writeString(new File(FOLDER, "config.yml").toPath(), "playtime:\n" + allowance + "premium_playtime:\n" + allowance);
        // A messages file holding one key checks that an existing value is kept while the other
        // keys are filled in.
        Files.writeString(new File(FOLDER, "messages.yml").toPath(), "kickMessage: Bye\n");
        ConsoleServer server = new ConsoleServer();

        YamlConfiguration config = saved("config.yml");
        for (String section : List.of("playtime", "premium_playtime")) {
            // 75 seconds carry to 1 minute 15 seconds, and 90 + 1 = 91 minutes carry to 1 hour 31
            // minutes, hence 1, 31, 15.
            assertEquals(List.of(1, 31, 15), List.of(config.getInt(section + ".hours"), config.getInt(section + ".minutes"), config.getInt(section + ".seconds")));
        }
        YamlConfiguration messages = saved("messages.yml");
        assertEquals("Bye", messages.getString("kickMessage"));
        for (String message : List.of("wrongUsageLine1", "wrongUsageLine2", "playtimeSetMessage", "playtimeAddMessage", "playtimeRemoveMessage",
                "neverOnlineError", "playtimeEnds", "leftTimeUnlimited", "leftTimeUnlimitedOther", "leftTime", "leftTimeOther")) {
            assertTrue(messages.contains(message), message);
        }
        assertTrue(new File(FOLDER, "data.yml").exists());

        server.handle("join Stella");
        server.handle("Stella /playtime");
        server.handle("/admintime");
        assertTrue(output().contains("[Stella] [LimitedPlaytime] You have 1 hour(s), 31 minute(s) and 15 second(s) left!"));
        // The bare /admintime with no arguments produced this usage error.
        assertTrue(output().contains("[console] [LimitedPlaytime] Wrong usage!"));
    }

    @Test
    void joinSeedsRefillsOnANewDayAndKicksWhenUsedUp() throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.handle("join Jo");
        server.handle("join Prue playtime.premium");
        assertEquals(3600, time("Jo"));
        assertEquals(7200, time("Prue"));

        // Yesterday's date, which is 0 on the first day of the year but still differs from today,
        // must refill the allowance.
        store("Yves", 5, TODAY - 1);
        server.handle("join Yves");
        assertEquals(3600, time("Yves"));
        // A stored 365 would equal today on day 365, so the year-rollover case only runs on other
        // days.
        if (TODAY != 365) {
            store("Newt", 5, 365);
            server.handle("join Newt playtime.premium");
            assertEquals(7200, time("Newt"));
        }
        // A date ahead of today also counts as a new day and refills the allowance.
        store("Dec", 0, TODAY == 364 ? 366 : TODAY + 1);
        server.handle("join Dec");
        assertEquals(3600, time("Dec"));

        store("Spen", 0, TODAY);
        server.handle("join Spen");
        assertEquals(0, time("Spen"));
        assertTrue(output().contains("Spen was kicked: Your playtime ended for this day. Come back tomorrow!"));
        // kickPlayer removes the player from Bukkit.players, so Spen is no longer online.
        assertFalse(Bukkit.getOnlinePlayers().stream().anyMatch(player -> player.getName().equals("Spen")));
    }

    @Test
    void countdownSavesEachSecondWarnsAndKicks() throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.handle("join Cy");
        // Arguments go seconds, minutes, hours, so Cy gets 16 seconds.
        server.handle("/admintime set 16 0 0 Cy");
        server.handle("join Di");
        // Erases Di's whole entry; the next tick must rebuild it at the full 3600.
        LimitedPlaytime.cfg_data.set(Bukkit.uuidOf("Di").toString(), null);
        server.tick();

        YamlConfiguration data = saved("data.yml");
        // After one tick, data.yml already holds Cy's name, 16 − 1 = 15 seconds and today's date.
        assertEquals(List.of("Cy", 15, TODAY), List.of(data.getString(key("Cy", "name")), data.getInt(key("Cy", "time")), data.getInt(key("Cy", "date"))));
        assertEquals(3600, time("Di"));
        for (int tick = 0; tick < 20 * 15; tick++) {
            server.tick();
        }
        // 300 more ticks give 15 more decrements, which implies one decrement per 20 ticks.
        assertEquals(3585, time("Di"));
        String output = output();
        assertTrue(output.contains("[Cy] [LimitedPlaytime] Your playtime ends in 15 second(s)!"));
        // No warning at 11 shows that warnings start again at 10 rather than falling every second
        // after 15.
        assertFalse(output.contains("ends in 11 second(s)"));
        assertTrue(output.contains("[Cy] [LimitedPlaytime] Your playtime ends in 10 second(s)!"));
        assertTrue(output.contains("[Cy] [LimitedPlaytime] Your playtime ends in 1 second(s)!"));
        assertTrue(output.contains("Cy was kicked: Your playtime ended for this day. Come back tomorrow!"));
    }

    @Test
    void admintimeSetsAddsAndRemovesWithCarriedValues() throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.handle("/admintime set 90 0 0 Ann");
        assertEquals(90, time("Ann"));
        server.handle("/admintime add 30 59 0 Ann");
        // 30 seconds + 59 minutes = 3570 seconds, so 90 + 3570 = 3660, printed as 1 hour 1 minute.
        assertEquals(3660, time("Ann"));
        server.handle("/admintime remove 0 1 1 Ann");
        // 1 minute 1 hour is 3660 seconds, which brings the time down to exactly 0.
        assertEquals(0, time("Ann"));
        String output = output();
        assertTrue(output.contains("The time of Ann was set to 0 hour(s), 1 minute(s) and 30 second(s)!"));
        assertTrue(output.contains("The time of Ann was increased by 0 hour(s), 59 minute(s) and 30 second(s) and is now 1 hour(s), 1 minute(s) and 0 second(s)!"));
        assertTrue(output.contains("The time of Ann was decreased by 1 hour(s), 1 minute(s) and 0 second(s) and is now 0 hour(s), 0 minute(s) and 0 second(s)!"));
    }

    @Test
    void admintimeRejectsWrongCallsUnknownPlayersAndSendersWithoutPermission() throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.handle("/admintime set 1 2 3");
        server.handle("/admintime give 1 2 3 Rex");
        server.handle("/admintime set x 2 3 Rex");
        server.handle("/admintime add 1 0 0 Nemo");
        server.handle("/admintime remove 1 0 0 Nemo");
        server.handle("join Bo");
        server.handle("Bo /admintime set 1 0 0 Bo");
        String output = output();
        // Splitting with limit −1 keeps trailing empties, so the piece count minus one counts the
        // matches. The three usage errors come from the missing player, the unknown action give,
        // and the non-numeric x.
        assertEquals(3, output.split("Wrong usage!", -1).length - 1);
        assertEquals(3, output.split("/admintime <set/add/remove> <seconds> <minutes> <hours> <Player>", -1).length - 1);
        // Nemo never joined, so both add and remove report this.
        assertEquals(2, output.split("This player was not online yet!", -1).length - 1);
        assertFalse(LimitedPlaytime.cfg_data.contains(key("Rex", "time")));
        // Bo lacks the command's permission, so his own time stays unchanged.
        assertEquals(3600, time("Bo"));
    }

    @Test
    void playtimeShowsOwnTimeAndAnotherPlayersToAnAdmin() throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.handle("join Pat");
        server.handle("join Uli playtime.unlimited");
        server.handle("Pat /playtime");
        server.handle("Uli /playtime");
        server.handle("/playtime Pat");
        server.handle("/playtime Uli");
        String output = output();
        assertTrue(output.contains("[Pat] [LimitedPlaytime] You have 1 hour(s), 0 minute(s) and 0 second(s) left!"));
        assertTrue(output.contains("[Uli] [LimitedPlaytime] You don't have to care about time!"));
        assertTrue(output.contains("[console] [LimitedPlaytime] Pat has 1 hour(s), 0 minute(s) and 0 second(s) left!"));
        assertTrue(output.contains("[console] [LimitedPlaytime] Uli don't have to care about time!"));
    }

    @Test
    void playtimeForAnotherNeedsASeenPlayerAndThePermission() throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.handle("join Quin");
        server.handle("/playtime Nobody");
        server.handle("Quin /playtime Quin");
        // Output equals exactly one line, so Quin asking for a named player's time without the
        // permission gets no reply at all.
        assertEquals("[console] [LimitedPlaytime] This player was not online yet!" + System.lineSeparator(), output());
    }
}
