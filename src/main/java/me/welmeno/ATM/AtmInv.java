/*
 * Builds and opens the two-row bank window for a player. Each call to set rereads the config and
 * rebuilds the inventory from scratch, so a reload takes effect the next time the window opens.
 * The top row holds eight deposit buttons and the row below holds eight matching withdraw buttons,
 * each a fixed material labelled with its configured amount. Listeners compares the open window
 * against the title stored in guiTitle to recognise clicks in this window, so the title and the
 * window must come from the same set call.
 */
package me.welmeno.ATM;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AtmInv {

    /**
     * Holds the colour-translated title of the last window built. Listeners matches the open
     * window's title against it, so it is null until set first runs.
     */
    String guiTitle;
    /**
     * Replaced on every set call and always holds the most recently built window.
     */
    Inventory inv;
    /**
     * The eight configured amounts, in the order value1 to value8, copied from the last set call.
     */
    int[] value;

    private Main main;

    public AtmInv(Main instance) {
        this.main = instance;
    }

    public void set(Player p) {
        guiTitle = ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("guiTitle")));
        // A null holder gives a window with no block or entity behind it. 18 slots make two rows
        // of nine, and slots 8 and 17 stay empty.
        inv = Bukkit.createInventory(null, 18, guiTitle);
        // Values

        String moneyUnit = main.getConfig().getString("moneyUnit");
        // Index i holds config key value(i+1), and the same index picks the material below, so
        // index 2 is the diamond and value3.
        int[] val = {main.getConfig().getInt("value1"), main.getConfig().getInt("value2"), main.getConfig().getInt("value3"), main.getConfig().getInt("value4"), main.getConfig().getInt("value5"), main.getConfig().getInt("value6"), main.getConfig().getInt("value7"), main.getConfig().getInt("value8")};
        value = val;

        // Add items
        String addLabel = ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("add")));
        // Item1 add
        ItemStack click1 = new ItemStack(Material.IRON_INGOT);
        ItemMeta click1Meta = click1.getItemMeta();
            // Plain concatenation with no spaces: with moneyUnit "$", value1 = 1 and the add label
            // "add", the name reads "$1add" in green.
            click1Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[0] + addLabel);
            click1.setItemMeta(click1Meta);
        // Item2 add
        ItemStack click2 = new ItemStack(Material.GOLD_INGOT);
        ItemMeta click2Meta = click2.getItemMeta();
            click2Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[1] + addLabel);
            click2.setItemMeta(click2Meta);
        // Item3 add
        ItemStack click3 = new ItemStack(Material.DIAMOND);
        ItemMeta click3Meta = click3.getItemMeta();
            click3Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[2] + addLabel);
            click3.setItemMeta(click3Meta);
        // Item4 add
        ItemStack click4 = new ItemStack(Material.EMERALD);
        ItemMeta click4Meta = click4.getItemMeta();
            click4Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[3] + addLabel);
            click4.setItemMeta(click4Meta);
        // Item5 add
        ItemStack click5 = new ItemStack(Material.IRON_BLOCK);
        ItemMeta click5Meta = click5.getItemMeta();
            click5Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[4] + addLabel);
            click5.setItemMeta(click5Meta);
        // Item6 add
        ItemStack click6 = new ItemStack(Material.GOLD_BLOCK);
        ItemMeta click6Meta = click6.getItemMeta();
            click6Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[5] + addLabel);
            click6.setItemMeta(click6Meta);
        // Item7 add
        ItemStack click7 = new ItemStack(Material.DIAMOND_BLOCK);
        ItemMeta click7Meta = click7.getItemMeta();
            click7Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[6] + addLabel);
            click7.setItemMeta(click7Meta);
        // Item8 add
        ItemStack click8 = new ItemStack(Material.EMERALD_BLOCK);
        ItemMeta click8Meta = click8.getItemMeta();
            click8Meta.setDisplayName(ChatColor.GREEN + moneyUnit + val[7] + addLabel);
            click8.setItemMeta(click8Meta);



        // Take items
        String takeLabel = ChatColor.translateAlternateColorCodes('&', (main.getConfig().getString("take")));
        // Item1 take
        ItemStack click1B = new ItemStack(Material.IRON_INGOT);
        ItemMeta click1BMeta = click1B.getItemMeta();
            // Red names mark the withdraw row. Its materials match the add row one for one, so
            // column n in either row refers to the same amount.
            click1BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[0] + takeLabel);
            click1B.setItemMeta(click1BMeta);
        // Item2 take
        ItemStack click2B = new ItemStack(Material.GOLD_INGOT);
        ItemMeta click2BMeta = click2B.getItemMeta();
            click2BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[1] + takeLabel);
            click2B.setItemMeta(click2BMeta);
        // Item3 take
        ItemStack click3B = new ItemStack(Material.DIAMOND);
        ItemMeta click3BMeta = click3B.getItemMeta();
            click3BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[2] + takeLabel);
            click3B.setItemMeta(click3BMeta);
        // Item4 take
        ItemStack click4B = new ItemStack(Material.EMERALD);
        ItemMeta click4BMeta = click4B.getItemMeta();
            click4BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[3] + takeLabel);
            click4B.setItemMeta(click4BMeta);
        // Item5 take
        ItemStack click5B = new ItemStack(Material.IRON_BLOCK);
        ItemMeta click5BMeta = click5B.getItemMeta();
            click5BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[4] + takeLabel);
            click5B.setItemMeta(click5BMeta);
        // Item6 take
        ItemStack click6B = new ItemStack(Material.GOLD_BLOCK);
        ItemMeta click6BMeta = click6B.getItemMeta();
            click6BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[5] + takeLabel);
            click6B.setItemMeta(click6BMeta);
        // Item7 take
        ItemStack click7B = new ItemStack(Material.DIAMOND_BLOCK);
        ItemMeta click7BMeta = click7B.getItemMeta();
            click7BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[6] + takeLabel);
            click7B.setItemMeta(click7BMeta);
        // Item8 take
        ItemStack click8B = new ItemStack(Material.EMERALD_BLOCK);
        ItemMeta click8BMeta = click8B.getItemMeta();
            click8BMeta.setDisplayName(ChatColor.RED + moneyUnit + val[7] + takeLabel);
            click8B.setItemMeta(click8BMeta);



        // Set items
        inv.setItem(0,click1); // Add 1
        inv.setItem(1,click2); // Add 2
        inv.setItem(2,click3); // Add 3
        inv.setItem(3,click4); // Add 4
        inv.setItem(4,click5); // Add 5
        inv.setItem(5,click6); // Add 6
        inv.setItem(6,click7); // Add 7
        inv.setItem(7,click8); // Add 8
        inv.setItem(9,click1B); // Take 1
        inv.setItem(10,click2B); // Take 2
        inv.setItem(11,click3B); // Take 3
        inv.setItem(12,click4B); // Take 4
        inv.setItem(13,click5B); // Take 5
        inv.setItem(14,click6B); // Take 6
        inv.setItem(15,click7B); // Take 7
        inv.setItem(16,click8B); // Take 8
        // Opening the new inventory replaces whatever window the player had open, including the
        // previous copy of this one after a click.
        p.openInventory(inv);
        // Sent every time the window opens, including the reopen after each click.
        p.sendMessage(ChatColor.GREEN + "This server is using the LITE version of ATM by plugins.example. If you don't want these messages, get the full version at plugins.example/product/atm-plugin/");
    }
}
