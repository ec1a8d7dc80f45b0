/*
 * Reacts to three server events to run the bank. A right click on the configured block, or on a
 * sign whose first line matches signLine1, opens the window from AtmInv. When a player with
 * atm.admin places a sign that starts with "[ATM]", the sign is rewritten into that form. Clicks
 * inside the window are cancelled, and the slot number is mapped to a deposit (0 to 7) or a
 * withdrawal (9 to 16) of the matching material against the economy held in Main.economy. The
 * window is then rebuilt. Amounts are read from config at click time, not from AtmInv.value.
 */
package me.welmeno.ATM;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Listeners implements Listener {

    AtmInv atmInv;

    private Main main;

    public Listeners(Main instance) {
        this.main = instance;
        // Same ordering requirement as in Commands: Main.atmInv is created before this object.
        this.atmInv = main.atmInv;
    }

    @EventHandler
    public void onSignClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Block block = e.getClickedBlock();
        // RIGHT_CLICK_BLOCK always carries a clicked block, so block is non-null inside this
        // branch. Other actions, such as clicks in the air, are ignored.
        if ((e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
            // Open with ATMBlock (by default sea lantern)
            if (block.getType().equals(Material.matchMaterial(main.getConfig().getString("atmBlock")))) {
                // Cancelling stops the block's normal interaction whether or not the player has
                // permission.
                e.setCancelled(true);
                if (!(p.hasPermission("atm.member"))) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("noPermission"))));
                    return;
                }
                atmInv.set(p);
            }
            // Open with the sign
            if (!(block.getState() instanceof Sign)) {
                return;
            }
            Sign sign = (Sign) block.getState();
            // Compares the translated text exactly and case-sensitively with the text onSignPlace
            // writes. Only signs rewritten by that handler, or typed with identical codes, open
            // the window.
            if (!(sign.getLine(0)).equals(ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("signLine1"))))) {
                return;
            }
            if (!(p.hasPermission("atm.member"))) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("noPermission"))));
                return;
            }
            atmInv.set(p);
        }
    }

    @EventHandler
    public void onSignPlace(SignChangeEvent e) {
        Player p = e.getPlayer();
        // Players without atm.admin keep whatever they typed on the sign.
        if (!(p.hasPermission("atm.admin"))) {
            return;
        }
        // Set lines based on config
        if (e.getLine(0).equalsIgnoreCase("[ATM]")) {
            e.setLine(0, ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("signLine1"))));
            e.setLine(1, ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("signLine2"))));
            e.setLine(2, ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("signLine3"))));
            e.setLine(3, ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("signLine4"))));

        }
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Uses the title of the whole open view, so this passes only while the ATM window is open.
        // The check runs before cancelling, so clicks in other windows are left alone.
        if (!(p.getOpenInventory().getTitle()).equals(atmInv.guiTitle)) {
            return;
        }
        // Cancels every click while the window is open, including clicks in the player's own
        // inventory below, so no item can be moved in or out.
        e.setCancelled(true);
        // Clicks outside the window have no clicked inventory
        if (e.getClickedInventory() == null || !(e.getClickedInventory().getName().equals(atmInv.guiTitle))) {
            return;
        }
        // getSlot is the index within the clicked inventory, which matches the positions
        // AtmInv.set filled.
        int slot = e.getSlot();

        // DEPOSIT
        if (slot < 8) {
            deposit(p, slot);
        }

        // TAKE
        if ((slot > 8) && (slot < 17)) {
            take(p, slot);
        }
        // Rebuilds and reopens the window after every click in the top window, which rereads
        // config and sends the notice message again.
        atmInv.set(p);
    }

    /**
     * Each branch checks that the player holds at least one of the slot's material, then removes
     * one, credits value(slot+1) and reports. For example, slot 2 with value3 = 10 takes one
     * diamond and deposits 10, while a player without diamonds gets depositError and nothing
     * changes.
     */
    public void deposit(Player p, int slot) {
        int money = 0;
        String depositError = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositError"))));
        // DEPOSIT 1
        if (slot == 0) {
            if (!(p.getInventory().contains(Material.IRON_INGOT))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value1");
            // The placeholder is replaced before colour translation. With the default text and an
            // amount of 5, the result reads "€5 added to your account!" in green.
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            // The item is removed before the money is credited, and removeItem takes exactly one
            // from the first matching stack.
            removeItem(p, Material.IRON_INGOT);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 2
        } else if (slot == 1) {
            if (!(p.getInventory().contains(Material.GOLD_INGOT))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value2");
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            removeItem(p, Material.GOLD_INGOT);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 3
        } else if (slot == 2) {
            if (!(p.getInventory().contains(Material.DIAMOND))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value3");
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            removeItem(p, Material.DIAMOND);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 4
        } else if (slot == 3) {
            if (!(p.getInventory().contains(Material.EMERALD))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value4");
            String depositSucceed = ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money)));
            removeItem(p, Material.EMERALD);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 5
        } else if (slot == 4) {
            if (!(p.getInventory().contains(Material.IRON_BLOCK))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value5");
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            removeItem(p, Material.IRON_BLOCK);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 6
        } else if (slot == 5) {
            if (!(p.getInventory().contains(Material.GOLD_BLOCK))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value6");
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            removeItem(p, Material.GOLD_BLOCK);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 7
        } else if (slot == 6) {
            if (!(p.getInventory().contains(Material.DIAMOND_BLOCK))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value7");
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            removeItem(p, Material.DIAMOND_BLOCK);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        // DEPOSIT 8
        } else if (slot == 7) {
            if (!(p.getInventory().contains(Material.EMERALD_BLOCK))) {
                p.sendMessage(depositError);
                return;
            }
            money = main.getConfig().getInt("value8");
            String depositSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("depositSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            removeItem(p, Material.EMERALD_BLOCK);
            Main.economy.depositPlayer(p, money);
            p.sendMessage(depositSucceed);
            return;

        }
    }

    /**
     * Slots 9-16 map to value1-value8. The player gets one item and its value is withdrawn, but
     * only if the balance covers it and the item fits. A balance exactly equal to the value passes.
     */
    public void take (Player p, int slot) {
        int money = 0;
        // Loaded once up front and sent only when the balance falls short.
        String takeError = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeError"))));
        // Take 1
        if (slot == 9) {
            money = main.getConfig().getInt("value1");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            // addItem returns the stacks it could not place. Since a single item is offered, a
            // non-empty result means nothing was added, and the method returns with no message and
            // no withdrawal.
            if (!p.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 1)).isEmpty()) {
                return;
            }
            // The money is withdrawn only after the item is placed, so a full inventory never
            // costs money. For example, value5 = 100 with a balance of 250 adds an iron block and
            // leaves 150.
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 2
        } else if (slot == 10) {
            money = main.getConfig().getInt("value2");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 3
        } else if (slot == 11) {
            money = main.getConfig().getInt("value3");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.DIAMOND, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 4
        } else if (slot == 12) {
            money = main.getConfig().getInt("value4");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.EMERALD, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 5
        } else if (slot == 13) {
            money = main.getConfig().getInt("value5");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.IRON_BLOCK, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 6
        } else if (slot == 14) {
            money = main.getConfig().getInt("value6");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.GOLD_BLOCK, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 7
        } else if (slot == 15) {
            money = main.getConfig().getInt("value7");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.DIAMOND_BLOCK, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

            // Take 8
        } else if (slot == 16) {
            money = main.getConfig().getInt("value8");
            // Has enough money?
            if ( money > Main.economy.getBalance(p)) {
                p.sendMessage(takeError);
                return;
            }
            String takeSucceed = (ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("takeSucceed")).replaceAll("%AMOUNT", String.valueOf(money))));
            if (!p.getInventory().addItem(new ItemStack(Material.EMERALD_BLOCK, 1)).isEmpty()) {
                return;
            }
            Main.economy.withdrawPlayer(p, money);
            p.sendMessage(takeSucceed);
            return;

        }
    }
    // Remove one item of the given material
    public void removeItem(Player p, Material mat) {
        // Scans the slots from index 0 and stops at the first stack of the material, so each call
        // removes one unit even when several stacks exist.
        for (int i = 0; i < p.getInventory().getSize(); ++i) {
            ItemStack itm = p.getInventory().getItem(i);
            if ((itm != null) && (itm.getType().equals(mat))) {
                int amt = itm.getAmount() - 1;
                itm.setAmount(amt);
                // A count that drops to 0 clears the slot instead of leaving an empty stack: a
                // stack of 1 becomes null, and a stack of 3 becomes 2.
                p.getInventory().setItem(i, (amt > 0) ? itm : null);
                // Sends the changed contents to the client.
                p.updateInventory();
                break;
            }
        }
    }
}
