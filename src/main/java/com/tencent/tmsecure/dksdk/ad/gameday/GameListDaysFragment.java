/*
 * Overrides only how rows are built; the parent's view, adapter and click handling stay the same.
 */
package com.tencent.tmsecure.dksdk.ad.gameday;

import com.tencent.tmsecure.dksdk.Bean.GameDayOneStyleAdEntity;
import com.tencent.tmsecure.dksdk.Bean.StyleAdEntityList;
import com.tencent.tmsecure.dksdk.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The retention tasks: under the headers 第1天, 第3天 and 第7天, each game's task of that day, due that
 * many days after the day it was tried; a game not tried yet has its tasks closed ("0").
 */
public class GameListDaysFragment extends GameListFragment {
    private static final int[] DAYS = {1, 3, 7};

    @Override
    protected List<GameDayOneStyleAdEntity> rows(List<StyleAdEntityList> list) {
        List<GameDayOneStyleAdEntity> rows = new ArrayList<>();
        // Rows come out grouped by day: a header, then every game for day 1, then the same for day
        // 3 and day 7, so n games give 3 + 3n rows.
        for (int i = 0; i < DAYS.length; i++) {
            // Header and task types step by 2 per day, so i = 1 gives TYPE_ONE_HEAD + 2 and
            // TYPE_ONE + 2; the adapter's day-3 and day-7 types must sit at those offsets.
            rows.add(new GameDayOneStyleAdEntity(null, GameListDayFragmentAdp.TYPE_ONE_HEAD + 2 * i, "第" + DAYS[i] + "天", null));
            for (StyleAdEntityList game : list) {
                String tried = game.getmTrialDay();
                // A game tried on day D is due on D+1, D+3 and D+7.
                rows.add(new GameDayOneStyleAdEntity(game, GameListDayFragmentAdp.TYPE_ONE + 2 * i,
                        tried == null ? null : DataUtils.addDays(tried, DAYS[i]), tried == null ? "0" : "1"));
            }
        }
        return rows;
    }
}
