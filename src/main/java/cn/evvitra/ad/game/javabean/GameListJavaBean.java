/*
 * Holds the parsed game-list answer, which LogUtil.parseGameList fills through Gson: the top games
 * and the others, each an OthersBean tile.
 */
package cn.evvitra.ad.game.javabean;

import java.util.List;

/** The game-list server's answer: the top games and the others, each a tile. */
public class GameListJavaBean {
    /**
     * Null when the answer has no "list" key or could not be read.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private List<OthersBean> top;
        private List<OthersBean> others;

        public List<OthersBean> getTop() {
            return top;
        }

        public List<OthersBean> getOthers() {
            return others;
        }

        /** A game: name, icon, tile colours (c_start to c_end), players and its page (clk_url). */
        public static class OthersBean {
            /**
             * The field names are the JSON keys as they stand, because Gson fills the fields by
             * name; an absent key leaves the field null.
             */
            private String name;
            private String icon;
            private String c_start;
            private String c_end;
            /**
             * An int, so a missing count reads as 0.
             */
            private int clk_num;
            private String clk_url;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getC_start() {
                return c_start;
            }

            public String getC_end() {
                return c_end;
            }

            public int getClk_num() {
                return clk_num;
            }

            public String getClk_url() {
                return clk_url;
            }
        }
    }
}
