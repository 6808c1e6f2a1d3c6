/*
 * Click handler for GameDetailActivity whose game fields are fixed when it is built, so each
 * listener stands for one game and a click only forwards those values, doing no work itself.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Passes mode 0 with the game's id, name and URL to GameDetailActivity.openRelatedGame.
 */
final class GameDetailClickListener implements View.OnClickListener {
    final GameDetailActivity activity;
    private final int gameId;
    private final String gameName;
    private final String gameUrl;

    GameDetailClickListener(GameDetailActivity activity, int gameId, String gameName, String gameUrl) {
        super();

        this.activity = activity;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameUrl = gameUrl;
    }

    public final void onClick(View view) {
        // The only difference from GameDetailAltClickListener is this first argument, which is 1
        // there.
        GameDetailActivity.openRelatedGame(this.activity, 0, this.gameId, this.gameName, this.gameUrl);
    }
}
