/*
 * On each click, hands the game id, name and URL fixed at construction to
 * GameDetailActivity.openRelatedGame with mode 1, the one argument that differs from
 * GameDetailClickListener, which passes 0.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

final class GameDetailAltClickListener implements View.OnClickListener {
    final GameDetailActivity activity;
    private final int gameId;
    private final String gameName;
    private final String gameUrl;

    GameDetailAltClickListener(GameDetailActivity activity, int gameId, String gameName, String gameUrl) {
        super();

        this.activity = activity;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameUrl = gameUrl;
    }

    public final void onClick(View view) {
        GameDetailActivity.openRelatedGame(this.activity, 1, this.gameId, this.gameName, this.gameUrl);
    }
}
