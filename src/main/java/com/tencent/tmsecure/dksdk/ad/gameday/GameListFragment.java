/*
 * Builds its view entirely from the arguments Bundle. The game list becomes rows through an
 * overridable method, and the play time, coin and unit configure one GameListDayFragmentAdp shown
 * in a plain ListView. The fragment is its own listener for all three day buttons, and each button
 * opens the game page of the row at that position. Positions must therefore index the same rows
 * list the adapter was given.
 */
package com.tencent.tmsecure.dksdk.ad.gameday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.tmsecure.dksdk.Bean.GameDayOneStyleAdEntity;
import com.tencent.tmsecure.dksdk.Bean.StyleAdEntityList;
import com.tencent.tmsecure.dksdk.ad.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trial tasks: each game of the list ("list") as a task row with the play time ("mSwtime") and
 * reward ("mShowCoin", in "unit"); a row's button opens the game's page in WebViewActivity.
 */
public class GameListFragment extends Fragment implements GameListDayFragmentAdp.OnItemOnClickListenter,
        GameListDayFragmentAdp.OnItemThreeOnClickListenter, GameListDayFragmentAdp.OnItemSevenOnClickListenter {
    private List<GameDayOneStyleAdEntity> rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; without them the next line throws
        // NullPointerException.
        Bundle bundle = getArguments();
        // An unchecked cast, so whatever is stored under "list" must be a List of
        // StyleAdEntityList; a missing list gives no rows.
        List<StyleAdEntityList> list = (List<StyleAdEntityList>) bundle.getSerializable("list");
        rows = rows(list == null ? new ArrayList<StyleAdEntityList>() : list);
        // The coin travels as a string: a missing value gives 0, and text that is not a number
        // throws NumberFormatException.
        String coin = bundle.getString("mShowCoin");
        GameListDayFragmentAdp adapter = new GameListDayFragmentAdp(rows, bundle.getInt("mSwtime"),
                coin == null ? 0 : Float.parseFloat(coin), null, bundle.getString("unit"));
        adapter.setOnItemOnClickListenter(this);
        adapter.setThreeOnItemOnClickListenter(this);
        adapter.setSevenOnItemOnClickListenter(this);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        return listView;
    }

    protected List<GameDayOneStyleAdEntity> rows(List<StyleAdEntityList> list) {
        List<GameDayOneStyleAdEntity> rows = new ArrayList<>();
        for (StyleAdEntityList game : list) {
            rows.add(new GameDayOneStyleAdEntity(game, GameListDayFragmentAdp.TYPE_ONE, null, "1"));
        }
        return rows;
    }

    @Override
    public void OnClickListenters(int position) {
        // The position must be a task row, since header rows carry no game.
        StyleAdEntityList game = rows.get(position).getGame();
        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("Title", game.getmMainTitle())
                .putExtra("Url", game.getmUrl()));
    }

    @Override
    public void OnThreeClickListenters(int position) {
        // The day-3 and day-7 buttons act like day 1 because each row carries its own game.
        OnClickListenters(position);
    }

    @Override
    public void OnSevenClickListenters(int position) {
        OnClickListenters(position);
    }
}
