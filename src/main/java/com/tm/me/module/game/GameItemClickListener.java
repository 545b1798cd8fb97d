/*
 * Turns a tap on a game row into a MessageEvent posted through the fragment. The event carries the
 * adapter's raw name, which may still end in ".zip", since only the shown text drops it.
 */
package com.tm.me.module.game;

import android.view.View;
import android.widget.AdapterView;

import com.tm.me.event.MessageEvent;

class GameItemClickListener implements AdapterView.OnItemClickListener {

    final GameListFragment owner;

    GameItemClickListener(GameListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        String name = (String) owner.gameList.getAdapter().getItem(position);
        MessageEvent event = new MessageEvent(name);
        owner.postEvent(event);
    }
}
