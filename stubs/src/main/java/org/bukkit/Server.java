// Stand-in for a Bukkit/Spigot server (not the real server or API): one world, players that join,
// quit, die and respawn, plug-ins loaded from plugins/, a tick clock, and a console that takes the
// lines listed in HELP. Start it in a run folder with `java -jar`, naming the stand-in plug-ins
// (see STAND_INS) to load before the jars in plugins/.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.Function;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

/**
 * A concrete class that also runs its own console loop, while Bukkit's Server is an interface that
 * the server software implements.
 */
public class Server {
    public static final String HELP = "Console: join|quit|kill|respawn|op|deop|login|register <player>, "
            + "move <player> <world> <x> <y> <z> [yaw pitch], cmd <player> <command line>, tab <player> <command line>, "
            + "stop; any other line runs as a console command";

    /** The stand-in plug-ins a start may name, with the events that "login" (false) and "register" (true) fire. */
    private static final Map<String, Function<Boolean, Function<Player, Event>>> STAND_INS = Map.of(
            "PlaceholderAPI", register -> null,
            "TheAPI", register -> null,
            "Multiverse-Core", register -> null,
            "AuthMe", register -> register ? fr.xephi.authme.events.RegisterEvent::new : fr.xephi.authme.events.LoginEvent::new,
            "LoginSecurity", register -> p -> new com.lenis0012.bukkit.loginsecurity.events.AuthActionEvent(p,
                    register ? com.lenis0012.bukkit.loginsecurity.session.AuthActionType.REGISTER : com.lenis0012.bukkit.loginsecurity.session.AuthActionType.LOGIN),
            "OpeNLogin", register -> register ? com.nickuc.openlogin.bukkit.api.events.AsyncRegisterEvent::new : com.nickuc.openlogin.bukkit.api.events.AsyncAuthenticateEvent::new);

    private static final List<String> PLAYER_LINES = List.of("quit", "kill", "respawn", "op", "deop", "login", "register", "move", "cmd", "tab");

    /** Every line printed on the console. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Clock scheduler = new Clock();
    private final PluginManager pluginManager;

    /** A fresh server in folder, which replaces any earlier one in Bukkit. */
    public Server(File folder) {
        pluginManager = new PluginManager(new File(folder, "plugins"));
        // Overwrites any earlier server, whereas Bukkit.setServer on a real server throws once a
        // server is already set.
        Bukkit.setServer(this);
    }

    /** Starts a server in folder with the named stand-ins, then each plug-in jar or classes folder given. */
    public static Server start(File folder, List<String> standIns, File... plugins) {
        Server server = new Server(folder);
        standIns.forEach(server::loadStandIn);
        Arrays.stream(plugins).forEach(server.pluginManager::load);
        server.print("Done! " + HELP);
        return server;
    }

    public static void main(String[] args) throws Exception {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        jars = jars == null ? new File[0] : jars;
        Arrays.sort(jars);
        Server server = start(new File("."), Arrays.asList(args), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = in.readLine();
        while (line != null && server.line(line)) {
            line = in.readLine();
        }
        if (line == null) {
            server.line("stop");
        }
        System.exit(0);
    }

    private void loadStandIn(String name) {
        if (!STAND_INS.containsKey(name)) {
            print("No stand-in plug-in named " + name + "; known: " + STAND_INS.keySet());
            return;
        }
        JavaPlugin plugin = name.equals("Multiverse-Core") ? new com.onarandombox.MultiverseCore.MultiverseCore() : new JavaPlugin() {
        };
        pluginManager.enable(plugin, new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName()), null);
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Runs one console line, then 20 ticks; false once the server stops. */
    public boolean line(String line) {
        String[] words = line.stripLeading().split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        Player player = words.length > 1 ? players.get(words[1]) : null;
        if (PLAYER_LINES.contains(words[0]) && !online.contains(player)) {
            print("No such player online; " + HELP);
            return true;
        }
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words.length > 1 ? words[1] : "Player");
            case "quit" -> quit(player);
            case "kill" -> {
                // Only marks the player dead; no PlayerDeathEvent is fired, unlike on a Bukkit
                // server.
                player.dead = true;
                print(player.getName() + " died");
            }
            case "respawn" -> respawn(player);
            case "op", "deop" -> player.op = words[0].equals("op");
            case "move" -> move(player, rest.split(" "));
            case "cmd" -> dispatchCommand(player, rest);
            case "tab" -> player.receive("[tab] " + tabComplete(player, rest));
            case "login", "register" -> STAND_INS.forEach((name, events) -> {
                Function<Player, Event> event = events.apply(words[0].equals("register"));
                if (event != null && pluginManager.getPlugin(name) != null) {
                    pluginManager.callEvent(event.apply(player));
                }
            });
            case "stop" -> {
                print("Stopping the server");
                online.forEach(p -> print(p.getName() + " lost connection: Server closed"));
                pluginManager.getPlugins().forEach(p -> p.setEnabled(false));
                return false;
            }
            default -> dispatchCommand(console, line.strip());
        }
        // Time passes only here, 20 ticks per console line, instead of 20 ticks per second of
        // wall-clock time.
        tick(20);
        return true;
    }

    private void move(Player player, String[] a) {
        if (a.length < 4 || getWorld(a[0]) == null) {
            print("Usage: move <player> <world> <x> <y> <z> [yaw pitch]; the world is " + world.getName());
            return;
        }
        player.teleport(new Location(getWorld(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                a.length > 5 ? Float.parseFloat(a[4]) : 0, a.length > 5 ? Float.parseFloat(a[5]) : 0));
    }

    public Player join(String name) {
        Player player = players.computeIfAbsent(name, n -> new Player(n, world.getSpawnLocation()));
        if (online.contains(player)) {
            return player;
        }
        PlayerSpawnLocationEvent spawn = new PlayerSpawnLocationEvent(player, player.getLocation());
        pluginManager.callEvent(spawn);
        player.location = spawn.getSpawnLocation();
        online.add(player);
        print(name + " joined at " + player.location);
        PlayerJoinEvent join = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(join);
        broadcast(join.getJoinMessage());
        return player;
    }

    public void quit(Player player) {
        PlayerQuitEvent quit = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(quit);
        online.remove(player);
        player.playedBefore = true;
        print(player.getName() + " left at " + player.location);
        broadcast(quit.getQuitMessage());
    }

    public void respawn(Player player) {
        PlayerRespawnEvent respawn = new PlayerRespawnEvent(player, world.getSpawnLocation());
        pluginManager.callEvent(respawn);
        player.dead = false;
        player.teleport(respawn.getRespawnLocation());
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            online.forEach(p -> p.sendMessage(message));
            print(message);
        }
    }

    private PluginCommand command(String label) {
        // Matches the lowercased label against command names only, taking the first plug-in that
        // has it; aliases and plugin:name prefixes are not looked up as in Bukkit's command map.
        return pluginManager.getPlugins().stream().map(p -> p.getCommand(label.toLowerCase())).filter(c -> c != null).findFirst().orElse(null);
    }

    /** Runs a plug-in's command; any other line is printed as dispatched by the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        if (command == null) {
            // An unknown command is only printed on the console, while a Bukkit server tells the
            // sender that the command is unknown.
            print(sender.getName() + " dispatched command: /" + commandLine);
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Lets the given number of ticks pass, running the tasks that fall due. */
    public void tick(int ticks) {
        scheduler.tick(ticks);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        // A copy taken now, not the live view that Bukkit returns.
        return new ArrayList<>(online);
    }

    public List<World> getWorlds() {
        return List.of(world);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Always false here, while Bukkit reports the server's configured online mode.
     */
    public boolean getOnlineMode() {
        return Bukkit.getOnlineMode();
    }

    public String getVersion() {
        return Bukkit.getVersion();
    }

    public String getName() {
        return Bukkit.getName();
    }

    private final class Clock implements BukkitScheduler {
        private record Task(long due, long order, Runnable task) implements BukkitTask {
        }

        private final PriorityQueue<Task> queue = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
        private long now;
        private long order;

        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return runTaskLater(plugin, task, 0);
        }

        @Override
        public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
            // A delay below 1 is raised to 1, so runTask, like Bukkit's, runs on the next tick.
            // Tasks due on the same tick run in the order they were added, kept by the order
            // counter.
            Task t = new Task(now + Math.max(1, delay), order++, task);
            queue.add(t);
            return t;
        }

        synchronized void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                now++;
                while (!queue.isEmpty() && queue.peek().due() <= now) {
                    try {
                        queue.poll().task().run();
                    } catch (RuntimeException e) {
                        print("Task failed: " + e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
