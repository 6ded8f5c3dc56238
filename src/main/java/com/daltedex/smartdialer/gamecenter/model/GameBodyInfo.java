package com.daltedex.smartdialer.gamecenter.model;

import java.util.List;

/**
 * The game list last fetched for the game center.
 */
public class GameBodyInfo {

    public List<GameBodyCell> gameList;
}
