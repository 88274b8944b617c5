// Stand-in for Bukkit's PluginCommand (not the real Bukkit API): a command from a plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor newExecutor) {
        executor = newExecutor;
    }

    public void setTabCompleter(TabCompleter completer) {
        tabCompleter = completer;
    }

    /** Runs the executor; without one, or when it returns false, the sender gets the usage. */
    public void execute(CommandSender sender, String label, String[] args) {
        // Runs no permission check in this stub, while Bukkit tests the command's permission
        // before calling the executor.
        if (executor == null || !executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage == null ? "/" + label : usage.replace("<command>", label));
        }
    }

    public java.util.List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter == null ? java.util.List.of() : tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
