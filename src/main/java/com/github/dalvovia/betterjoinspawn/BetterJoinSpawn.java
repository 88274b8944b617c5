/*
 * Bukkit plugin entry point that turns config.yml and spawns.data into registered listeners and
 * commands. onEnable stores the static instance and calls checkConfig(false). checkConfig upgrades
 * config.yml, detects an auth plugin, and loads or creates spawns.data. It then builds join, quit,
 * respawn, login and register listeners from config flags into the shared events list and
 * registers them at the end. The static spawnsFile and spawnsFileConfig are set by checkConfig, so
 * setSpawn only works after it has run. A reload calls checkConfig(true), which unregisters and
 * clears the old listeners before building new ones.
 */
package com.github.dalvovia.betterjoinspawn;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import com.github.dalvovia.betterjoinspawn.commands.BetterJoinSpawnCommand;
import com.github.dalvovia.betterjoinspawn.commands.SetSpawn;
import com.github.dalvovia.betterjoinspawn.commands.Spawn;
import com.github.dalvovia.betterjoinspawn.events.AuthEventListener;
import com.github.dalvovia.betterjoinspawn.events.LastLocationEvents;
import com.github.dalvovia.betterjoinspawn.events.OnLoginEvent;
import com.github.dalvovia.betterjoinspawn.events.OnPlayerJoinEvent;
import com.github.dalvovia.betterjoinspawn.events.OnPlayerQuitEvent;
import com.github.dalvovia.betterjoinspawn.events.OnPlayerRespawnEvent;
import com.github.dalvovia.betterjoinspawn.events.OnPlayerSpawnLocationEvent;
import com.github.dalvovia.betterjoinspawn.events.OnRegisterEvent;
import com.github.dalvovia.betterjoinspawn.events.authme.OnAuthmeEvents;
import com.github.dalvovia.betterjoinspawn.events.loginsecurity.OnLoginSecurityEvents;
import com.github.dalvovia.betterjoinspawn.events.openlogin.OnOpenLoginEvents;
import com.github.dalvovia.betterjoinspawn.mvcore.MvCoreFix;
import com.github.dalvovia.betterjoinspawn.utils.Messages;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class BetterJoinSpawn extends JavaPlugin {
    private static Logger log;
    private static BetterJoinSpawn plugin;
    /**
     * Every listener built by checkConfig is kept here so a reload or disable can unregister
     * exactly those; clearing it keeps a reload from registering a listener twice.
     */
    private static final ArrayList<Listener> events = new ArrayList<>();
    /**
     * Both stay null until checkConfig loads spawns.data; setSpawn dereferences them.
     */
    private static File spawnsFile;
    private static FileConfiguration spawnsFileConfig;
    /**
     * Set when AuthMe, LoginSecurity or OpeNLogin is present. Respawn and /spawn then use
     * loginSpawn instead of joinSpawn, and a default loginSpawn gets created.
     */
    private static boolean authHookEnabled = false;

    public static Logger getLog() {
        return log;
    }

    public static BetterJoinSpawn getPlugin() {
        return plugin;
    }

    public static boolean isAuthHookEnabled() {
        return authHookEnabled;
    }

    @Override
    public void onEnable() {
        // Assigned before anything else so getPlugin() works during setup; checkConfig also calls
        // saveDefaultConfig through this field.
        plugin = this;

        Messages.load(this);
        log = this.getLogger();
        log.info("Plugin is starting");

        // false means first start: bStats is set up and there are no earlier listeners to
        // unregister.
        this.checkConfig(false);

        new BetterJoinSpawnCommand(this);
    }

    /**
     * Compares configVersion in the bundled config.yml with the one on disk. Equal versions do
     * nothing, and a newer version on disk is only logged. For an older one, e.g. disk 3 and
     * bundled 5, the user file is backed up, replaced by the bundled file, refilled with the
     * user's values and stamped 5. Any exception is logged and swallowed, so startup continues
     * with whatever file is on disk.
     */
    private void updateConfig() {
        try {
            // Read default config.yml from jar file
            InputStream defaultConfigStream = this.getResource("config.yml");
            FileConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defaultConfigStream, StandardCharsets.UTF_8));

            // Read user's config.yml from disk
            File configFile = new File(this.getDataFolder(), "config.yml");
            FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

            // Get default config version
            int defaultVersion = defaultConfig.getInt("configVersion");
            // A file without the key counts as 0, so it is upgraded whenever the bundled version
            // is positive.
            int version = 0;
            if (config.isSet("configVersion")) {
                version = config.getInt("configVersion");
            }
            log.info("Config version is " + version);

            // Check config version
            if (version == defaultVersion) {
                return;
            }

            if (version < defaultVersion) {
                log.info(ChatColor.YELLOW + "Detected new config version " + defaultVersion + ", updating...");

                // Create backup for user and delete old config.yml
                File backup = new File(this.getDataFolder(), "config-backup.yml");
                // The backup is written before the delete so the user's values survive the
                // replacement; an existing config-backup.yml is overwritten on every upgrade.
                config.save(backup);
                log.info(ChatColor.GREEN + "Created backup file " + backup.getName());
                configFile.delete();
                // replace=true writes the bundled file even if something is still at that path.
                this.saveResource("config.yml", true);

                // Load new config
                config = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "config.yml"));
                log.info("New config file created");

                // Read backup and copy values to new config
                FileConfiguration backupConfig = YamlConfiguration.loadConfiguration(backup);
                // Deep keys list every nested leaf path, so nested settings are copied one by one.
                // Keys that exist only in the backup are dropped, and keys new in the bundled file
                // keep their defaults.
                Set<String> keys = backupConfig.getKeys(true);
                log.info("Copying your settings to new config");
                for (String key : keys) {
                    if (backupConfig.isSet(key) && config.isSet(key)) {
                        // Only string, boolean, list and int values are carried over. Values of
                        // other types, such as a decimal number, revert to the bundled default.
                        if (backupConfig.isString(key) || backupConfig.isBoolean(key) || backupConfig.isList(key) || backupConfig.isInt(key)) {
                            if (backupConfig.get(key) != config.get(key)) {
                                config.set(key, backupConfig.get(key));
                            }
                        }
                    }
                }
                // The copy loop also copies the old configVersion back from the backup, so the new
                // version must be written after it.
                config.set("configVersion", defaultVersion);
                log.info("Copied values from backup to updated config file");

                // Save and reload config
                try {
                    config.save(configFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // Makes getConfig() return the merged file rather than the copy cached before the
                // upgrade.
                this.reloadConfig();
                log.info(ChatColor.GREEN + "Config file saved and reloaded");
            } else {
                log.severe("I can't update newer config?");
            }
        } catch (Exception e) {
            log.severe("Failed to update config");
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the default file must exist before updateConfig reads it, and the upgrade
     * must finish before the config is read below. With reload=true, messages and config are
     * reread and every previously registered listener is removed first, so only the ones rebuilt
     * here stay active.
     */
    public void checkConfig(boolean reload) {
        plugin.saveDefaultConfig();

        updateConfig();

        if (reload) {
            Messages.load(this);
            this.reloadConfig();

            log.info("Unloading event listeners..");
            events.forEach(HandlerList::unregisterAll);
            events.clear();
        }

        FileConfiguration config = this.getConfig();

        // Metrics are created only on the first call, so reloads don't start a second bStats
        // instance.
        if (!reload) {
            if (config.getBoolean("bstats.enabled")) {
                int pluginId = 18481;
                Metrics metrics = new Metrics(this, pluginId);
                metrics.addCustomChart(new SimplePie("theapi_enabled", () -> String.valueOf(Messages.canSendTitle())));
                log.info(ChatColor.GREEN + "bstats is enabled");
            } else {
                log.info("bstats is disabled");
            }
        }

        try {
            if (config.getBoolean("multiverseCoreFix.enabled")) {
                MvCoreFix.fix();
                log.info("Fix for Multiverse-core " + ChatColor.GREEN + "works");
            }
        } catch (Exception e) {
            log.warning(ChatColor.YELLOW + "Resolving first spawn problem with mvcore failed (" + ChatColor.GREEN + "plugin will still work properly*" + ChatColor.YELLOW + ")");
            e.printStackTrace();
        }

        // The auth plugins are tried in a fixed order, AuthMe then LoginSecurity then OpeNLogin,
        // and only the first one found is hooked.
        AuthEventListener authHookClass = null;
        if (Bukkit.getPluginManager().getPlugin("AuthMe") != null) {
            authHookEnabled = true;
            log.info("AuthMeReloaded " + ChatColor.GREEN + "found");
            authHookClass = new OnAuthmeEvents();
        } else if (Bukkit.getPluginManager().getPlugin("LoginSecurity") != null) {
            authHookEnabled = true;
            log.info("LoginSecurity " + ChatColor.GREEN + "found");
            authHookClass = new OnLoginSecurityEvents(this);
        } else if (Bukkit.getPluginManager().getPlugin("OpeNLogin") != null) {
            authHookEnabled = true;
            log.info("OpeNLogin " + ChatColor.GREEN + "found");
            authHookClass = new OnOpenLoginEvents(this);
        }

        log.info("Loading spawns.data file..");
        try {
            spawnsFile = new File(this.getDataFolder(), "spawns.data");
            // On first run the bundled spawns.data is copied out; mkdirs makes sure the data
            // folder exists before saveResource writes into it.
            if (!spawnsFile.exists()) {
                log.info("Creating file..");
                spawnsFile.getParentFile().mkdirs();
                this.saveResource("spawns.data", true);
            }

            spawnsFileConfig = new YamlConfiguration();
            spawnsFileConfig.load(spawnsFile);

            // A missing joinSpawn is filled by setSpawn(null), which writes the first loaded world
            // at 0, 80, 0 and saves the file.
            if (spawnsFileConfig.getConfigurationSection("joinSpawn") == null) {
                log.info("Creating default joinSpawn");
                setSpawn(null, "joinSpawn");
            }

            // loginSpawn is only needed when an auth plugin will teleport players on login.
            if (authHookEnabled && spawnsFileConfig.getConfigurationSection("loginSpawn") == null) {
                log.info("Creating default loginSpawn");
                setSpawn(null, "loginSpawn");
            }

            spawnsFileConfig.save(spawnsFile);

            boolean vanishSupport = config.getBoolean("vanishSupport.enabled");

            // Each join feature is parsed on its own. A bad value, such as an unknown sound name,
            // leaves that feature null and logs a warning while the others still apply. add
            // records whether any feature is on, so no join listener is registered when there is
            // nothing to do.
            boolean add = false;
            boolean message = false;
            boolean title = false;
            Sound sound = null;
            FireworkEffect firework = null;
            ConfigurationSection cmds = null;
            try {
                if (config.getBoolean("join.message.override")) {
                    add = true;
                    message = true;
                    log.info("Join message override " + ChatColor.GREEN + "enabled");
                }

                if (config.getBoolean("join.title.enabled")) {
                    if (Messages.canSendTitle()) {
                        title = true;
                        add = true;
                        log.info("Join title " + ChatColor.GREEN + "enabled");
                    } else {
                        log.warning("Join title " + ChatColor.RED + " unavailable");
                    }
                }

                if (config.getBoolean("join.sound.enabled")) {
                    try {
                        // valueOf throws for an unknown or missing name; the catch turns that into
                        // a warning and leaves sound null.
                        sound = Sound.valueOf(config.getString("join.sound.sound"));
                        log.info("Join sound " + ChatColor.GREEN + "enabled");
                        add = true;
                    } catch (Exception e) {
                        log.warning("Join sound " + ChatColor.RED + " unavailable (sound " + config.getString("join.sound.sound") + " wrong?) Error: " + e.getLocalizedMessage());
                    }
                }

                if (config.getBoolean("join.firework.enabled")) {
                    try {
                        // Flicker, colors, type and trail all come from config. An unknown type
                        // name, or a failure in building the effect, drops only the firework.
                        firework = FireworkEffect.builder().flicker(config.getBoolean("join.firework.flicker")).withColor(this.getColors(config.getStringList("join.firework.colors"))).with(FireworkEffect.Type.valueOf(config.getString("join.firework.type"))).trail(config.getBoolean("join.firework.trail")).build();
                        log.info("Join firework " + ChatColor.GREEN + "enabled");
                        add = true;
                    } catch (Exception e) {
                        log.warning("Join firework " + ChatColor.RED + " unavailable Error: " + e.getLocalizedMessage());
                    }
                }

                // Commands count as enabled when either the player or the console list is
                // non-empty; the whole join.commands section is passed on.
                if (!config.getStringList("join.commands.player").isEmpty() || !config.getStringList("join.commands.console").isEmpty()) {
                    add = true;
                    cmds = config.getConfigurationSection("join.commands");
                    log.info("Join commands " + ChatColor.GREEN + "enabled");
                }

                if (add) {
                    events.add(new OnPlayerJoinEvent(config.getConfigurationSection("join"), message, title, sound, firework, vanishSupport, cmds));
                }
            } catch (Exception e) {
                // An unexpected exception anywhere above drops the whole join listener; only this
                // line is logged, with no stack trace.
                log.severe("There was error while preparing PlayerJoinEvent event");
            }

            try {
                if (config.getBoolean("join.player.spawnOnJoin.enabled")) {
                    log.info("Join spawn " + ChatColor.GREEN + "enabled");
                    events.add(new OnPlayerSpawnLocationEvent(spawnsFileConfig.getConfigurationSection("joinSpawn")));
                }

                if (config.getBoolean("quit.message.enabled")) {
                    log.info("Quit message override " + ChatColor.GREEN + "enabled");
                    events.add(new OnPlayerQuitEvent(config.getString("quit.message.text"), vanishSupport));
                }

                // With an auth hook, respawns go to loginSpawn, since that is where logged-in
                // players are placed; otherwise they go to joinSpawn.
                if (config.getBoolean("respawn.player.tpToSpawn.enabled")) {
                    log.info("Respawn on spawn " + ChatColor.GREEN + "enabled");
                    if (authHookEnabled) {
                        events.add(new OnPlayerRespawnEvent(spawnsFileConfig.getConfigurationSection("loginSpawn")));
                    } else {
                        events.add(new OnPlayerRespawnEvent(spawnsFileConfig.getConfigurationSection("joinSpawn")));
                    }
                }
            } catch (Exception e) {
                log.severe("There was error while preparing Spawn/Quit/Respawn events");
            }

            // /spawn follows the same loginSpawn-or-joinSpawn choice as respawning.
            if (config.getBoolean("commands.spawn.enabled")) {
                log.info("Spawn command " + ChatColor.GREEN + "enabled");
                if (authHookEnabled) {
                    new Spawn(plugin, spawnsFileConfig.getConfigurationSection("loginSpawn"));
                } else {
                    new Spawn(plugin, spawnsFileConfig.getConfigurationSection("joinSpawn"));
                }
            }

            if (config.getBoolean("commands.setSpawn.enabled")) {
                log.info("SetSpawn command " + ChatColor.GREEN + "enabled");
                new SetSpawn(this);
            }

            // The auth listener is registered along with the login and register listeners it is
            // given below.
            if (authHookClass != null) {
                events.add((Listener) authHookClass);

                // The locals are reused, so they are reset to keep join settings from leaking into
                // the login listener.
                add = false;
                message = false;
                title = false;
                ConfigurationSection teleport = null;
                sound = null;
                firework = null;
                cmds = null;
                String respawnMessage = null;

                // OnLogin
                try {
                    if (config.getBoolean("login.message.enabled")) {
                        log.info("AuthPlugin hook OnLogin message " + ChatColor.GREEN + "enabled");
                        message = true;
                        add = true;
                    }

                    if (config.getBoolean("login.title.enabled")) {
                        if (Messages.canSendTitle()) {
                            title = true;
                            add = true;
                            log.info("AuthPlugin hook OnLogin title " + ChatColor.GREEN + "enabled");
                        } else {
                            log.warning("AuthPlugin hook OnLogin title " + ChatColor.RED + " unavailable");
                        }
                    }

                    if (config.getBoolean("login.player.spawnOnLogin.enabled")) {
                        log.info("AuthPlugin hook OnLogin spawn " + ChatColor.GREEN + "enabled");
                        teleport = spawnsFileConfig.getConfigurationSection("loginSpawn");

                        // Last-location teleport adds its own LastLocationEvents listener. The
                        // teleport message is kept only when it is non-empty, so an empty string
                        // means no message is sent.
                        if (config.getBoolean("login.player.spawnOnLogin.lastLocationTeleport")) {
                            log.info("AuthPlugin hook OnLogin last location teleport " + ChatColor.GREEN + "enabled");
                            events.add(new LastLocationEvents());
                            if (!config.getString("login.player.spawnOnLogin.lastLocationTeleportMessage").isEmpty()) {
                                respawnMessage = config.getString("login.player.spawnOnLogin.lastLocationTeleportMessage");
                            }
                        }

                        add = true;
                    }

                    if (config.getBoolean("login.sound.enabled")) {
                        try {
                            sound = Sound.valueOf(config.getString("login.sound.sound"));
                            log.info("AuthPlugin hook OnLogin sound " + ChatColor.GREEN + "enabled");
                            add = true;
                        } catch (Exception e) {
                            log.warning("AuthPlugin hook OnLogin sound " + ChatColor.RED + " unavailable (sound " + config.getString("login.sound.sound") + " wrong?) Error: " + e.getLocalizedMessage());
                        }
                    }

                    if (config.getBoolean("login.firework.enabled")) {
                        try {
                            firework = FireworkEffect.builder().flicker(config.getBoolean("login.firework.flicker")).withColor(this.getColors(config.getStringList("login.firework.colors"))).with(FireworkEffect.Type.valueOf(config.getString("login.firework.type"))).trail(config.getBoolean("login.firework.trail")).build();
                            log.info("AuthPlugin hook OnLogin firework " + ChatColor.GREEN + "enabled");
                            add = true;
                        } catch (Exception e) {
                            log.warning("AuthPlugin hook OnLogin firework " + ChatColor.RED + " unavailable Error: " + e.getLocalizedMessage());
                        }
                    }

                    if (!config.getStringList("login.commands.player").isEmpty() || !config.getStringList("login.commands.console").isEmpty()) {
                        add = true;
                        cmds = config.getConfigurationSection("login.commands");
                        log.info("AuthPlugin hook OnLogin commands " + ChatColor.GREEN + "enabled");
                    }

                    if (add) {
                        // The same OnLoginEvent object is both given to the auth listener and
                        // registered with Bukkit.
                        OnLoginEvent login = new OnLoginEvent(config.getConfigurationSection("login"), message, title, teleport, sound, firework, vanishSupport, cmds, respawnMessage);
                        authHookClass.setLoginEvent(login);
                        events.add(login);
                    }
                } catch (Exception e) {
                    log.severe("There was error while preparing login event");
                }

                // title and teleport are not reset because OnRegisterEvent takes neither.
                add = false;
                message = false;
                sound = null;
                firework = null;
                cmds = null;

                // OnRegister
                try {
                    if (config.getBoolean("register.message.enabled")) {
                        log.info("AuthPlugin hook OnRegister message " + ChatColor.GREEN + "enabled");
                        message = true;
                        add = true;
                    }

                    if (config.getBoolean("register.sound.enabled")) {
                        try {
                            sound = Sound.valueOf(config.getString("register.sound.sound"));
                            log.info("AuthPlugin hook OnRegister sound " + ChatColor.GREEN + "enabled");
                            add = true;
                        } catch (Exception e) {
                            log.warning("AuthPlugin hook OnRegister sound " + ChatColor.RED + " unavailable (sound " + config.getString("register.sound.sound") + " wrong?)  Error: " + e.getLocalizedMessage());
                        }
                    }

                    if (config.getBoolean("register.firework.enabled")) {
                        try {
                            firework = FireworkEffect.builder().flicker(config.getBoolean("register.firework.flicker")).withColor(this.getColors(config.getStringList("register.firework.colors"))).with(FireworkEffect.Type.valueOf(config.getString("register.firework.type"))).trail(config.getBoolean("register.firework.trail")).build();
                            log.info("AuthPlugin hook OnRegister firework " + ChatColor.GREEN + "enabled");
                            add = true;
                        } catch (Exception e) {
                            log.warning("AuthPlugin hook OnRegister firework " + ChatColor.RED + " unavailable Error: " + e.getLocalizedMessage());
                        }
                    }

                    if (!config.getStringList("register.commands.player").isEmpty() || !config.getStringList("register.commands.console").isEmpty()) {
                        add = true;
                        cmds = config.getConfigurationSection("register.commands");
                        log.info("AuthPlugin hook OnRegister commands " + ChatColor.GREEN + "enabled");
                    }

                    if (add) {
                        OnRegisterEvent register = new OnRegisterEvent(config.getConfigurationSection("register"), message, sound, firework, cmds);
                        authHookClass.setRegisterEvent(register);
                        events.add(register);
                    }
                } catch (Exception e) {
                    log.severe("There was error while preparing register event");
                }
            }

            log.info("Config " + ChatColor.GREEN + "loaded");
            // Registration happens only here, after every listener is built. An exception earlier
            // in this try skips all registration and leaves events filled but unregistered.
            events.forEach(listener -> Bukkit.getPluginManager().registerEvents(listener, this));
        } catch (Exception e) {
            log.severe("Config error or possibly bug in plugin");
            e.printStackTrace();
        }
    }

    @Override
    public void onDisable() {
        // Unregisters only the listeners collected in events, then empties the list.
        log.info("Plugin is disabling");
        events.forEach(HandlerList::unregisterAll);
        events.clear();
    }

    /**
     * Each name is upper-cased and looked up as a public static field of Color by reflection, e.g.
     * "red" becomes Color.RED. An unknown name prints a stack trace and is skipped, so the result
     * can be shorter than the input or empty.
     */
    public List<Color> getColors(Iterable<String> colorsConfig) {
        List<Color> colors = new ArrayList<>();
        for (String colorName : colorsConfig) {
            try {
                colors.add((Color) Color.class.getField(colorName.toUpperCase()).get(null));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return colors;
    }

    /**
     * Writes one named section of spawns.data and saves the file at once; it needs checkConfig to
     * have loaded spawnsFileConfig first. A missing section is created. A null location writes the
     * default: the first loaded world at x 0, y 80, z 0, with yaw and pitch 0. Otherwise the given
     * location's world name, coordinates and rotation are stored. A failed save is logged, while
     * the values stay in memory.
     */
    public static void setSpawn(Location l, String spawn) {
        ConfigurationSection cs = spawnsFileConfig.getConfigurationSection(spawn);
        if (cs == null) {
            cs = spawnsFileConfig.createSection(spawn);
        }
        if (l == null) {
            cs.set("world", Bukkit.getWorlds().get(0).getName());
            cs.set("x", 0);
            cs.set("y", 80);
            cs.set("z", 0);
            cs.set("yaw", 0);
            cs.set("pitch", 0);
        } else {
            cs.set("world", l.getWorld().getName());
            cs.set("x", l.getX());
            cs.set("y", l.getY());
            cs.set("z", l.getZ());
            cs.set("yaw", l.getYaw());
            cs.set("pitch", l.getPitch());
            log.info("Spawn saved to " + l);
        }
        try {
            spawnsFileConfig.save(spawnsFile);
        } catch (Exception e) {
            log.severe("It was not possible to save the file: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
