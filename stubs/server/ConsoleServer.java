// Stand-in for the game server: loads the plug-in named in plugin.yml, lets players join and type
// commands on standard input, and runs the scheduler 20 ticks a second.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    /** The console holds every permission. */
    public static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }
    };

    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final JavaPlugin plugin;

    /** Starts the server: creates the plug-in that plugin.yml names and enables it. */
    @SuppressWarnings("unchecked")
    public ConsoleServer() throws ReflectiveOperationException, IOException {
        Bukkit.reset();
        Map<String, Object> description;
        try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
                commands.put(name, new PluginCommand(command == null ? null : (String) command.get("permission"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File("plugins", (String) description.get("name")), commands);
        plugin.onEnable();
    }

    public static void print(String line) {
        System.out.println(line.replaceAll("§.", ""));
    }

    public void tick() {
        Bukkit.getScheduler().tick();
    }

    /** Handles one typed line; returns false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("stop")) {
            // Only onDisable runs here, where Bukkit also cancels the plug-in's scheduled tasks
            // and unregisters its listeners when disabling it.
            plugin.onDisable();
            return false;
        } else if (words[0].equals("join") && words.length > 1) {
            Player player = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
            Bukkit.players.put(words[1], player);
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit") && words.length > 1) {
            // The player is removed without any event, where a Bukkit server fires a
            // PlayerQuitEvent when a player leaves.
            Bukkit.players.remove(words[1]);
        } else if (words[0].startsWith("/")) {
            command(CONSOLE, words, 0);
        } else if (words.length > 1 && words[1].startsWith("/") && Bukkit.players.containsKey(words[0])) {
            command(Bukkit.players.get(words[0]), words, 1);
        } else if (!words[0].isEmpty()) {
            print("Type join NAME [PERMISSION...], quit NAME, [NAME] /COMMAND [ARGS...] or stop.");
        }
        return true;
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command /" + label + ".");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.currentTimeMillis(); ; next += 50) {
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.handle(line)) {
                    return;
                }
            }
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }
}
