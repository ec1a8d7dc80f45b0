/*
 * Plugin entry point that wires the pieces together and owns shared state. Field initializers
 * create AtmInv first, then Commands and Listeners, which copy its reference. On enable it
 * registers event handlers, looks up the economy service into the static economy field that
 * Listeners uses, and writes missing config defaults to disk. A command with the single argument
 * "reload" is handled here, and every other command goes to Commands.run.
 */
package me.welmeno.ATM;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Declared first, so Commands and Listeners see a non-null atmInv when their constructors run.
     */
    AtmInv atmInv = new AtmInv(this);
    Commands cmds = new Commands(this);
    Listeners listeners = new Listeners(this);

    /**
     * Static so that Listeners can reach it as Main.economy. It stays null if no economy provider
     * is registered.
     */
    public static Economy economy = null;

    @Override
    public void onDisable() {
        saveConfig();
    }

    @Override
    public void onEnable() {
        // Registers a new Listeners instance rather than the listeners field. Both instances share
        // the same atmInv through Main.
        Bukkit.getServer().getPluginManager().registerEvents(new Listeners(this), this);
        setupEconomy();

        Bukkit.getServer().broadcastMessage(ChatColor.GREEN + "This server is using the LITE version of ATM by plugins.example. If you don't want these messages, get the full version at plugins.example/product/atm-plugin/");

        // Create default configurations
        getConfig().addDefault("guiTitle", "&a&lATM");
        getConfig().addDefault("atmBlock", "SEA_LANTERN");
        getConfig().addDefault("moneyUnit", "$");
        getConfig().addDefault("depositSucceed", "&a€%AMOUNT added to your account!");
        getConfig().addDefault("takeSucceed", "&a€%AMOUNT taken from your account!");
        getConfig().addDefault("depositError", "&cYou don't have enough money to add");
        getConfig().addDefault("takeError", "&cYou don't have enough money to take");
        getConfig().addDefault("noPermission", "&4No Permission!");
        getConfig().addDefault("add", "add");
        getConfig().addDefault("take", "take");
        getConfig().addDefault("signLine1", "&1[ATM]");
        getConfig().addDefault("signLine2", "Click to");
        getConfig().addDefault("signLine3", "open the");
        getConfig().addDefault("signLine4", "ATM");
        ///// Values  ////
        getConfig().addDefault("value1", 1);
        getConfig().addDefault("value2", 5);
        getConfig().addDefault("value3", 10);
        getConfig().addDefault("value4", 50);
        getConfig().addDefault("value5", 100);
        getConfig().addDefault("value6", 500);
        getConfig().addDefault("value7", 1000);
        getConfig().addDefault("value8", 5000);


        // copyDefaults fills in every added default the file lacks, and saveConfig writes them
        // out, so existing values are kept and new keys appear.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    private boolean setupEconomy() {
        // Asks the Bukkit services manager for whichever plugin registered the Economy interface.
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only "/atm reload", with exactly one argument, reloads. A single argument to any other
        // command returns true without doing anything.
        if (args.length == 1){
            if(!cmd.getName().equalsIgnoreCase("atm")){
                return true;
            }
            if ("reload".equalsIgnoreCase(args[0])) {
                if(!sender.hasPermission("atm.admin")){
                    sender.sendMessage(ChatColor.DARK_RED + "No permission!");
                    return true;
                }
                // The next AtmInv.set call and the next click read the reloaded values.
                reloadConfig();
                sender.sendMessage(ChatColor.GREEN + "ATM config reloaded!");
                return true;
            }
        }
        // Call run
        cmds.run(sender, cmd, label, args);
        // run sets handled on every path, so the flag is reset here for the next command and true
        // is returned.
        if(cmds.handled) {
            cmds.handled = false;
            return true;
        }
        return false;
    }
}
