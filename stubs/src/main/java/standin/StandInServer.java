// Stand-in for the Minecraft server that hosts the plugin, with Vault's services manager: it
// registers the stand-in economy, loads plugins/*.jar by their plugin.yml, then plays the console's
// lines (players joining, typing commands, placing, clicking) until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, String> usages = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();

    public StandInServer(File folder, final PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("console: " + message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public String getName() {
                return "console";
            }
        };
        Bukkit.setServer(this);
        register(Economy.class, new StandInEconomy());
    }

    /** Runs in the folder given as the first argument (default: the current one). */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), out);
        File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            out.flush();
        }
        server.stop();
    }

    /** Loads and enables the plugin that the plugin.yml of this class loader describes. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            declared.forEach((name, command) -> {
                commands.put(name, plugin);
                // Only usage is read per command; Bukkit also honours plugin.yml's aliases and
                // permission.
                usages.put(name, command == null ? null : (String) command.get("usage"));
            });
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Plays one console line; returns false on "stop". */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("stop")) {
                return false;
            } else if (words[0].equals("join")) {
                players.put(words[1], new StandInPlayer(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)), out));
            } else if (words[0].equals("console")) {
                command(console, words[1], Arrays.copyOfRange(words, 2, words.length));
            } else if (players.containsKey(words[0])) {
                act(players.get(words[0]), words, line);
            } else {
                console.sendMessage("No player " + words[0] + " has joined");
            }
        } catch (RuntimeException e) {
            console.sendMessage("Cannot run \"" + line + "\": " + e);
        }
        return true;
    }

    private void act(StandInPlayer player, String[] words, String line) {
        String verb = words[1];
        String[] lines = {"", "", "", ""};
        if (verb.startsWith("/")) {
            command(player, verb.substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (verb.equals("give")) {
            player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
        } else if (verb.equals("place")) {
            blocks.put(position(words), block(Material.valueOf(words[5]), lines));
        } else if (verb.equals("sign")) {
            String[] typed = line.trim().split(" +", 6)[5].split("\\|");
            System.arraycopy(typed, 0, lines, 0, Math.min(typed.length, lines.length));
            SignChangeEvent event = new SignChangeEvent(player, lines);
            callEvent(event);
            blocks.put(position(words), block(Material.SIGN, event.getLines()));
            out.println(player.getName() + " sign " + position(words) + ": " + String.join("|", event.getLines()));
        } else if (verb.equals("rightclick") || verb.equals("leftclick")) {
            Block block = blocks.get(position(words));
            if (block == null) {
                console.sendMessage("Nothing is placed at " + position(words));
                return;
            }
            callEvent(new PlayerInteractEvent(player, verb.equals("rightclick") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block));
        } else if (verb.equals("click")) {
            click(player, Integer.parseInt(words[2]));
        } else if (verb.equals("look")) {
            Inventory window = player.getWindow();
            out.println(player.getName() + " window" + (window == null ? ": none" : " " + window.getName() + ":" + contents(window)));
            out.println(player.getName() + " inventory:" + contents(player.getInventory()));
        } else if (verb.equals("balance")) {
            out.println(player.getName() + " balance: " + getRegistration(Economy.class).getProvider().getBalance(player));
        } else {
            throw new IllegalArgumentException("unknown action " + verb);
        }
    }

    /** Raw slots past the window's size are the player's own inventory; -999 is outside. */
    private void click(StandInPlayer player, int rawSlot) {
        Inventory window = player.getWindow();
        int windowSize = window == null ? 0 : window.getSize();
        if (rawSlot != -999 && (rawSlot < 0 || rawSlot >= windowSize + player.getInventory().getSize())) {
            throw new IllegalArgumentException("no slot " + rawSlot);
        }
        Inventory clicked = rawSlot == -999 ? null : rawSlot < windowSize ? window : player.getInventory();
        int slot = clicked == player.getInventory() ? rawSlot - windowSize : rawSlot;
        InventoryClickEvent event = new InventoryClickEvent(player, clicked, slot);
        callEvent(event);
        ItemStack item = clicked == null ? null : clicked.getItem(slot);
        // An uncancelled click moves the whole stack into the player's inventory, even within it,
        // where a real server puts it on the cursor.
        if (!event.isCancelled() && item != null) {
            clicked.setItem(slot, null);
            player.getInventory().addItem(item);
        }
    }

    private void command(CommandSender sender, String label, String[] args) {
        JavaPlugin plugin = commands.get(label.toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        try {
            // Usage is sent as is; Bukkit replaces <command> with the label and sends each line
            // separately.
            if (!plugin.onCommand(sender, new Command(label.toLowerCase()) { }, label, args) && usages.get(label.toLowerCase()) != null) {
                sender.sendMessage(usages.get(label.toLowerCase()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
    }

    private static String position(String[] words) {
        return Integer.parseInt(words[2]) + " " + Integer.parseInt(words[3]) + " " + Integer.parseInt(words[4]);
    }

    private static Block block(final Material type, final String[] lines) {
        return new Block() {
            @Override
            public Material getType() {
                return type;
            }

            @Override
            public BlockState getState() {
                return type == Material.SIGN ? (Sign) index -> lines[index] : new BlockState() { };
            }
        };
    }

    private static String contents(Inventory inventory) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                String name = item.getItemMeta().getDisplayName();
                text.append(' ').append(i).append('=').append(item.getType()).append(" x").append(item.getAmount()).append(name == null ? "" : " " + name).append(';');
            }
        }
        return text.toString();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Owner is dropped and any size is accepted; Bukkit keeps the holder and requires a
        // multiple of 9 up to 54.
        return new StandInInventory(title, size);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored and handlers run in registration order; Bukkit sorts them by
        // EventPriority and honours ignoreCancelled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (SimpleEntry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(out);
                }
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider) {
        // A later provider replaces the earlier one; Bukkit keeps every registration and
        // getRegistration returns the highest priority.
        services.put(service, provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
