/*
 * Handles the /atm command once Main has dealt with reload. A player with atm.admin who gives no
 * arguments gets the bank window, and everyone else gets a refusal or the usage line. Every path
 * sets handled to true, and Main reads and resets it after each call.
 */
package me.welmeno.ATM;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands {
    ChatColor go;
    ChatColor gr;
    ChatColor re;
    ChatColor dr;

    AtmInv atmInv;

    private Main main;
    public Commands(Main instance) {
        this.main = instance;
        // Reads Main's atmInv, which must already be assigned. Main declares atmInv before cmds,
        // so its initializer runs first.
        this.atmInv = main.atmInv;

        go = ChatColor.GOLD;
        gr = ChatColor.GREEN;
        re = ChatColor.RED;
        dr = ChatColor.DARK_RED;
    }

    /**
     * Passes the result back to Main.onCommand in place of a return value.
     */
    boolean handled = false;

    public void run(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(re+"Only players can run this command!");
            handled = true;
            return;
        }
        Player p = (Player) sender;

        // Any argument count other than zero, or a different command name, falls through to the
        // usage line.
        if (args.length == 0) {
            if (cmd.getName().equalsIgnoreCase("atm")) {
                if (!(p.hasPermission("atm.admin"))) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("noPermission"))));
                    handled = true;
                    return;
                }
                atmInv.set(p);
                handled = true;
                return;
            }
        }
        // SET HELP FOR ATM COMMANDS
        p.sendMessage(re + "/atm [reload]");
        handled = true;
    }
}
