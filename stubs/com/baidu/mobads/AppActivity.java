package com.baidu.mobads;

/** Stand-in for Baidu's ad SDK: the colour theme of its landing page's action bar. */
public class AppActivity {
    public static ActionBarColorTheme theme;

    public enum ActionBarColorTheme {
        ACTION_BAR_BLUE_THEME
    }

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
        theme = colorTheme;
    }
}
