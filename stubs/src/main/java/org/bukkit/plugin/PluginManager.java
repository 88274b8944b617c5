// Stand-in for Bukkit's PluginManager (not the real Bukkit API): loads plug-ins, each in a class
// loader of its own, and calls the @EventHandler methods of registered listeners by priority.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventPriority priority) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final File pluginsFolder;

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    /** Loads a plug-in jar, or a classes folder that holds plugin.yml, and enables it. */
    public void load(File source) {
        try {
            // Child first, so that a plug-in's own classes always come from its own file.
            URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, PluginManager.class.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> c = findLoadedClass(name);
                        try {
                            return c != null ? c : findClass(name);
                        } catch (ClassNotFoundException e) {
                            return super.loadClass(name, resolve);
                        }
                    }
                }
            };
            PluginDescriptionFile description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new PluginDescriptionFile(in);
            }
            // Enables the plug-in at once, where Bukkit's loadPlugin only loads it and enabling is
            // a separate call.
            enable((JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance(), description, loader);
        } catch (Exception e) {
            Bukkit.getServer().print("Could not load " + source + ": " + e);
        }
    }

    public void enable(JavaPlugin plugin, PluginDescriptionFile description, URLClassLoader loader) {
        plugin.init(description, new File(pluginsFolder, description.getName()), loader);
        plugins.add(plugin);
        Bukkit.getServer().print("[" + description.getName() + "] Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            Bukkit.getServer().print("Error occurred while enabling " + description.getName() + ": " + e);
            e.printStackTrace();
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, from getMethods, are found, where Bukkit also takes the listener's
        // own non-public handlers; the plugin argument is ignored, where Bukkit refuses a plug-in
        // that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, handler.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void unregisterAll(Listener listener) {
        handlers.removeIf(h -> h.listener() == listener);
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method().invoke(h.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getServer().print("Could not pass event " + event.getClass().getSimpleName() + " to " + h.listener().getClass().getName() + ": " + e.getCause());
                    e.printStackTrace();
                }
            }
        }
    }
}
