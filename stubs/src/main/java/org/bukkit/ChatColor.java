// Stand-in for Bukkit's ChatColor: the colours ATM uses and the '&'-code translation.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four colours, where Bukkit's ChatColor has all sixteen plus formats.
     */
    GOLD('6'), GREEN('a'), RED('c'), DARK_RED('4');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(next) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }
}
