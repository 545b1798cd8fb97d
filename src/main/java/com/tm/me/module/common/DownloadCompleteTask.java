/*
 * Finishes a download selected by its archive URL. It unpacks the matching game, clears that
 * game's carousel download state and posts the game's completion task to the UI thread.
 * EngineDownloadListener runs it on a new thread, so the unpack happens off the UI thread and only
 * the view changes are posted back. Any other URL does nothing.
 */
package com.tm.me.module.common;

import com.tm.me.module.game.GameFiles;

class DownloadCompleteTask
    implements Runnable
{
    final EngineDownloadListener listener;
    private final String url;

    DownloadCompleteTask(EngineDownloadListener listener, String url)
    {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run()
    {
        // Each archive maps to a game id and a 0-based slot one lower: pig is game 1 at slot 0,
        // zoo is game 2 at slot 1 and cook is game 3 at slot 2.
        if(url.equals("https://downloads.example/update/game/engine2/pig.zip"))
        {
            GameFiles.unpackGame(1);
            // The state is cleared only after unpackGame returns, so the slot reads as downloading
            // for the whole unpack.
            listener.controller.carouselView.getDownloadStates().put(0, false);
            listener.controller.runOnUiThread(new PigCompleteTask(this));
        } else
        if(url.equals("https://downloads.example/update/game/engine2/zoo.zip"))
        {
            GameFiles.unpackGame(2);
            listener.controller.carouselView.getDownloadStates().put(1, false);
            listener.controller.runOnUiThread(new ZooCompleteTask(this));
        } else
        if(url.equals("https://downloads.example/update/game/engine2/cook.zip"))
        {
            GameFiles.unpackGame(3);
            listener.controller.carouselView.getDownloadStates().put(2, false);
            listener.controller.runOnUiThread(new CookCompleteTask(this));
        }
    }
}
